/*
 * Holds settings read from an XML node: an enabled flag and four link strings. The node
 * constructor fills the fields by matching the names of the node's direct children, and children
 * with any other name are ignored. Any field whose element is absent keeps its default of false or
 * the empty string.
 */
package de.norlalin.htd.android.lib.util;

import org.w3c.dom.Node;

public class DeutschlandTicketConfig implements IXMLSerializer {

    public boolean enabled = false;
    public String profileLink = "";
    public String orderLink = "";
    public String registerLink = "";
    public String subscriptionsLink = "";

    public DeutschlandTicketConfig(){

    }

    public DeutschlandTicketConfig(Node iNode) {
        createFromNode(iNode);
    }

    @Override
    public void createFromNode(Node iNode) {

        // Only direct children are scanned. If an element name repeats, each match overwrites the
        // field, so the last occurrence wins.
        for (int i = 0 ; i < iNode.getChildNodes().getLength(); i++){
            Node child = iNode.getChildNodes().item(i);
            if (child.getNodeName().equals("isEnabled")){
                // parseBoolean gives true only for the text "true" in any letter case. Any other
                // text, including "true" with surrounding whitespace, gives false.
                enabled = Boolean.parseBoolean(child.getTextContent());
            }else if (child.getNodeName().equals("profileLink")){
               profileLink = child.getTextContent();
            }else if (child.getNodeName().equals("orderLink")){
               orderLink = child.getTextContent();
            }else if (child.getNodeName().equals("registerLink")){
               registerLink = child.getTextContent();
            }else if (child.getNodeName().equals("subscriptionsLink")){
               subscriptionsLink = child.getTextContent();
            }
        }
    }

    public boolean isEnabled(){
        return enabled;
    }

    public String getProfileLink(){
        return profileLink;
    }

    public String getOrderLink(){
        return orderLink;
    }

    public String getRegisterLink(){
        return registerLink;
    }

    public String getSubscriptionsLink() { return subscriptionsLink; }

    @Override
    public String getAsXML(boolean iIncludeClosingTag) {
        return null;
    }
}
