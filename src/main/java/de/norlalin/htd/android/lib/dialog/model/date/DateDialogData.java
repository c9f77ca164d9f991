/*
 * Builds date-picker dialog settings by adding a callback, a preset type and an optional initial
 * date in epoch milliseconds to the shared DialogData. The private constructor copies the common
 * fields through super. DateTimeFactory then turns the type and initial date into a DateTimeData.
 * Only BIRTHDAY, VFD_DATE and VFD_DATE_TIME read the initial date.
 */
package de.norlalin.htd.android.lib.dialog.model.date;

import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.dialog.model.DialogData;

import java.util.Arrays;
import java.util.Calendar;

public final class DateDialogData extends DialogData {

    private final DateTimeData data;

    private final int type;

    private final DateCallback dateCallback;

    private DateDialogData(Builder builder) {
        super(builder);

        this.type = builder.type;

        // Runs inside build(), so every now-based value reflects the moment of building; unhandled
        // types leave data null.
        this.data = DateTimeFactory.buildForType(builder.type, builder.initialDate);

        this.dateCallback = builder.dateCallback;
    }

    public DateCallback getDateCallback() {
        return dateCallback;
    }

    public DateTimeData getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public final static class Builder extends DialogData.Builder {

        protected DateCallback dateCallback;

        @DatePickerType
        protected int type = DatePickerType.BIRTHDAY;

        /**
         * 0 means no initial date, so epoch millisecond 0 itself cannot be passed as a real
         * initial value.
         */
        protected long initialDate = 0;

        public DateDialogData.Builder dateCallback(DateCallback dateCallback) {
            this.dateCallback = dateCallback;
            return this;
        }

        public DateDialogData.Builder initialDate(long initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public DateDialogData.Builder type(@DatePickerType int type) {
            this.type = type;
            return this;
        }

        @Override
        public DateDialogData build() {
            return new DateDialogData(this);
        }

    }

    private final static class DateTimeFactory {

        /**
         * Switches on the preset type and returns a new DateTimeData on each call, built from
         * fresh Calendar instances.
         */
        private static DateTimeData buildForType(@DatePickerType int type, long initialDate) {
            switch (type) {
                case DatePickerType.BIRTHDAY: {
                    DateTimeData.Builder builder = new DateTimeData.Builder();

                    // A non-zero initialDate becomes the start date; otherwise the start date is
                    // sixteen years before now. In both cases the end limitation is set to now.
                    if (initialDate != 0) {
                        Calendar calendar = Calendar.getInstance();

                        calendar.setTimeInMillis(initialDate);

                        builder.startDate(calendar);
                    } else {
                        builder.startDate(getMaxBirthDate());
                    }

                    return builder.endLimitations(Calendar.getInstance())
                            .dateFields(Arrays.asList(DateUnitsType.DAY, DateUnitsType.MONTH, DateUnitsType.YEAR))
                            .build();
                }
                // Like the passport preset but without the day column, with the start limitation
                // at now.
                case DatePickerType.CREDIT_CART_EXPIRATION:
                    return new DateTimeData.Builder()
                            .startLimitations(Calendar.getInstance())
                            .dateFields(Arrays.asList(DateUnitsType.MONTH, DateUnitsType.YEAR))
                            .build();
                case DatePickerType.PASSPORT_EXPIRATION:
                    return new DateTimeData.Builder()
                            .startLimitations(Calendar.getInstance())
                            .dateFields(Arrays.asList(DateUnitsType.DAY, DateUnitsType.MONTH, DateUnitsType.YEAR))
                            .build();
                // Both travel types fall through to one preset that adds the time and now-button
                // flags.
                case DatePickerType.DEPARTURE:
                case DatePickerType.ARRIVAL:
                    return new DateTimeData.Builder()
                            .startLimitations(Calendar.getInstance())
                            .dateFields(Arrays.asList(DateUnitsType.DAY, DateUnitsType.MONTH, DateUnitsType.YEAR))
                            .needShowTime(true)
                            .needShowNowButton(true)
                            .build();
                case DatePickerType.VFD_DATE_TIME:
                case DatePickerType.VFD_DATE: {
                    // Starts at now, or at initialDate when it is non-zero; startLimitations gets
                    // its own separate now instance, so the two Calendars share no state.
                    Calendar calendar = Calendar.getInstance();

                    if (initialDate != 0) {
                        calendar.setTimeInMillis(initialDate);
                    }

                    // Only VFD_DATE_TIME turns time on, and neither VFD type shows the now button.
                    return new DateTimeData.Builder()
                            .startDate(calendar)
                            .startLimitations(Calendar.getInstance())
                            .dateFields(Arrays.asList(DateUnitsType.DAY, DateUnitsType.MONTH, DateUnitsType.YEAR))
                            .needShowTime(type == DatePickerType.VFD_DATE_TIME)
                            .needShowNowButton(false)
                            .build();
                }
                // Unknown types yield null, and the constructor stores it as data without a check.
                default:
                    return null;
            }
        }

        private static Calendar getMaxBirthDate() {
            Calendar result = Calendar.getInstance();

            // Adding -16 years: a now in year Y gives the same day and time in year Y-16.
            result.add(Calendar.YEAR, -15 - 1);

            return result;
        }

    }

}
