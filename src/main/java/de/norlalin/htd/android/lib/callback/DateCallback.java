/*
 * Callback that delivers a date result as a java.util.Calendar.
 */
package de.norlalin.htd.android.lib.callback;

import java.util.Calendar;

public interface DateCallback {
    public void onDateResult(Calendar date);
}
