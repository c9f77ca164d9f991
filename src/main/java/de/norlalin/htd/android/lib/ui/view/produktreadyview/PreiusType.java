/*
 * Source-only int constants for PreiusType: DEFAULT is 0, WITH_FEE is 1.
 */
package de.norlalin.htd.android.lib.ui.view.produktreadyview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PreiusType {
    int DEFAULT = 0;
    int WITH_FEE = 1;
}
