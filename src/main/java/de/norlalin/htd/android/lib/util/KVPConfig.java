package de.norlalin.htd.android.lib.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registration settings of a KVP, read from the answer of web.RegisterProzess in mode 0. Read
 * children of the answer node (others are skipped):
 * <pre>
 * &lt;abbr&gt;VRX&lt;/abbr&gt; &lt;urlAGB&gt;https://...&lt;/urlAGB&gt; &lt;urlDS&gt;https://...&lt;/urlDS&gt;
 * &lt;laender&gt;&lt;land id="D"&gt;Deutschland&lt;/land&gt;...&lt;/laender&gt;
 * &lt;kontrollMedien&gt;&lt;kontrollMedium id="KM_DPA"&gt;Personalausweis&lt;/kontrollMedium&gt;...&lt;/kontrollMedien&gt;
 * &lt;kontrollFragen&gt;&lt;kontrollFrage id="1"&gt;Name des ersten Haustiers?&lt;/kontrollFrage&gt;...&lt;/kontrollFragen&gt;
 * &lt;bezahlVerfahren&gt;&lt;bez&gt;BEZ_LEV&lt;/bez&gt;...&lt;/bezahlVerfahren&gt;
 * </pre>
 * The maps go from the id attribute to the text and keep the order of the answer. Missing parts
 * give empty maps, an empty list and "".
 */
public class KVPConfig {

    private String abbr = "";
    private String urlAGB = "";
    private String urlDS = "";
    private final Map<String, String> laenderList = new LinkedHashMap<>();
    private final Map<String, String> kontrollMedien = new LinkedHashMap<>();
    private final Map<String, String> kontrollFragen = new LinkedHashMap<>();
    private final List<String> bezahlVerfahren = new ArrayList<>();

    public KVPConfig(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            switch (child.getNodeName()) {
                case "abbr":
                    abbr = XMLHelper.getNodeValue(child);
                    break;
                case "urlAGB":
                    urlAGB = XMLHelper.getNodeValue(child);
                    break;
                case "urlDS":
                    urlDS = XMLHelper.getNodeValue(child);
                    break;
                case "laender":
                    readMap(child, laenderList);
                    break;
                case "kontrollMedien":
                    readMap(child, kontrollMedien);
                    break;
                case "kontrollFragen":
                    readMap(child, kontrollFragen);
                    break;
                case "bezahlVerfahren":
                    NodeList items = child.getChildNodes();
                    for (int k = 0; k < items.getLength(); k++) {
                        if (items.item(k).getNodeType() == Node.ELEMENT_NODE) {
                            bezahlVerfahren.add(XMLHelper.getNodeValue(items.item(k)));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static void readMap(Node parent, Map<String, String> map) {
        NodeList items = parent.getChildNodes();
        for (int k = 0; k < items.getLength(); k++) {
            Node item = items.item(k);
            if (item.getNodeType() == Node.ELEMENT_NODE) {
                map.put(((Element) item).getAttribute("id"), XMLHelper.getNodeValue(item));
            }
        }
    }

    /**
     * Short name of the KVP, used in its portal URL.
     */
    public String getAbbr() {
        return abbr;
    }

    public String getUrlAGB() {
        return urlAGB;
    }

    public String getUrlDS() {
        return urlDS;
    }

    /**
     * Country code (e.g. "D") to country name.
     */
    public Map<String, String> getLaenderList() {
        return laenderList;
    }

    /**
     * Control medium type (e.g. "KM_DPA") to its label.
     */
    public Map<String, String> getKontrollMedien() {
        return kontrollMedien;
    }

    /**
     * Security question id to question text.
     */
    public Map<String, String> getKontrollFragen() {
        return kontrollFragen;
    }

    /**
     * Payment method codes (e.g. "BEZ_LEV") offered for registration.
     */
    public List<String> getBezahlVerfahren() {
        return bezahlVerfahren;
    }
}
