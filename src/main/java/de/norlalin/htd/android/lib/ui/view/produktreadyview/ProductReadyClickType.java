/*
 * Source-only int constants for the click events sent to ProduktReadyClickListener, numbered 0 to
 * 11 with no gaps or repeats.
 */
package de.norlalin.htd.android.lib.ui.view.produktreadyview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProductReadyClickType {
    int BUY = 0;
    int FAVORIT = 1;
    int EDIT = 2;
    int BUY_WITH_REG = 3;
    int BUY_ADD_PAYMENT = 4;
    int BUY_PROGRESS = 5;
    int LOGIN = 6;
    int REGISTER = 7;
    int ALTER_PAYMENT_METHOD = 8;
    int EDIT_VFD = 9;
    int REMOVE_COUPON = 10;
    int VALIDATE=11;
}
