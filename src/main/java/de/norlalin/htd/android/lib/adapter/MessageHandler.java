/*
 * Loads personal messages, from the server when fresh data is wanted and the device is registered,
 * and otherwise from the local database. Registration means both REG_MOB in the shared preferences
 * and the uid config item are non-empty, which are the values LoginHandler writes. Unlike
 * DisturbanceMessageHandler, this handler builds the message collection inside doInBackground. It
 * also stores each downloaded message with insertMitteilung and refreshes the message
 * notifications. onPostExecute only delivers the collection or the error.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.PersonalMessage;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.NotificationHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Deprecated
public class MessageHandler extends DataAccessTask<String, Node> {
    public DataAccessListener<Collection<PersonalMessage>> listener = null;
    public CachingBehaviour cachingBehaviour;
    public Collection<PersonalMessage> messages;

    public MessageHandler(DataAccessListener<Collection<PersonalMessage>> listener, Context ctx,
                          CachingBehaviour cachingBehaviour) {
        super(ctx, "web.ManageNewsProcess", "manageNewsProzessResponse",
                false, MessageHandler.class.getSimpleName());


        if ((this.cachingBehaviour = cachingBehaviour) ==
                CachingBehaviour.DECIDE_AUTOMATICALLY)
            this.cachingBehaviour = CachingBehaviour.GET_FRESH_DATA;

        this.listener = listener;
    }

    @Override
    public Node doInBackground(String... params) {
        Node result = null;

        if (cachingBehaviour == CachingBehaviour.GET_FRESH_DATA) {
            m_bAnonym = false;

            SharedPreferences settings = EjcGlobal.getSharedPreferences();
            String reg_mob = settings.getString("REG_MOB", "");
            String uid = DBHandler.getInstance(m_Ctx).getConfigItem("uid");
            // If either value is empty, no request is sent and the error is cleared. Because the
            // mode is still GET_FRESH_DATA, an empty collection is then delivered.
            if (reg_mob.length() > 0 && uid.length() > 0) {
                // The arguments are the registered mobile id, the literal "alias", the uid and
                // null.
                result = super.doInBackground(reg_mob, "alias", uid, null);
            } else
                m_strError = "";
        } else
            m_strError = "";

        messages = new Vector<PersonalMessage>();
        if (result == null) {
            // Stored messages are loaded only in a cached mode; in fresh mode a missing response
            // gives an empty collection.
            if (cachingBehaviour != CachingBehaviour.GET_FRESH_DATA) {
                for (Mitteilung m : DBHandler.getInstance(m_Ctx).loadMitteilungen()) {
                    messages.add(m);
                }
            }
        } else {
            NodeList children = result.getChildNodes();
            // Every child node becomes a Mitteilung with no name filter. Each one is inserted into
            // the database and added to the result.
            for (int i = 0; i < children.getLength(); i++) {
                Mitteilung nachricht = new Mitteilung(children.item(i));
                DBHandler.getInstance(m_Ctx).insertMitteilung(new Mitteilung(children.item(i)));
                messages.add(nachricht);
            }
            // Notifications are refreshed only after a download, with an empty string argument.
            NotificationHandler.getInstance(m_Ctx.getApplicationContext()).updateMessagesNotifications("");
        }
        return result;
    }

    @Override
    public void onPostExecute(Node result) {
        super.onPostExecute(result);
        if (TextUtil.isFull(m_strError))
            listener.onError(m_ID, m_strError);
        else {
            listener.onDataAvailable(m_ID, messages);
        }
    }
}
