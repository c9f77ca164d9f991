/*
 * Delivers a 3-D Secure result together with an error message.
 */
package de.norlalin.htd.android.payment.logpay;

public interface SecureResultListener {
    void onResult(String errorMessage, Result3DS result3DS);
}
