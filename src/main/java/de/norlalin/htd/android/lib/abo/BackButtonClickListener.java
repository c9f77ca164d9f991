/*
 * Dialog listener that, on the positive button, asks the fragment's back handler to go back, so
 * confirming the token error dialog leaves the web view; with no handler the click does nothing.
 */
package de.norlalin.htd.android.lib.abo;

import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.system.BackButtonHandler;

public class BackButtonClickListener extends DialogClickListener {
    public final AboWebViewFragment fragment;

    @Override
    public void onPositiveClick() {
        BackButtonHandler backButtonHandler = AboWebViewFragment.backHandlerOfFragment(fragment);
        if (backButtonHandler != null) {
            backButtonHandler.onBackPressed();
        }
    }

    public BackButtonClickListener(AboWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
