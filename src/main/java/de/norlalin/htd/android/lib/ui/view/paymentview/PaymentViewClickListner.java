/*
 * Callback through which PaymentView reports add and close taps.
 */
package de.norlalin.htd.android.lib.ui.view.paymentview;

public interface PaymentViewClickListner {
    void onPaymentViewClick(@PaymentViewClickType int type);
}
