/*
 * Callbacks reporting whether a given number is registered or not.
 */
package de.norlalin.htd.android.payment.logpay;

public interface OnNumberRegisterListener {
    void OnNumberNotRegistered(String number);
    void OnNumberRegistered(String number);
}
