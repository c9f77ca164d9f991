/*
 * Requests the image list for a region name and passes it to a listener as pairs of file name and
 * region name. doInBackground sends a downloadImageCregionList request and reads two attributes
 * from each child of the response. onPostExecute delivers the list or reports the error.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.util.Pair;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DownloadImagesCRegionHandler extends DataAccessTask<String, Node> {

    public List<Pair<String, String>> regions;
    public String regionName;
    public DataAccessListener<List<Pair<String, String>>> listener;

    public DownloadImagesCRegionHandler(DataAccessListener<List<Pair<String, String>>> listener, Context ctx,
                                        String regionName) {
        super(ctx, "generic.DownloadProzess", "download", true, DownloadImagesCRegionHandler.class.getSimpleName());
        this.regionName = regionName;
        this.listener = listener;
    }

    @Override
    public Node doInBackground(String... params) {
        // A fresh list on each run keeps a reused instance from carrying pairs over from an
        // earlier run. On a null response it stays empty.
        regions = new ArrayList<Pair<String, String>>();

        StringBuffer buffer = new StringBuffer();
        buffer.append("<downloadImageCregionList");
        buffer.append(" regionName=\"" + regionName + "\"");
        buffer.append("/>");
        Node result = super.doInBackground(new String[]{buffer.toString(), null, null, null});

        if (result == null)
            m_strError = m_Ctx.getString(R.string.htapi_err_technical);
        else {
            NodeList nl = result.getChildNodes();
            String nameFile, nameRegion;
            if (nl.getLength() > 0) {
                for (int i = 0; i < nl.getLength(); i++) {
                    // Every child is read without a name check, so each child must be an element
                    // carrying both the fileName and the regionName attribute.
                    nameFile = nl.item(i).getAttributes().getNamedItem("fileName").getTextContent();
                    nameRegion = nl.item(i).getAttributes().getNamedItem("regionName").getTextContent();
                    // The pair holds the file name first and the region name second, for example
                    // ("x.png", "Nord").
                    regions.add(new Pair<String, String>(nameFile, nameRegion));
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
            // On success the list may be empty when the response had no children.
            listener.onDataAvailable(m_ID, regions);
        }
    }
}
