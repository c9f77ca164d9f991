/*
 * Turns background process names into a loading state for the buy button.
 * "web.FetchPaymentMethodsUnifiedProcess" opens a progress dialog and sets state 3 on the
 * listener, and "web.FetchOrganisationFeaturesProcess" sets only state 3. onProgress returns
 * whether it handled the name. hideProgress dismisses whatever dialog progressDialog currently
 * holds.
 */
package de.norlalin.htd.android.lib.produktready;

import android.app.Dialog;
import android.content.Context;

import de.norlalin.htd.android.lib.dialog.HtdDialog;

/**
 * Zeigt während der Payment-Abfragen im Hintergrund den Ladezustand des Kaufbuttons an
 */
public class BuyWithPaymentController {

    /**
     * Null until the payment-method fetch is reported, so hideProgress does nothing before then.
     */
    public Dialog progressDialog;
    public final BuyWithPaymentMethodListener listener;

    public BuyWithPaymentController(BuyWithPaymentMethodListener listener) {
        this.listener = listener;
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public boolean onProgress(Context context, String processName) {
        if ("web.FetchPaymentMethodsUnifiedProcess".equals(processName)) {
            // Payment Methoden abrufen
            progressDialog = HtdDialog.Progress.showUpdateing(context);
            listener.setBuyButtonState(3);
            return true;
        } else if ("web.FetchOrganisationFeaturesProcess".equals(processName)) {
            // Organisations-Features abrufen
            listener.setBuyButtonState(3);
            return true;
        }
        // Unknown process names change neither the button nor the dialog, which leaves the caller
        // to handle them.
        return false;
    }

}
