package de.norlalin.htd.android.lib.util;

import android.database.Cursor;

import de.norlalin.htd.android.lib.client.dao.StyleInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * StyleInfo that is read from the stylingInfo answer of the data portal and stored in the table
 * style(id_kvp, name, value), one row per colour or image.
 */
public class StyleInfoTable extends StyleInfo {

    /**
     * Each element child of the stylingInfo node is one entry: its name is the key, its text the
     * value, e.g. &lt;buttonColor&gt;#FF0000&lt;/buttonColor&gt; or &lt;buttonImage&gt;(Base64
     * PNG)&lt;/buttonImage&gt;. A repeated name keeps the last value.
     */
    public void createFromNode(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                m_ImageOrColorTable.put(child.getNodeName(), XMLHelper.getNodeValue(child).trim());
            }
        }
    }

    /**
     * Query for all rows of the KVP; the result is read with initFromCursor.
     */
    public String getSELECT(int kvp) {
        return "SELECT name, value FROM style WHERE id_kvp = " + kvp;
    }

    /**
     * Fills the table from the rows of getSELECT; any former entries stay unless overwritten.
     */
    public void initFromCursor(Cursor cursor) {
        while (cursor.moveToNext()) {
            m_ImageOrColorTable.put(cursor.getString(0), cursor.getString(1));
        }
    }

    public String getDELETE(int kvp) {
        return "DELETE FROM style WHERE id_kvp = " + kvp;
    }

    /**
     * One insert statement with the placeholders ##kvp##, ##name## and ##value## as the only key,
     * mapped to a {name, value} pair per entry. Name and value are SQL string literals already
     * (quoted and escaped), so the caller only replaces the placeholders.
     */
    public HashMap<String, Vector<String[]>> getINSERT() {
        Vector<String[]> rows = new Vector<>();
        for (Map.Entry<String, String> entry : m_ImageOrColorTable.entrySet()) {
            rows.add(new String[]{DbUtils.sqlEscapeString(entry.getKey()), DbUtils.sqlEscapeString(entry.getValue())});
        }
        HashMap<String, Vector<String[]>> result = new HashMap<>();
        result.put("INSERT INTO style(id_kvp, name, value) VALUES (##kvp##, ##name##, ##value##)", rows);
        return result;
    }
}
