/*
 * Describes a network plan document for one KVP id and links it to both a database row and a file
 * in app storage. It is filled from a plan XML node's attributes, from an explicit name and type
 * with the current date, or from a database row whose docdate text goes through the same DateUtil
 * parser as the XML date. store hands the object to the shared DBHandler for insert-or-update.
 * delete always removes the file named by getFileName, but removes the row only when asked.
 */
package de.norlalin.htd.android.lib.dbobj;

import android.database.Cursor;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.client.dao.NetworkPlan;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.IXMLSerializer;

import java.util.Date;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Plan extends NetworkPlan implements IXMLSerializer {

    public Plan(int pKVP, Node pNetPlanRoot) {
        super();
        m_KVP = pKVP;
        createFromNode(pNetPlanRoot);
    }

    @Override
    public void createFromNode(Node nPlanRoot) {
        // reads the name, type and date attributes of the plan node
        NamedNodeMap attr = nPlanRoot.getAttributes();

        m_Name = attr.getNamedItem("name") == null ? "" : attr.getNamedItem("name").getNodeValue();
        m_Typ = attr.getNamedItem("type") == null ?  "" : attr.getNamedItem("type").getNodeValue();
        // Unlike name and type, the date attribute must be present; without it getNamedItem
        // returns null and this line throws a NullPointerException.
        String date = attr.getNamedItem("date").getNodeValue();
        m_Date = DateUtil.parseXMLDateFormats(date).getTime();
    }

    public void delete(boolean removeFromDb) {
        if (removeFromDb)
            DBHandler.getInstance(ObjServer.getAppContext()).deletePlan(this);

        FileUtil.deleteFile(ObjServer.getAppContext(), getFileName());
    }


    public Plan(int KVPID, String pName, String pTyp) {
        super();

        m_Name = pName;
        m_Typ = pTyp;
        m_Date = new Date();
        m_KVP = KVPID;
    }

    public Plan(Cursor rc) {
        super();

        m_Id = rc.getInt(rc.getColumnIndex("id"));
        m_KVP = rc.getInt(rc.getColumnIndex("kvp"));
        m_Name = rc.getString(rc.getColumnIndex("docname"));
        m_Typ = rc.getString(rc.getColumnIndex("doctype"));
        m_Date = DateUtil.parseXMLDateFormats(rc.getString(rc.getColumnIndex("docdate"))).getTime();
    }

    @Override
    public String getAsXML(boolean packPW) {
        return "";
    }

    public int getKVP() {
        return m_KVP;
    }

    public void setKVP(int KVP) {
        this.m_KVP = KVP;
    }

    public void store() {
        DBHandler.getInstance(ObjServer.getAppContext()).insertOrUpdatePlan(this, true);
    }
}
