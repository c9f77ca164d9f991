/*
 * Downloads one image by file name, decodes its blob text and writes the bytes to app file
 * storage, then hands the stored File to a listener. doInBackground writes under the name returned
 * by filenameRemoveSlash. onPostExecute resolves the File with that same stripped name, so both
 * steps must keep using it. A null response or a failed write sets the technical error message.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.io.File;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.BlobDecoder;

public class DownloadImageHandler extends DataAccessTask<String, Node> {
    public DataAccessListener<File> listener;
    public String fileName;

    public DownloadImageHandler(DataAccessListener<File> listener, Context ctx,
                                String fileName) {
        super(ctx, "generic.DownloadProzess", "download", true, DownloadImageHandler.class.getSimpleName());
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * Scans every child and keeps the text of the last one named "blob". When no such child exists
     * it returns "", which is then passed to the decoder.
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
        StringBuffer buffer = new StringBuffer();
        buffer.append("<downloadImage");
        // For fileName "maps/a.png" the request is <downloadImage fileName="maps/a.png"/>.
        buffer.append(" fileName=\"" + fileName + "\"");
        buffer.append("/>");
        Node result = super.doInBackground(new String[]{buffer.toString(), null, null, null});

        if (result == null)
            m_strError = m_Ctx.getString(R.string.htapi_err_technical);
        else {
            String blobCode = extractBlob(result.getChildNodes());
            byte[] pict = BlobDecoder.decode(blobCode);

            // writeToFile returning false turns into the technical error, which onPostExecute
            // reports instead of a File.
            if (!FileUtil.writeToFile(m_Ctx, FileUtil.filenameRemoveSlash(fileName),
                    pict)) {
                m_strError = m_Ctx.getString(R.string.htapi_err_technical);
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
            // The File is looked up under the same stripped name that doInBackground wrote to.
            listener.onDataAvailable(m_ID, FileUtil.getFile(m_Ctx,
                    FileUtil.filenameRemoveSlash(fileName)));
        }
    }
}
