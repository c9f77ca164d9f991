/*
 * Two-valued outcome of a 3-D Secure check: success or failure.
 */
package de.norlalin.htd.android.payment.logpay;

public enum Result3DS {
    SUCCESS, FAIL;

    Result3DS() {
    }
}
