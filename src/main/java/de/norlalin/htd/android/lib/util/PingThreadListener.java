package de.norlalin.htd.android.lib.util;

/**
 * PingTask calls this from onPostExecute, on the UI thread, after it completes.
 */
public interface PingThreadListener {

    /**
     * beim Fertig werden des Pings wird diese Methode aufgerufen!
     */
    void onPing();
}
