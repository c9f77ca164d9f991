/*
 * Source-only int constants naming the buy button's states, used to type-check int values; 9 and
 * 10 are not assigned.
 */
package de.norlalin.htd.android.lib.ui.view.produktreadyview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BuyButtonState {
    int PURCHASED_WITH_REG = 0;
    int BUY = 1;
    int ADD_PAYMENT_METHOD = 2;
    int PROGRESS = 3;
    int ALTERNATIVE_REGISTRATION_UI = 4;
    int VALIDATE = 5;
    int LOGIN = 6;
    int CHECK_IN = 7;
    int CHECK_OUT = 8;
    int LOGIN_CIBO = 11;
    int ADD_PAYMENT_METHOD_CIBO = 12;
}
