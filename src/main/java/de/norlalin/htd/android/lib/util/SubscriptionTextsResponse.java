/*
 * Reads the three texts once, in the constructor, from the element children of the answer node and
 * keeps them for the getters; if a name occurs more than once, the last one wins.
 */
package de.norlalin.htd.android.lib.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Texts of the subscription registration screen, read from fetchSubscriptionTextsProcessResponse.
 * Elements that are absent leave their getter at null.
 */
public class SubscriptionTextsResponse {

    private String conditionsLink;
    private String information;
    private String introduction;

    public SubscriptionTextsResponse(Node n) {
        NodeList ndlst = n.getChildNodes();
        for (int i = 0; i < ndlst.getLength(); i++) {
            Node nd = ndlst.item(i);
            // Whitespace and other non-element nodes between the elements are skipped, so only
            // named elements are compared.
            if (nd.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // Names must match exactly, case included; any other element is ignored without error.
            if (nd.getNodeName().equals("conditionsLink")) {
                this.conditionsLink = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("information")) {
                this.information = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("introduction")) {
                this.introduction = XMLSerializer.getValueFromElementNode(nd);
            }
        }
    }

    public String getConditionsLink() {
        return conditionsLink;
    }

    public String getInformation() {
        return information;
    }

    public String getIntroduction() {
        return introduction;
    }
}
