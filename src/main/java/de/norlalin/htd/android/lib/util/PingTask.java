/*
 * Runs an AsyncTask whose background step does no work and returns null, so its only effect is
 * that onPostExecute notifies the listener, when one is set, on the UI thread.
 */
package de.norlalin.htd.android.lib.util;

import android.os.AsyncTask;

public class PingTask extends AsyncTask<String, Integer, Void> {

    public PingThreadListener listener;

    public PingTask(PingThreadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Void result) {
        if (listener != null) {
            listener.onPing();
        }
    }

    public void onPreExecute(Void unused) {
    }

    @Override
    public Void doInBackground(String... pars) {
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... unused) {
    }

}
