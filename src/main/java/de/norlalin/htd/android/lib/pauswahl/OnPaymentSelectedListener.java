/*
 * Callback that reports the payment method the user chose.
 */
package de.norlalin.htd.android.lib.pauswahl;

import de.norlalin.htd.android.payment.UserPaymentMethod;

public interface OnPaymentSelectedListener {

    void onPaymentMethodSelected(UserPaymentMethod userPaymentMethod);

}
