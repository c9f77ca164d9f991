/*
 * Background task that builds one HttpsRequestHandler from its string parameters, sends it through
 * HttpsConnection.doRequest off the main thread and hands any parsed response element to
 * ProcessDataHandler. Back on the main thread it hides the listener's progress and calls
 * onDataAvailable with the process name; cancellation only hides progress. A null listener is
 * allowed throughout.
 */
package de.norlalin.htd.android.lib.network;

import android.os.AsyncTask;

import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import org.w3c.dom.Element;

public class DownloadTask extends AsyncTask<String, Integer, Void> {

    private final String processName;
    private DownloadThreadListener listener;
    private HttpsRequestHandler handler;
    private boolean anonym;

    public DownloadTask(DownloadThreadListener listener, String processName) {
        this.listener = listener;
        this.processName = processName;
        this.handler = null;
        this.anonym = false;
    }

    public DownloadTask(DownloadThreadListener listener, String processName, boolean anonym) {
        this.listener = listener;
        this.processName = processName;
        this.handler = null;
        this.anonym = anonym;
    }

    private void hideListenerProgress() {
        if (listener != null)
            listener.hideProgress();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        hideListenerProgress();
    }

    @Override
    protected Void doInBackground(String... params) {

        // Four parameters mean body, template, alias and pin, while three mean body, template and
        // pin with a null alias. For example, execute(body, tag, pin) leaves params[2] as the pin.
        if (params.length > 3)
            handler = new HttpsRequestHandler(processName, params[0], params[1], params[2], params[3], anonym);
        else
            handler = new HttpsRequestHandler(processName, params[0], params[1], null, params[2], anonym);

        Element ele = HttpsConnection.doRequest(handler);

        // A null element means nothing was parsed; the listener is still told in onPostExecute
        // that data is available.
        if (ele != null) {
            ProcessDataHandler.handle(ele, handler);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... params) {
    }

    @Override
    protected void onPostExecute(Void param) {
        // Exceptions from hiding progress are dropped so that onDataAvailable is still called.
        try {
            hideListenerProgress();
        } catch (Exception e) {
        }

        if (listener != null)
            try {
                listener.onDataAvailable(processName);
            } catch (IllegalStateException e) {

                Logger.e("DOWNLOAD TASK", "Exception caught!");

                e.printStackTrace();
            } catch (Exception e) {

                Logger.e("DOWNLOAD TASK", "Exception caught!");

                e.printStackTrace();
            }
    }

    @Override
    protected void onCancelled(Void result) {
        super.onCancelled(result);
        hideListenerProgress();
    }
}
