/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here.
 * It always answers not ready / unpaid: isReadyToPay yields false and loadPaymentData never yields
 * a PaymentData.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    /** Intent extra holding the payment JSON of a completed payment. */
    public static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    /** The payment in a result intent, or null when there is none (always, with this stand-in). */
    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_DATA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
