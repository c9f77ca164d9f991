/*
 * Holds one service disruption notice as five strings, all starting empty, which are filled from
 * the child elements of a DOM node or through setters. Parsing works one way only: the XML export
 * always returns an empty string.
 */
package de.norlalin.htd.android.lib.dbobj;

import de.norlalin.htd.android.lib.util.IXMLSerializer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Deprecated
public class Stoerungsmeldung implements IXMLSerializer {

    private String title = "";
    private String text = "";
    private String url = "";
    private String link = "";
    private String linie = "";

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getURL() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public String getLinie() {
        return linie;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinie(String linie) {
        this.linie = linie;
    }

    @Override
    public void createFromNode(Node nStoerungsRoot) {
        NodeList nList = nStoerungsRoot.getChildNodes();

        // Children are matched by exact name and all others are ignored; if a name repeats, the
        // last one wins.
        for (int j = 0; j < nList.getLength(); j++) {
            Node nNode = nList.item(j);
            if (nNode.getNodeName().compareTo("linie") == 0) {
                // Only the first child node's value is taken. An empty element yields "", and a
                // text split into several nodes, such as text followed by CDATA, keeps just the
                // first piece. A first child that is an element yields null, as DOM defines for
                // element node values.
                linie = nNode.getFirstChild() != null ? nNode.getFirstChild().getNodeValue() : "";
            } else if (nNode.getNodeName().compareTo("title") == 0) {
                title = nNode.getFirstChild() != null ? nNode.getFirstChild().getNodeValue() : "";
            } else if (nNode.getNodeName().compareTo("text") == 0) {
                text = nNode.getFirstChild() != null ? nNode.getFirstChild().getNodeValue() : "";
            } else if (nNode.getNodeName().compareTo("url") == 0) {
                url = nNode.getFirstChild() != null ? nNode.getFirstChild().getNodeValue() : "";
            } else if (nNode.getNodeName().compareTo("link") == 0) {
                link = nNode.getFirstChild() != null ? nNode.getFirstChild().getNodeValue() : "";
            }
        }
    }

    @Override
    public String getAsXML(boolean packPW) {
        return "";
    }
}
