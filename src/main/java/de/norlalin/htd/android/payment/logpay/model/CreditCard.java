/*
 * Builds a card record from a DOM node. The node is either a wrapper whose creditCard child holds
 * the fields or, when no such child exists, a node whose own children are issuer, holder, expiry
 * and pan. It also derives an icon resource from the issuer and a short label from the last four
 * characters of the pan.
 */
package de.norlalin.htd.android.payment.logpay.model;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.IXMLSerializer;
import de.norlalin.htd.android.lib.util.XMLSerializer;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreditCard implements IXMLSerializer, Serializable {

    public String holder;
    public String issuer;
    public String expiry;
    public String pan;

    /**
     * Constructor
     *
     * @param n Node
     */
    public CreditCard(Node n) {
        this.createFromNode(n);
    }

    @Override
    public void createFromNode(Node n) {
        NodeList ndlst;
        Node nd;

        // Previous results
        ndlst = n.getChildNodes();

        // Loop over results to find list
        for (int i = 0; i < ndlst.getLength(); i++) {
            nd = ndlst.item(i);

            // Result
            if (nd.getNodeName().equals("creditCard")) {
                // Loop over childs
                ndlst = nd.getChildNodes();
                // Leaving the loop here stops it from going on over the list that was just swapped
                // in.
                break;
            }
        }

        // Loop over result
        for (int i = 0; i < ndlst.getLength(); i++) {
            nd = ndlst.item(i);
            if (nd.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            if (nd.getNodeName().equals("issuer")) {
                this.issuer = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("holder")) {
                this.holder = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("expiry")) {
                this.expiry = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("pan")) {
                this.pan = XMLSerializer.getValueFromElementNode(nd);
            }
        }
    }

    @Override
    public String getAsXML(boolean withParentTag) {
        return null;
    }

    /**
     * Compares the issuer exactly and case-sensitively: "VISA", "Mastercard" and "AmEx" map to
     * drawables, and any other value returns 0. A null issuer throws NullPointerException.
     */
    public int getIconResId() {
        if (issuer.equals("VISA")) {
            return R.drawable.visa;
        } else if (issuer.equals("Mastercard")) {
            return R.drawable.mastercard;
        } else if (issuer.equals("AmEx")) {
            return R.drawable.amex;
        }

        return 0;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getHolder() {
        return holder;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getPan() {
        return pan;
    }

    /**
     * For issuer "VISA" and pan "4111111111111111" this gives "VISA *1111". The pan must be
     * non-null and hold at least four characters, otherwise substring throws.
     */
    public String getShortDescription() {
        return issuer + " *" + pan.substring(pan.length() - 4);
    }
}
