/*
 * Annotation kept only in source, holding the strings "true" and "false".
 */
package de.norlalin.htd.android.lib.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BooleanValue {

    String TRUE = "true";

    String FALSE = "false";
}
