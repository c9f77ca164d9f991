package de.norlalin.htd.android.lib.util;

/**
 * Receives the result of SntpClientTask on the UI thread.
 */
public interface SntpClientTaskListener {

    /**
     * @param status true when the device clock is within 30 s of the time server, or the server
     *               could not be reached
     */
    void onTimeSynchroAvailable(boolean status);
}
