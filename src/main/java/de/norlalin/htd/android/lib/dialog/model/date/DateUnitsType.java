/*
 * Int codes for date units, as listed in dateFields; SOURCE retention keeps the annotation out of
 * the compiled classes.
 */
package de.norlalin.htd.android.lib.dialog.model.date;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DateUnitsType {
    int DAY = 0;
    int MONTH = 1;
    int YEAR = 2;
}
