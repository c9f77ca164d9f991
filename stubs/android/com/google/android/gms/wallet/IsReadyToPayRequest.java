/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here.
 * It always answers not ready / unpaid: isReadyToPay yields false and loadPaymentData never yields
 * a PaymentData.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private IsReadyToPayRequest() {
    }

    /** The request JSON is not needed: Google Pay is never ready here. */
    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest();
    }
}
