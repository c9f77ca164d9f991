/*
 * Holds one stored request row (id, kvp id, type code and XML text), read from a Cursor by column
 * name or passed in directly. getPoints parses that XML into an AaXml and copies its arrival flag
 * here, so getIsArrival reflects the XML only after a successful getPoints call.
 */
package de.norlalin.htd.android.lib.dbobj;

import android.database.Cursor;

import de.norlalin.htd.android.lib.xml.util.XmlUtil;

public class AuskunftAnfrage {

    public int requestId = 0;
    public int kvpId = 0;
    public int type = 0;
    public String xmlData = "";
    /**
     * Defaults to true; neither constructor sets it.
     */
    public boolean arrival = true;

    public AuskunftAnfrage(int kvp, int typ, String xml) {
        super();
        kvpId = kvp;
        type = typ;
        xmlData = xml;
    }

    public AuskunftAnfrage(Cursor cursor) {
        super();
        requestId = cursor.getInt(cursor.getColumnIndex("id"));
        kvpId = cursor.getInt(cursor.getColumnIndex("id_kvp"));
        type = cursor.getInt(cursor.getColumnIndex("typ"));
        xmlData = cursor.getString(cursor.getColumnIndex("xml_data"));
    }

    public int getId() {
        return requestId;
    }

    public int getKVP() {
        return kvpId;
    }

    public int getTyp() {
        return type;
    }

    public String getXML() {
        return xmlData;
    }

    public boolean getIsArrival() {
        return this.arrival;
    }

    public void setKVP(int id) {
        kvpId = id;
    }

    public void setTyp(int type) {
        this.type = type;
    }

    public void setXML(String value) {
        xmlData = value;
    }

    public Point[] getPoints() {
        // stored XML uses "ort" elements, the parser expects "ortText"
        AaXml aaXml = XmlUtil.getObjectFromString(AaXml.class, xmlData.replace("ort>", "ortText>"));

        if (aaXml != null) {
            arrival = aaXml.getArrival();
            return new Point[] { aaXml.getStart(), aaXml.getZiel() };

        }
        // Reached when parsing yields no object; arrival is then left unchanged.
        return null;
    }
}
