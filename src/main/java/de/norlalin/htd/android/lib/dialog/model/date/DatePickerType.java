/*
 * Int codes for the picker presets; SOURCE retention keeps the annotation out of the compiled
 * classes, so it only marks int fields and parameters.
 */
package de.norlalin.htd.android.lib.dialog.model.date;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DatePickerType {
    int BIRTHDAY = 0;
    int CREDIT_CART_EXPIRATION = 1;
    int PASSPORT_EXPIRATION = 2;
    int DEPARTURE = 3;
    int ARRIVAL = 4;
    int VFD_DATE = 5;
    int VFD_DATE_TIME = 6;
}
