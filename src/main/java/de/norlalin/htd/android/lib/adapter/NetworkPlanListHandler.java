/*
 * Provides the list of network plans for the active kvp. In a cached mode the stored doc list is
 * used when it has entries. Otherwise the file list is downloaded with fileType "*", stored with
 * updateDocList and read back from the database. The result is built in the plans field in
 * doInBackground. onPostExecute delivers it or reports the error.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.NetworkPlan;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Plan;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NetworkPlanListHandler extends DataAccessTask<String, Node> {
    public DataAccessListener<Collection<NetworkPlan>> listener = null;
    public CachingBehaviour cachingBehaviour;
    public Collection<NetworkPlan> plans;

    public NetworkPlanListHandler(DataAccessListener<Collection<NetworkPlan>> listener, Context ctx,
                                  CachingBehaviour cachingBehaviour) {
        super(ctx, "generic.DownloadProzess", "download",
                true, NetworkPlanListHandler.class.getSimpleName());

        if ((this.cachingBehaviour = cachingBehaviour) ==
                CachingBehaviour.DECIDE_AUTOMATICALLY)
            this.cachingBehaviour = CachingBehaviour.GET_FRESH_DATA;

        this.listener = listener;
    }

    @Override
    public Node doInBackground(String... params) {
        int kvpId = CommonDataServer.getInstance().getActiveKVP(m_Ctx);
        Node result = null;
        plans = new Vector<NetworkPlan>();
        // usedDb becomes true only when at least one plan came from the database. A null or empty
        // stored list falls through to a download even in a cached mode.
        boolean usedDb = false;

        if (cachingBehaviour != CachingBehaviour.GET_FRESH_DATA) {
            Collection<Plan> list;
            if ((list = DBHandler.getInstance(m_Ctx).getDocList(kvpId)) != null) {
                for (Plan plan : list) {
                    plans.add(plan);
                    usedDb = true;
                }
            }
        }

        if (!usedDb) {
            StringBuffer sb = new StringBuffer();
            sb.append("<downloadFileList");
            sb.append(" kvpId=\"" + kvpId + "\"");
            // For kvpId 3 the request is <downloadFileList kvpId="3" fileType="*"/>.
            sb.append(" fileType=\"*\"/>");

            result = super.doInBackground(new String[]{sb.toString(), null, null, null});

            // Parsing runs only when the base call left no error.
            if (TextUtil.isEmpty(m_strError)) {
                if (result == null) {
                    // A null response is an error, while a response without children is accepted
                    // and gives an empty list.
                    m_strError = m_Ctx.getString(R.string.htapi_err_technical) + ": result null (empty would be OK)";
                } else {
                    Vector<Plan> downloadedPlans = new Vector<>();
                    plans = new Vector<>();
                    NodeList children = result.getChildNodes();
                    for (int i = 0; i < children.getLength(); i++) {
                        Node n = children.item(i);
                        // Only children named "file" become Plan objects, each tagged with the kvp
                        // id.
                        if (n.getNodeName().compareTo("file") == 0) {
                            downloadedPlans.add(new Plan(kvpId, n));
                        }
                    }

                    DBHandler.getInstance(m_Ctx)
                            .updateDocList(kvpId, downloadedPlans);
                    // The delivered plans are re-read from the database after the update, not the
                    // freshly parsed objects, so they are whatever the database returns for this
                    // kvp.
                    for (NetworkPlan plan : DBHandler.getInstance(m_Ctx).getDocList(kvpId)) {
                        plans.add(plan);
                    }
                }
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
            // On success the listener gets the plans, which may be empty.
            listener.onDataAvailable(m_ID, plans);
        }
    }
}
