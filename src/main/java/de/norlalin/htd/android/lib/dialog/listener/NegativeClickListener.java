/*
 * Single-method callback for a negative click; DialogClickListener implements it as a no-op.
 */
package de.norlalin.htd.android.lib.dialog.listener;

public interface NegativeClickListener {

    void onNegativeClick();

}
