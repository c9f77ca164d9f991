/*
 * Callback that hands back an old PIN and a new PIN string in one call.
 */
package de.norlalin.htd.android.lib.callback;

public interface ChangePinCallback {
    public void onChanePinResult(String oldPin, String newPin);
}
