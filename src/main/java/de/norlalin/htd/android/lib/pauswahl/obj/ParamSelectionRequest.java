/*
 * Reads a selection request out of a DOM element by scanning its direct children for title, hint,
 * filter and param elements and keeping the text of each. The param text is turned into a numeric
 * type by the static getParamType, whose codes 0 to 5 are the same numbers createFragmentForParam
 * in ParamSelector switches on.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * classe pour obtenir le type de paramètre, le titre, l'indice et le filtre
 */
public class ParamSelectionRequest {
    public int paramType;
    public String hint;
    public String title;
    public String filter;

    public ParamSelectionRequest(Node n) {
        Node child_n;


        // These defaults stay in place for any child that is absent: empty strings and paramType
        // -1. When a name appears twice, the later element wins.
        filter = "";
        hint = "";
        title = "";
        paramType = -1;
        NodeList childs = n.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            child_n = childs.item(i);
            if (child_n.getNodeName().compareTo("title") == 0) {
                // An element with no text child makes item(0) return null, so the caught exception
                // resets the field to the empty string.
                try {
                    title = child_n.getChildNodes().item(0).getNodeValue();
                } catch (Exception e) {
                    title = "";
                }
            } else if (child_n.getNodeName().compareTo("hint") == 0) {
                try {
                    hint = child_n.getChildNodes().item(0).getNodeValue();
                } catch (Exception e) {
                    hint = "";
                }
            } else if (child_n.getNodeName().compareTo("filter") == 0) {
                // filter and param have no such guard, so an empty filter or param element lets
                // the exception leave the constructor.
                filter = child_n.getChildNodes().item(0).getNodeValue();
            } else if (child_n.getNodeName().compareTo("param") == 0) {
                paramType = getParamType(child_n.getChildNodes().item(0).getNodeValue());
            }


        }
    }

    public int getParamType() {
        return paramType;
    }

    public static int getParamType(String paramName) {
        // Matching is exact and case-sensitive; for example "comf" gives 4, while "Comf" or any
        // unknown name keeps -1.
        int type = -1;
        // PV
        if (paramName.compareTo("ts") == 0)
            type = 0;
            // Area
        else if (paramName.compareTo("area") == 0)
            type = 1;
            // Time
        else if (paramName.compareTo("time") == 0)
            type = 2;

            // User
        else if (paramName.compareTo("user") == 0)
            type = 3;
            // Comf
        else if (paramName.compareTo("comf") == 0)
            type = 4;
            // Qual
        else if (paramName.compareTo("qual") == 0)
            type = 5;
        return type;
    }

    public String getFilter() {
        return filter;
    }


    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

}
