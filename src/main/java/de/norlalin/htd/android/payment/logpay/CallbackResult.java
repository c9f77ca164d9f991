/*
 * Generic single-method callback that delivers one result of type T.
 */
package de.norlalin.htd.android.payment.logpay;

public interface CallbackResult<T> {
    void onResult(T result);
}
