/*
 * Reads numeric values for area, time, user, qual and comf from the direct children of a DOM
 * element into the public int fields. Each field is left at -1 when its element is missing or
 * unusable.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * classe pour obtenir des paramètres spécifiques (area, time, user, qual, comf)
 */
public class ParamSetRequest {
    public int Area;
    public int Time;
    public int User;
    public int Qual;
    public int Comf;

    public ParamSetRequest(Node n) {
        Node child_n;

        // -1 stays for an absent element. When a name repeats, the later element wins, so an
        // unparsable later copy resets an earlier good value to -1.
        Area = -1;
        Time = -1;
        User = -1;
        Comf = -1;
        Qual = -1;
        NodeList childs = n.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            child_n = childs.item(i);
            if (child_n.getNodeName().compareTo("area") == 0) {
                // Example: <area>3</area> gives 3. <area>x</area>, <area> 3</area> (parseInt does
                // not trim) and an empty <area/>, whose missing text child raises
                // NullPointerException, all give -1.
                try {
                    Area = Integer.parseInt(child_n.getChildNodes()
                            .item(0).getNodeValue());
                } catch (Exception e) {
                    Area = -1;
                }
            } else if (child_n.getNodeName().compareTo("time") == 0) {
                try {
                    Time = Integer.parseInt(child_n.getChildNodes()
                            .item(0).getNodeValue());
                } catch (Exception e) {
                    Time = -1;
                }
            } else if (child_n.getNodeName().compareTo("user") == 0) {
                try {
                    User = Integer.parseInt(child_n.getChildNodes()
                            .item(0).getNodeValue());
                } catch (Exception e) {
                    User = -1;
                }


            } else if (child_n.getNodeName().compareTo("qual") == 0) {
                try {
                    Qual = Integer.parseInt(child_n.getChildNodes()
                            .item(0).getNodeValue());
                } catch (Exception e) {
                    Qual = -1;
                }
            } else if (child_n.getNodeName().compareTo("comf") == 0) {
                try {
                    Comf = Integer.parseInt(child_n.getChildNodes()
                            .item(0).getNodeValue());
                } catch (Exception e) {
                    Comf = -1;
                }
            }
        }
    }
}
