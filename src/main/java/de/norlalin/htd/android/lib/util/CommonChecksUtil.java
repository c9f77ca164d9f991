/*
 * Static input checks: a pin must be non-empty and at least four characters long, and a checkbox
 * counts as checked when it is not visible.
 */
package de.norlalin.htd.android.lib.util;

import android.view.View;
import android.widget.CheckBox;

public abstract class CommonChecksUtil {

    public static final boolean isValidPin(String pin_) {
        return TextUtil.isFull(pin_) && pin_.length() >= 4;
    }

    public static final boolean isCheckBoxChecked(CheckBox cb) {

        boolean result;

        if (cb.getVisibility() == View.VISIBLE) {
            result = cb.isChecked();
        } else {
            result = true;
        }

        return result;
    }

    public static boolean isDifferentPhoneNumber(String newNumber, String oldNumber) {

        boolean result;

        // Two empty numbers count as different and return true. Otherwise any null returns true,
        // and "0123" against "0123" returns false.
        if (TextUtil.isEmpty(newNumber) && TextUtil.isEmpty(oldNumber)) {
            result = true;
        } else {
            result = newNumber == null || oldNumber == null || newNumber.compareToIgnoreCase(oldNumber) != 0;
        }

        return result;
    }

}
