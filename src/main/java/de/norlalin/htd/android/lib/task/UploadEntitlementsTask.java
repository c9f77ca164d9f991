/*
 * Uploads a list of files to the entitlements endpoint in the background and reports the outcome
 * to a listener. doInBackground sends the files with the stored mobile number and PIN, and
 * onPostExecute closes the progress dialog before passing the result on.
 */
package de.norlalin.htd.android.lib.task;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Pair;

import de.norlalin.htd.android.lib.network.HttpsConnection;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

public class UploadEntitlementsTask extends AsyncTask<Void, Void, String> {

    public OnEntitlementsUploadedListener listener;
    public List<File> files = null;
    public Dialog progressDialog = null;
    public HttpsRequestHandler requestHandler;
    public Context context;

    public UploadEntitlementsTask(Context context, OnEntitlementsUploadedListener listener, List<File> files, Dialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
        this.files = files;
        this.context = context;
    }

    @Override
    public String doInBackground(Void... params) {

        String pin = CredentialsUtils.getPinOrScode();

        SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
        // Falls back to an empty string when no mobile number was saved.
        String regMob = sharedPreferences.getString("REG_MOB", "");

        // Caching is off for the upload, and the file list must be attached before doUploadRequest
        // is called.
        requestHandler = new HttpsRequestHandler("entitlements", "", null, regMob, pin, false);
        requestHandler.setFileList(files);

        Pair<Integer, String> result = HttpsConnection.doUploadRequest(requestHandler);

        // A null result means success; any other status returns the pair's second value, so
        // callers test for null rather than for text.
        if (result.first == HttpURLConnection.HTTP_OK) {
            return null;
        }

        return result.second;
    }

    @Override
    public void onPostExecute(String result) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            listener.onEntitlementsUploaded(result);
        }
    }
}
