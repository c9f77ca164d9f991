/*
 * Receives the outcome of a PayPal tokenization and forwards it to the NonceCreatedListener held
 * by the PayPalTokenizeListener. Before forwarding, it cancels the progress dialog shown while
 * tokenizing. On failure it passes on the exception's localized message, which may be null.
 */
package de.norlalin.htd.android.payment.paypal;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalListener;

public class PayPalResultListener implements PayPalListener {
    public final PayPalTokenizeListener tokenizeListener;
    public final Dialog dialog;

    public PayPalResultListener(PayPalTokenizeListener tokenizeListener, Dialog dialogToCancel) {
        this.tokenizeListener = tokenizeListener;
        dialog = dialogToCancel;
    }

    @Override
    public void onPayPalSuccess(@NonNull PayPalAccountNonce payPalAccountNonce) {
        tokenizeListener.cancelDialog(dialog);
        tokenizeListener.nonceListener.onNonceCreated(payPalAccountNonce);
    }

    @Override
    public void onPayPalFailure(@NonNull Exception error) {
        tokenizeListener.cancelDialog(dialog);
        error.printStackTrace();
        tokenizeListener.nonceListener.onError(error.getLocalizedMessage());
    }
}
