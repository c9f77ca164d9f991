/*
 * Callback that receives a single boolean telling whether the Agb was confirmed.
 */
package de.norlalin.htd.android.lib.callback;

public interface AgbConfirmedCallback {
    public void onAgbConfirmed(boolean agbConfirmed);
}
