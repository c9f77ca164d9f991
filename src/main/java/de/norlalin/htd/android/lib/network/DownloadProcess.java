/*
 * Starts one background download described by a DownloadProcessData. It first lets the listener
 * show progress, then runs a DownloadTask with body, process tag, optional alias and pin as string
 * parameters. That order must match DownloadTask.doInBackground, which tells the two forms apart
 * by count.
 */
package de.norlalin.htd.android.lib.network;

import android.os.AsyncTask;

import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

public class DownloadProcess {

    public static void getDataFromServer(DownloadProcessData downloadProcessData) {

        DownloadThreadListener listener = downloadProcessData.getListener();

        if (downloadProcessData.showProgress() && listener != null) {
            listener.onProgress(downloadProcessData.getProcessName());
        }
        if (downloadProcessData.isCleanErr())
            ProcessDataHandler.getErrorMsg();

        AsyncTask<String, Integer, Void> refreshTaskTask = new DownloadTask(listener, downloadProcessData.getProcessName(),
                downloadProcessData.isAnonym());

        // Without an alias only three parameters go in, so DownloadTask passes a null alias and
        // HttpsRequestHandler then uses the stored uid.
        if (downloadProcessData.getAliasName() == null) {
            refreshTaskTask.execute(downloadProcessData.getBody(), downloadProcessData.getProcessTag(), downloadProcessData.getPin());
        } else {
            refreshTaskTask.execute(downloadProcessData.getBody(), downloadProcessData.getProcessTag(),
                    downloadProcessData.getAliasName(), downloadProcessData.getPin());
        }
    }
}
