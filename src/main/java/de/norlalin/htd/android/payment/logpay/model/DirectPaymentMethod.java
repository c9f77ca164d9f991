/*
 * Describes a direct payment option chosen by a string type and, at construction, resolves a
 * display string resource and an icon drawable for it. Two instances are equal when their type
 * strings are equal. hashCode uses the same field, so instances behave consistently as set or map
 * keys.
 */
package de.norlalin.htd.android.payment.logpay.model;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.ObjectsCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;


public class DirectPaymentMethod {

    public int typeDisplayName = 0;
    public String type;
    public int iconResId;

    public DirectPaymentMethod(@Type String type) {
        this.type = type;
        // A type outside the four constants matches no case, leaving typeDisplayName and iconResId
        // at 0. A null type throws NullPointerException in the string switch.
        switch (type) {
            case Type.GOOGLE_PAY:
                typeDisplayName = R.string.lbl_google_pay;
                iconResId = R.drawable.googlepay_button_content;
                break;
            case Type.MNO:
                typeDisplayName = R.string.lbl_mobile_billing;
                iconResId = R.drawable.ic_mobilepayment;
                break;
            case Type.CREDIT_CARD:
                typeDisplayName = R.string.lbl_bez_kk;
                iconResId = R.drawable.ic_creditcard;
                break;
            case Type.PAYPAL_EXPRESS:
                typeDisplayName = R.string.checkout_paypal;
                iconResId = R.drawable.ic_paypal_express;
                break;
        }
    }


    public int getIconResId() {
        return iconResId;
    }

    public int getTypeDisplayName() {
        return typeDisplayName;
    }

    @Type
    public String getType() {
        return type;
    }

    /**
     * Returns true only for the four Type constants; a null argument throws NullPointerException.
     */
    public static boolean isKnownType(@Type String type) {
        return type.equals(Type.MNO) || type.equals(Type.CREDIT_CARD) || type.equals(Type.PAYPAL_EXPRESS) || type.equals(Type.GOOGLE_PAY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DirectPaymentMethod that = (DirectPaymentMethod) o;
        return ObjectsCompat.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(type);
    }

    /**
     * Source-retained marker for String parameters and return values. It does not restrict values
     * at run time, which is why the constructor and isKnownType can still receive other strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String MNO = "DIRECT_PAYMENT_MNO";
        String CREDIT_CARD = "DIRECT_PAYMENT_CREDIT_CARD";
        String PAYPAL_EXPRESS = "DIRECT_PAYMENT_PAYPAL_EXPRESS";
        String GOOGLE_PAY = "DIRECT_PAYMENT_GOOGLE_PAY";
    }
}
