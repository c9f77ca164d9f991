/*
 * Activates a user with a mobile id and an activation code, and stores what the server returns in
 * the config table. doInBackground writes mobileId as uid before the call. On an error it logs the
 * user out; on a null response it clears uid. Otherwise it copies freischaltCode, cryptoKey, orgId
 * and agbs into the config items uid, key, pkvp and agbs, and saves mobileId as REG_MOB in the
 * shared preferences. onPostExecute reports either the error or the loggedIn flag.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.TextUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Deprecated
public class LoginHandler extends DataAccessTask<String, Node> {

    public DataAccessListener<Boolean> listener;
    public String mobileId;
    public boolean loggedIn = false;
    public String activationCode;

    public LoginHandler(DataAccessListener<Boolean> listener, Context ctx,
                        String mobileId, String activationCode) {
        super(ctx, "generic.FreischaltenProzess", "nutzerFreischalten", false, LoginHandler.class.getSimpleName());

        this.listener = listener;
        this.mobileId = mobileId;
        this.activationCode = activationCode;
    }

    @Override
    public Node doInBackground(String... params) {

        // uid holds mobileId during the request; a freischaltCode in the response overwrites it.
        DBHandler.getInstance(m_Ctx).setConfigItem("uid", mobileId);
        // Unlike the download handlers, the base is called with four separate arguments: null, the
        // process tag, mobileId and activationCode.
        Node result = super.doInBackground(null, m_sProcessTag, mobileId, activationCode);

        if (TextUtil.isFull(m_strError)) {
            DBHandler.getInstance(m_Ctx).logoutUser();
        } else {
            loggedIn = true;
            // A null response without an error counts as a failed login: uid is cleared, and the
            // listener still gets onDataAvailable with false.
            if (result == null) {
                DBHandler.getInstance(m_Ctx).setConfigItem("uid", "");
                loggedIn = false;
            } else {
                NodeList children = result.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node n = children.item(i);
                    // Names are matched with contains, so a prefixed name such as
                    // "ns:freischaltCode" also matches. Each branch stores the value of the node's
                    // first child, so each matched node must have a child.
                    if (n.getNodeName().contains("freischaltCode")) {
                        DBHandler.getInstance(m_Ctx).setConfigItem("uid",
                                n.getChildNodes().item(0).getNodeValue());
                    } else if (n.getNodeName().contains("cryptoKey")) {
                        DBHandler.getInstance(m_Ctx).setConfigItem("key",
                                n.getChildNodes().item(0).getNodeValue());
                    }
                    else if (n.getNodeName().contains("orgId")) {
                        DBHandler.getInstance(m_Ctx).setConfigItem("pkvp",
                                n.getChildNodes().item(0).getNodeValue());
                    }
                    else if (n.getNodeName().contains("agbs")) {
                        DBHandler.getInstance(m_Ctx).setConfigItem("agbs",
                                n.getChildNodes().item(0).getNodeValue());
                    }
                }
                SharedPreferences.Editor settings = EjcGlobal.getSharedPreferences().edit();

                settings.putString("REG_MOB", mobileId);
                // commit writes synchronously, which this code can do because it runs in
                // doInBackground.
                settings.commit();
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Node result) {
        super.onPostExecute(result);
        if (TextUtil.isFull(m_strError))
            listener.onError(m_ID, m_strError);
        else {
            listener.onDataAvailable(m_ID, loggedIn);
        }
    }
}
