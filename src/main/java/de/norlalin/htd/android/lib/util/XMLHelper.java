package de.norlalin.htd.android.lib.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Helpers for reading and writing org.w3c.dom nodes.
 */
public final class XMLHelper {

    /**
     * The text of the node, "" when it has none.
     */
    public static String getNodeValue(Node node) {
        String text = node.getTextContent();
        return text == null ? "" : text;
    }

    /**
     * Parses the XML text and returns its root element, or null when the text is no well-formed
     * XML.
     */
    public static Node createNodeFromXmlString(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // No doctype, so no external or nested entities are read.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // Android's own parser knows no such feature; it resolves no external entities.
            }
            Document document = factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            return document.getDocumentElement();
        } catch (Exception e) {
            Logger.e("XMLHelper", "createNodeFromXmlString failed", e);
            return null;
        }
    }

    /**
     * Writes the node and everything below it as XML text without declaration. Every element is
     * written with start and end tag, also an empty one ("&lt;br&gt;&lt;/br&gt;"); text and
     * attribute values are escaped, comments and processing instructions are left out.
     */
    public static String getStringFromNode(Node node) {
        StringBuilder sb = new StringBuilder();
        appendNode(sb, node);
        return sb.toString();
    }

    private static void appendNode(StringBuilder sb, Node node) {
        switch (node.getNodeType()) {
            case Node.DOCUMENT_NODE:
                appendNode(sb, ((Document) node).getDocumentElement());
                break;
            case Node.ELEMENT_NODE:
                sb.append('<').append(node.getNodeName());
                NamedNodeMap attributes = node.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    Node attribute = attributes.item(i);
                    sb.append(' ').append(attribute.getNodeName()).append("=\"")
                            .append(TextUtil.escapeEntities(attribute.getNodeValue())).append('"');
                }
                sb.append('>');
                NodeList children = node.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    appendNode(sb, children.item(i));
                }
                sb.append("</").append(node.getNodeName()).append('>');
                break;
            case Node.TEXT_NODE:
                sb.append(node.getNodeValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                break;
            case Node.CDATA_SECTION_NODE:
                sb.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
                break;
            default:
                break;
        }
    }
}
