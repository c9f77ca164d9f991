/*
 * Fetches the disturbance messages for the active kvp, either from the server or from the local
 * database, and hands them to a listener. The constructor resolves the caching mode.
 * doInBackground sends a downloadStoerungsmeldung request only when fresh data is wanted;
 * otherwise it clears the error text. onPostExecute then does one of three things: it reports the
 * error, reads stored messages when nothing was downloaded in a cached mode, or parses the
 * response. Parsed messages are written to the database through updateStoerungen and delivered.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.ausk.Stoerung;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.DisturbanceMessage;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisturbanceMessageHandler extends DataAccessTask<String, Node> {
    public DataAccessListener<Collection<DisturbanceMessage>> listener = null;
    public CachingBehaviour cachingBehaviour;

    public DisturbanceMessageHandler(DataAccessListener<Collection<DisturbanceMessage>> listener, Context ctx,
                                     CachingBehaviour cachingBehaviour) {
        super(ctx, "generic.DownloadProzess", "download", true, DisturbanceMessageHandler.class.getSimpleName());

        // The assignment stores the caller's mode and tests it in one step, and
        // DECIDE_AUTOMATICALLY is replaced by GET_FRESH_DATA. So after construction the field
        // never holds DECIDE_AUTOMATICALLY, and later checks only need to tell fresh from
        // non-fresh.
        if ((this.cachingBehaviour = cachingBehaviour) ==
                CachingBehaviour.DECIDE_AUTOMATICALLY)
            this.cachingBehaviour = CachingBehaviour.GET_FRESH_DATA;

        this.listener = listener;
    }

    @Override
    public Node doInBackground(String... params) {
        Node result = null;

        if (cachingBehaviour == CachingBehaviour.GET_FRESH_DATA) {
            m_bAnonym = true;
            String msg = "downloadStoerungsmeldung";
            StringBuffer sb = new StringBuffer();
            sb.append("<" + msg);
            // For an active kvp of 7 the request becomes <downloadStoerungsmeldung kvpId="7"/>.
            sb.append(" kvpId=\"" + getActiveKvp() + "\"");
            sb.append("/>");
            // The base call receives the request XML as the first of four entries, with the other
            // three null.
            result = super.doInBackground(new String[]{sb.toString(), null, null, null});
        } else
            m_strError = "";

        return result;
    }

    @Override
    public void onPostExecute(Node result) {
        super.onPostExecute(result);
        // A non-empty error wins, and the listener gets onError with no data at all.
        if (TextUtil.isFull(m_strError))
            listener.onError(m_ID, m_strError);
        else {
            Collection<DisturbanceMessage> data = new Vector<>();

            if (result == null) {
                // In fresh mode a null result yields an empty collection rather than stored rows.
                if (cachingBehaviour != CachingBehaviour.GET_FRESH_DATA) {
                    for (DisturbanceMessage stoerung : DBHandler.getInstance(m_Ctx)
                            .getStoerungen(getActiveKvp())) {
                        data.add(stoerung);
                    }
                }
            } else {
                Vector<Stoerung> downloadedStoerungen = new Vector<>();

                NodeList children = result.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node n = children.item(i);
                    // Only children named exactly "message" are parsed; every other node is
                    // skipped.
                    if (n.getNodeName().compareTo("message") == 0) {
                        Stoerung s = new Stoerung(n);
                        data.add(s);
                        downloadedStoerungen.add(s);
                    }
                }
                // The downloaded set, possibly empty, is handed to the database for the active
                // kvp, and the same objects go to the listener.
                DBHandler.getInstance(m_Ctx).updateStoerungen(getActiveKvp(), downloadedStoerungen);
            }
            listener.onDataAvailable(m_ID, data);
        }
    }
}
