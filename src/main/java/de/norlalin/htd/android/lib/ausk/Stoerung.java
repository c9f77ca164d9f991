/*
 * Builds a disturbance message from one of three sources: a database cursor row, a DOM node or
 * explicit values. Each path fills the same inherited fields: kvp, text, a timestamp in
 * milliseconds, HTML content and URL.
 */
package de.norlalin.htd.android.lib.ausk;

import android.database.Cursor;

import de.norlalin.htd.android.lib.client.dao.DisturbanceMessage;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.IXMLSerializer;

import java.util.Calendar;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Stoerung extends DisturbanceMessage implements IXMLSerializer {

    /**
     * Reads the current cursor row by column name. kvp, msg, dt, html_content and url must all be
     * in the query, since getColumnIndex gives -1 for a missing column and the getter then fails.
     */
    public Stoerung(Cursor c) {
        m_kvp = c.getInt(c.getColumnIndex("kvp"));
        m_Text = c.getString(c.getColumnIndex("msg"));
        m_timeStamp = c.getLong(c.getColumnIndex("dt"));
        m_htmlContent = c.getString(c.getColumnIndex("html_content"));
        m_url = c.getString(c.getColumnIndex("url"));
    }

    /**
     * Konstruktor
     * 
     * @param node
     *            Node aus dem XML
     */
    public Stoerung(Node node) {
        createFromNode(node);
    }

    public Stoerung(int kvp, Calendar cTimeStamp, String msg, String htmlContent, String url) {
        m_Text = msg;
        // Stores the calendar as epoch milliseconds, so cTimeStamp must not be null.
        m_timeStamp = cTimeStamp.getTimeInMillis();
        m_kvp = kvp;
        m_htmlContent = htmlContent;
        m_url = url;
    }

    @Override
    public String getAsXML(boolean createCDATA) {
        return null;
    }

    /**
     * Fehlende oder ungueltige Attribute werden ignoriert.
     */
    @Override
    public void createFromNode(Node node) {
        final NamedNodeMap m = node.getAttributes();

        // Each value is read in its own try block. A missing or unparsable value leaves that field
        // unchanged while the rest are still read.
        try {
            m_kvp = Integer.parseInt(m.getNamedItem("kvp").getNodeValue());
        } catch (final Exception e) {
        }
        try {
            m_timeStamp = DateUtil.parseXMLDateFormats(m.getNamedItem("timeStamp").getNodeValue()).getTimeInMillis();
        } catch (final Exception e) {
        }
        try {
            // The message text comes from the node's first child, not from an attribute.
            m_Text = node.getFirstChild().getNodeValue();
        } catch (final Exception e) {
        }
        try {
            m_htmlContent = m.getNamedItem("html").getNodeValue();
        } catch (final Exception e) {
        }
        try {
            m_url = m.getNamedItem("url").getNodeValue();
        } catch (final Exception e) {
        }
    }

}
