/*
 * A date picker and a 24-hour time picker, configured through setParameters and read back with
 * getDate. setParameters hides date spinners, shows or hides the time picker, and applies an
 * optional start date and min/max bounds from a DateTimeData. resetToNow moves both pickers to the
 * current moment. onViewCreated must run first, because every other method dereferences the picker
 * fields it sets.
 */
package de.norlalin.htd.android.lib.dialog.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.model.date.DateTimeData;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

import java.util.Calendar;
import java.util.List;

/**
 * View which show native date and time pickers
 * {@link #getDate()} return date set by user
 */
public class DateView extends InflatedFrameLayout {

    public DatePicker datePicker;
    public TimePicker timePicker;

    public DateView(Context context) {
        super(context);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Hides each spinner (year, month, day) whose field is missing from the list (2 = year, 1 = month, 0 = day)
    public final void hideDateFields(List<Integer> enabledFields) {

        // getIdentifier returns 0 when no id with that name exists, and the checks below then skip
        // that spinner.
        int yearSpinnerId = getResources().getIdentifier("year", "id", "android");
        int monthSpinnerId = getResources().getIdentifier("month", "id", "android");
        int daySpinnerId = getResources().getIdentifier("day", "id", "android");

        // Each field is checked on its own, so with enabledFields [0] both year and month are
        // hidden. The ids are looked up by name in the android package.
        if (!enabledFields.contains(2) && yearSpinnerId != 0) {
            datePicker.findViewById(yearSpinnerId).setVisibility(View.GONE);
        }
        if (!enabledFields.contains(1) && monthSpinnerId != 0) {
            datePicker.findViewById(monthSpinnerId).setVisibility(View.GONE);
        }
        if (!enabledFields.contains(0) && daySpinnerId != 0) {
            datePicker.findViewById(daySpinnerId).setVisibility(View.GONE);
        }
    }

    public Calendar getDate() {
        // Clearing focus is meant to commit any value still being typed into a picker field before
        // the getters below read it.
        datePicker.clearFocus();
        timePicker.clearFocus();

        // The calendar starts at the current time. Only date, hour and minute are overwritten, so
        // seconds and milliseconds keep their current values.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        result.set(Calendar.MONTH, datePicker.getMonth());
        result.set(Calendar.YEAR, datePicker.getYear());

        // HOUR_OF_DAY takes the 0–23 range, which matches the 24-hour mode set in onViewCreated.
        result.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        result.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_date;
    }

    @Override
    public void onViewCreated(View inflatedView, AttributeSet attrs) {
        datePicker = inflatedView.findViewById(R.id.date_picker);
        timePicker = inflatedView.findViewById(R.id.time_picker);
        // The picker uses 24-hour mode so the hour it reports fits Calendar.HOUR_OF_DAY in getDate
        // without conversion.
        timePicker.setIs24HourView(true);
    }

    /**
     * Both pickers take months as 0-based, the same as Calendar.MONTH, so the fields are passed
     * through unchanged.
     */
    public void resetToNow() {
        Calendar calendar = Calendar.getInstance();
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * Each optional value that is null leaves the matching picker setting as it was.
     */
    public void setParameters(DateTimeData dateTimeData) {
        hideDateFields(dateTimeData.getDateFields());
        timePicker.setVisibility(dateTimeData.isNeedShowTime() ? View.VISIBLE : View.GONE);

        Calendar startDate = dateTimeData.getStartDate();
        if (startDate != null) {
            datePicker.updateDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        }

        // The bounds are passed as epoch milliseconds, so the time of day in each bound Calendar
        // counts as well as its date.
        Calendar startLimitations = dateTimeData.getStartLimitations();
        if (startLimitations != null) {
            datePicker.setMinDate(startLimitations.getTimeInMillis());
        }
        Calendar endLimitations = dateTimeData.getEndLimitations();
        if (endLimitations != null) {
            datePicker.setMaxDate(endLimitations.getTimeInMillis());
        }
    }
}
