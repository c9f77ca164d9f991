/*
 * Implements both click interfaces with empty bodies, so subclasses override only the callback
 * they need.
 */
package de.norlalin.htd.android.lib.dialog.listener;

public class DialogClickListener implements PositiveClickListener, NegativeClickListener {

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
    }

}
