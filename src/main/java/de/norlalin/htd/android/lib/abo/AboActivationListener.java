/*
 * Callback pair for an activation result: an id on success, otherwise an error message.
 */
package de.norlalin.htd.android.lib.abo;

public interface AboActivationListener {
    void OnSuccess(String id);
    void OnError(String errormsg);
}
