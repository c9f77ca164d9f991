/*
 * Single-method callback for a positive click; DialogClickListener implements it as a no-op.
 */
package de.norlalin.htd.android.lib.dialog.listener;

public interface PositiveClickListener {

    void onPositiveClick();

}
