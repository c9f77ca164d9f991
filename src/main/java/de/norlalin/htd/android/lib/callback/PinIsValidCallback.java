/*
 * Callback that lets the implementer decide whether a given PIN string counts as valid.
 */
package de.norlalin.htd.android.lib.callback;

public interface PinIsValidCallback {

    public boolean isPinValid(String pin);
}
