/*
 * Source-only int constants that mark which user-data parts are incomplete; 3 means both.
 */
package de.norlalin.htd.android.payment.logpay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserDataScreen {
    int DEFAULT = 0;
    int USER_INCOMPLETED = 1;
    int ADDRESS_INCOMPLETED = 2;
    int BOTH_INCOMPLETED = 3;
}
