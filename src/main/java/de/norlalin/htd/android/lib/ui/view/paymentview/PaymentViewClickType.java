/*
 * Source-only int constants that PaymentView passes to its click listener: 0 means add, 1 means
 * close.
 */
package de.norlalin.htd.android.lib.ui.view.paymentview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PaymentViewClickType {
    int ADD_PAYMENT_VIEW = 0;
    int CLOSE_PAYMENT_VIEW = 1;
}
