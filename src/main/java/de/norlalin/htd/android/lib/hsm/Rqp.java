/*
 * Groups string constants for rqp values. Source retention means the annotation itself is gone
 * after compilation.
 */
package de.norlalin.htd.android.lib.hsm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Rqp {
    String HSM = "hsm";
    String ORT = "ort";
    String EXT = "ext";
    String VBA = "vba";
}
