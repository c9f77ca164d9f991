package de.norlalin.htd.android.lib.util;

import org.w3c.dom.Node;

/**
 * Helpers for the IXMLSerializer classes.
 */
public final class XMLSerializer {

    /**
     * Wraps the value in an element: ("plz", "12345") gives "&lt;plz&gt;12345&lt;/plz&gt;". The
     * value is written as it is, so it may hold nested elements; null is written as "".
     */
    public static String getTag(String name, String value) {
        return "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
    }

    /**
     * The text of the element, "" when it has none.
     */
    public static String getValueFromElementNode(Node node) {
        String text = node.getTextContent();
        return text == null ? "" : text;
    }
}
