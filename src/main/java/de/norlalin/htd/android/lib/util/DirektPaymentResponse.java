package de.norlalin.htd.android.lib.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class DirektPaymentResponse.
 */
public class DirektPaymentResponse {

    /** The Constant RC_OK_USE_3DS. */
    public final static int RC_OK_USE_3DS = 0;

    /** The Constant RC_OK_BUT_NO_3DS. */
    public final static int RC_OK_BUT_NO_3DS = 1;

    /** The Constant RC_FAILED. */
    public final static int RC_FAILED = 2;

    /** The Constant RC_AUTORISIERT. */
    public final static int RC_AUTORISIERT = 3;

    /** The response code. */
    public int responseCode = RC_OK_USE_3DS;

    /** The response data. */
    public String responseData = "";

    /** The payment reference. */
    public String paymentRef = "";

    /**
     * Instantiates a new direkt payment response.
     * 
     * @param item
     *            the item
     */
    public DirektPaymentResponse(Node item) {

        // With a null item or no responseCode element, responseCode stays RC_OK_USE_3DS.
        if (item != null) {
            NodeList childs = item.getChildNodes();
            for (int j = 0; j < childs.getLength(); j++) {
                Node child = childs.item(j);
                Logger.d("DirektPaymentResponse", "Found node " + child.getNodeName());

                // compareTo == 0 is an exact, case-sensitive name match.
                if (child.getNodeName().compareTo("responseCode") == 0) {
                    String xmlval = XMLHelper.getNodeValue(child);
                    // The "0" prefix makes an empty value parse as 0 and "3" as 3; any non-digit
                    // text, including a sign, makes parseInt throw out of the constructor.
                    responseCode = Integer.parseInt("0" + xmlval);
                } else if (child.getNodeName().compareTo("responseData") == 0) {
                    responseData = XMLHelper.getNodeValue(child);
                } else if (child.getNodeName().compareTo("paymentRef") == 0) {
                    paymentRef = XMLHelper.getNodeValue(child);
                }
            }
        }
    }

    /**
     * Gets the response code.
     * 
     * @return the response code
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Gets the response data.
     * 
     * @return the response data
     */
    public String getResponseData() {
        return responseData;
    }

    /**
     * Gets the payment ref.
     * 
     * @return the paymentRef
     */
    public String getPaymentRef() {
        return paymentRef;
    }

}
