/*
 * Source-only int constants that select the PIN dialog mode.
 */
package de.norlalin.htd.android.lib.dialog.view.pin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PinDialogType {

    int INPUT = 0;
    int CHANGE = 1;
}
