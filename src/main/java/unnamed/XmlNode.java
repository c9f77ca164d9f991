package unnamed;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A small XML element tree for building requests: attributes keep the order they were set in,
 * children (elements and text) the order they were added. toString writes compact XML without
 * declaration; text and attribute values are escaped there.
 */
public class XmlNode {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    /**
     * XmlNode or String (text) entries.
     */
    private final List<Object> children = new ArrayList<>();

    public XmlNode(String name) {
        this.name = name;
    }

    /**
     * An element holding the text; null text gives an empty element.
     */
    public XmlNode(String name, String text) {
        this(name);
        if (text != null && text.length() > 0) {
            children.add(text);
        }
    }

    /**
     * Sets or replaces the attribute; a null value is written as "".
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value == null ? "" : value);
    }

    public void addChild(XmlNode child) {
        children.add(child);
    }

    /**
     * Parses well-formed XML text into a tree; comments and processing instructions are dropped.
     *
     * @throws IllegalArgumentException when the text is no well-formed XML
     */
    public static XmlNode parse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // No doctype, so no external or nested entities are read.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // Android's own parser knows no such feature; it resolves no external entities.
            }
            Element root = factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            return fromElement(root);
        } catch (Exception e) {
            throw new IllegalArgumentException("no well-formed XML: " + xml, e);
        }
    }

    private static XmlNode fromElement(Element element) {
        XmlNode node = new XmlNode(element.getTagName());
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            node.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                node.children.add(fromElement((Element) child));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                node.children.add(child.getNodeValue());
            }
        }
        return node;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            sb.append(' ').append(attribute.getKey()).append("=\"")
                    .append(escape(attribute.getValue()).replace("\"", "&quot;")).append('"');
        }
        if (children.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (Object child : children) {
            if (child instanceof XmlNode) {
                ((XmlNode) child).write(sb);
            } else {
                sb.append(escape((String) child));
            }
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
