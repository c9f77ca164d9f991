/*
 * Represents a personal message built from an XML node, from a title and text, or from a database
 * row, and keeps its read flag in step with the database. setRead is overridden so each change of
 * the flag is passed through the shared DBHandler to updateMitteilung. Every constructor except
 * the empty one ends by calling setRead, so creating such an object already issues that update.
 * addToDB and deleteFromDB insert and remove the row through the same handler, and the XML export
 * yields an empty string.
 */
package de.norlalin.htd.android.lib.dbobj;

import android.database.Cursor;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.dao.PersonalMessage;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.IXMLSerializer;

import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Mitteilung extends PersonalMessage implements IXMLSerializer {

    /**
     * Every instance reports the same post icon, and nothing here changes it.
     */
    private int iIcon = R.drawable.ic_post;

    public Mitteilung() {
        super();
    }

    /**
     * Only the title and text children are read; an empty element gives an empty string.
     * The date is set to now, not taken from the XML.
     */
    @Override
    public void createFromNode(Node nPostRoot) {
        NodeList nList = nPostRoot.getChildNodes();

        for (int j = 0; j < nList.getLength(); j++) {
            Node nNode = nList.item(j);

            if (nNode.getNodeName().compareTo("title") == 0) {
                m_Title = nNode.getTextContent();
            } else if (nNode.getNodeName().compareTo("text") == 0) {
                m_Message = nNode.getTextContent();
            }
        }
        m_DateMsg = new Date();
        setRead(false);

    }

    @Override
    public void setRead(boolean read) {
        super.setRead(read);
        DBHandler.getInstance(ObjServer.getAppContext()).updateMitteilung(this);
    }

    public Mitteilung(Node nPostRoot) {
        super();
        createFromNode(nPostRoot);
    }

    public Mitteilung(String pTitle, String pText, boolean pRead) {
        super();
        m_Title = pTitle;
        m_Message = pText;
        m_DateMsg = new Date();
        setRead(pRead);
    }

    public Mitteilung(Cursor rc) {
        super();

        m_Id = rc.getInt(rc.getColumnIndex("id"));
        m_Title = rc.getString(rc.getColumnIndex("title"));
        m_Message = rc.getString(rc.getColumnIndex("msg"));
        m_DateMsg = (new Date(rc.getLong(rc.getColumnIndex("mdate"))));
        // The gelesen column counts as read only when it holds exactly 1; any other value, such as
        // 0 or 2, means unread.
        setRead(rc.getInt(rc.getColumnIndex("gelesen")) == 1);
    }

    public void addToDB() {
        DBHandler.getInstance(ObjServer.getAppContext()).insertMitteilung(this);
    }

    public void deleteFromDB() {
        DBHandler.getInstance(ObjServer.getAppContext()).deleteMitteilung(this);
    }

    @Override
    public String getAsXML(boolean packPW) {
        return "";
    }

    public int getIcon() {
        return iIcon;
    }
}
