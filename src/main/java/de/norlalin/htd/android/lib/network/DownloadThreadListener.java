package de.norlalin.htd.android.lib.network;

import de.norlalin.htd.android.lib.callback.ProgressCallback;

public interface DownloadThreadListener extends ProgressCallback {

    /**
     * Informs the listener that data for the given process is available.
     */
    void onDataAvailable(String processName);

}
