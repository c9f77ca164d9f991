/*
 * Integer codes for VFD display types, kept as constants of a source-only annotation that is not
 * retained in compiled classes.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Definiert die Typdaten fuer die VFD Darstellung.<p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VfdType {
    int NOT_NEED_INIT = 0;
    int DATE = 1;
    int TIME = 2;
    int DATE_TIME = 3;
    int PREDEFINED_MONTH = 4;
    int PREDEFINED_WEEK = 5;
}
