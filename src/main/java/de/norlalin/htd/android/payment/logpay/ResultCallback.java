/*
 * Callback base class; onError is optional to override and defaults to doing nothing.
 */
package de.norlalin.htd.android.payment.logpay;

public abstract class ResultCallback<T> {
    public abstract void onResult(T result);
    public void onError(){

    }
}
