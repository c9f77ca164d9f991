/*
 * Callback that delivers a single PIN string as its result.
 */
package de.norlalin.htd.android.lib.callback;

public interface PinCallback {

    public void onPinResult(String pin);
}
