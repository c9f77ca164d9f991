/*
 * Parses a registration response node by finding its mode child and, by that number, either
 * building a KVPConfig from the whole node or collecting the error text, process reference,
 * payment type and control-question flag from the node's children. Values absent from the response
 * keep their initial empty or false values.
 */
package de.norlalin.htd.android.lib.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RegisterProcessResponse {

    public KVPConfig regConfig = null;
    public String errorMessage = ""; //$NON-NLS-1$
    public String md5Pin = ""; //$NON-NLS-1$
    public String bezahlTyp = ""; //$NON-NLS-1$

    public boolean controlQuestionAvailable = false;

    public RegisterProcessResponse(Node node) {
        NodeList nodes = node.getChildNodes();

        // A non-numeric mode text makes Integer.parseInt throw NumberFormatException out of the
        // constructor.
        for (int acti = 0; acti < nodes.getLength(); acti++) {
            Node cNode = nodes.item(acti);
            if (cNode.getNodeName().compareTo("mode") == 0) { //$NON-NLS-1$
                int mode = Integer.parseInt(cNode.getFirstChild().getNodeValue());

                switch (mode) {
                    // Mode 0 hands the complete response node, not just the mode child, to
                    // KVPConfig.
                    case RegObject.MODE_PREPARATION:
                        regConfig = new KVPConfig(node);
                        break;

                    case RegObject.MODE_REGISTER:
                    case RegObject.MODE_CHECK_MOBILNUMMER:
                        // Modes 10 and 11 rescan the same child list from the start, so fields are
                        // found whether they come before or after mode; a repeated element
                        // overwrites the earlier value.
                        for (int cadapti = 0; cadapti < nodes.getLength(); cadapti++) {
                            Node cAdNode = nodes.item(cadapti);
                            if (cAdNode.getNodeName().compareTo("err") == 0) { //$NON-NLS-1$
                                errorMessage = cAdNode.getFirstChild().getNodeValue();
                            } else if (cAdNode.getNodeName().compareTo("procref") == 0) { // $NON-NLS-2$ //$NON-NLS-1$
                                md5Pin = cAdNode.getFirstChild().getNodeValue();
                            } else if (cAdNode.getNodeName().compareTo("bezTyp") == 0) { // $NON-NLS-2$ //$NON-NLS-1$
                                // An empty bezTyp element is skipped, leaving bezahlTyp as "".
                                if (cAdNode.hasChildNodes()) {
                                    bezahlTyp = cAdNode.getFirstChild().getNodeValue();
                                }
                            } else if ("isControlQuestionAvailable".equals(cAdNode.getNodeName())) {
                                // parseBoolean gives true only for "true" in any letter case;
                                // other text yields false.
                                controlQuestionAvailable = Boolean.parseBoolean(cAdNode.getFirstChild().getNodeValue());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public String getBezahlTyp() {
        return bezahlTyp;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMD5Pin() {
        return md5Pin;
    }

    public KVPConfig getRegConfig() {
        return regConfig;
    }

    public boolean isControlQuestionAvailable() {
        return controlQuestionAvailable;
    }

    public void setBezahlTyp(String bezahlTyp) {
        this.bezahlTyp = bezahlTyp;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMD5Pin(String m) {
        md5Pin = m;
    }

    public void setRegConfig(KVPConfig regConfig) {
        this.regConfig = regConfig;
    }
}
