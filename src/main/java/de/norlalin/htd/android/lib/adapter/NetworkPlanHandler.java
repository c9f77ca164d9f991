/*
 * Provides one network plan of the active kvp, downloading its file only when the file is missing
 * or fresh data is forced. The plan must already be in the stored plan list; otherwise a usage
 * error is raised. A download sends a downloadFile request, decodes the blob and writes the bytes
 * to the plan's file name. The plan field is set only on the cached path or after a successful
 * response. onPostExecute delivers the plan or reports the error.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.NetworkPlan;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.BlobDecoder;

public class NetworkPlanHandler extends DataAccessTask<String, Node> {
    public DataAccessListener<NetworkPlan> listener = null;
    public CachingBehaviour cachingBehaviour;
    public int planId;
    public NetworkPlan plan;

    public NetworkPlanHandler(DataAccessListener<NetworkPlan> listener, Context ctx,
                              int planId, CachingBehaviour cachingBehaviour) {
        super(ctx, "generic.DownloadProzess", "download",
                true, NetworkPlanHandler.class.getSimpleName());

        if ((this.cachingBehaviour = cachingBehaviour) ==
                CachingBehaviour.DECIDE_AUTOMATICALLY)
            this.cachingBehaviour = CachingBehaviour.GET_FRESH_DATA;

        this.listener = listener;
        this.planId = planId;
    }

    /**
     * Keeps the text of the last child named "blob", or returns "" when there is none.
     */
    public final String extractBlob(NodeList children) {
        String result = "";
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeName().compareTo("blob") == 0) {
                result = n.getTextContent();
            }
        }
        return result;
    }

    @Override
    public Node doInBackground(String... params) {
        // The same kvp id drives both the database lookup and the request.
        int kvpId = CommonDataServer.getInstance().getActiveKVP(m_Ctx);

        Node result = null;
        NetworkPlan toDownload = DBHandler.getInstance(m_Ctx).getPlan(planId, kvpId);

        // An unknown plan id gives a usage error, with an explanation appended, instead of a
        // technical one.
        if (toDownload == null) {
            m_strError = m_Ctx.getString(R.string.htapi_err_usage)
                    + ": requested network plan not in plan list";
        } else {
            // A download happens when the file is not available or fresh data is forced. In a
            // cached mode with an available file, no request is sent and the stored plan is
            // returned as it is.
            if (!toDownload.isAvailable()
                    || (cachingBehaviour == CachingBehaviour.GET_FRESH_DATA)) {
                StringBuffer sb = new StringBuffer();
                sb.append("<downloadFile");
                sb.append(" kvpId=\"" + kvpId + "\"");
                // For kvpId 3, name "netz" and type "pdf" the request is <downloadFile kvpId="3"
                // fileName="netz" fileType="pdf" />.
                sb.append(" fileName=\"" + toDownload.getName() + "\"");
                sb.append(" fileType=\"" + toDownload.getTyp() + "\"");
                sb.append(" />");

                result = super.doInBackground(new String[]{sb.toString(), null, null, null});
            } else {
                plan = toDownload;
            }

            if (TextUtil.isEmpty(m_strError) && plan != toDownload) {
                if (result == null) {
                    m_strError = m_Ctx.getString(R.string.htapi_err_technical);
                } else {

                    // plan is set before the write, but a failed write sets the error, and
                    // onPostExecute then reports the error instead of the plan.
                    plan = toDownload;
                    String blobCode = extractBlob(result.getChildNodes());
                    byte[] pict = BlobDecoder.decode(blobCode);

                    // The bytes are written under getFileName(), while the request used getName().
                    if (!FileUtil.writeToFile(m_Ctx, toDownload.getFileName(), pict)) {
                        m_strError = m_Ctx.getString(R.string.htapi_err_technical);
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
            listener.onDataAvailable(m_ID, plan);
        }
    }
}
