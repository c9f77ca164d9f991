/*
 * Reads a checkout payment result out of a DOM node into public fields. The constructor calls
 * createFromNode at once. That method first looks among the node's direct children for a
 * checkoutPaymentResponse element. It then copies the text of the known child elements into
 * paymentId, accountAlias, accountMd5, redirectUrl and needToCheckout.
 */
package de.norlalin.htd.android.payment.logpay.model;

import de.norlalin.htd.android.lib.util.IXMLSerializer;
import de.norlalin.htd.android.lib.util.XMLSerializer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Single checkoutPayment response
 */
public class CheckoutPaymentResponse implements IXMLSerializer {

    public String paymentId;
    public String accountAlias;
    public String accountMd5;
    public String redirectUrl;
    public boolean needToCheckout;

    /**
     * Constructor
     */
    public CheckoutPaymentResponse(Node n) {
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
            if (nd.getNodeName().equals("checkoutPaymentResponse")) {
                // Loop over childs
                ndlst = nd.getChildNodes();
                // The break is needed because ndlst has just been replaced, and the loop condition
                // would otherwise go on counting over the inner list.
                break;
            }
        }

        // Loop over result
        for (int i = 0; i < ndlst.getLength(); i++) {
            nd = ndlst.item(i);
            // Text and other non-element nodes, such as whitespace between tags, are skipped.
            // Unknown element names are ignored and leave their field null. For repeated elements,
            // the last one wins.
            if (nd.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            if (nd.getNodeName().equals("accountAlias")) {
                this.accountAlias = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("accountMd5")) {
                this.accountMd5 = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("paymentId")) {
                this.paymentId = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("redirectUrl")) {
                this.redirectUrl = XMLSerializer.getValueFromElementNode(nd);
            } else if (nd.getNodeName().equals("needToCheckout")) {
                // parseBoolean yields true only for "true" in any letter case; any other text, or
                // null, leaves the flag false.
                this.needToCheckout = Boolean.parseBoolean(XMLSerializer.getValueFromElementNode(nd));
            }

        }

    }

    @Override
    public String getAsXML(boolean withParentTag) {
        return null;
    }

    public String getAccountAlias() {
        return accountAlias;
    }

    public String getAccountMd5() {
        return accountMd5;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isNeedToCheckout() {
        return needToCheckout;
    }

    @Override
    public String toString() {
        return "[paymentId = " + paymentId +
                ", accountAlias = " + accountAlias +
                ", accountMd5 = " + accountMd5 +
                ", redirectUrl = " + redirectUrl + "]";
    }
}
