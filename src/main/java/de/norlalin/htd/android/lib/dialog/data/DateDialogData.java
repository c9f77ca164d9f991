/*
 * Bundles the shared dialog settings with a date-picker preset chosen by an int type. Builder
 * collects the callback and type on top of the inherited fields, and build() hands it to the
 * private constructor. The constructor copies the common fields through super and then asks
 * DateTimePresets for the DateTimeData that matches the type. Because of this, the preset's
 * now-based limits are taken when build() runs.
 */
package de.norlalin.htd.android.lib.dialog.data;

import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.dialog.model.DialogData;
import de.norlalin.htd.android.lib.dialog.model.date.DatePickerType;
import de.norlalin.htd.android.lib.dialog.model.date.DateTimeData;
import de.norlalin.htd.android.lib.dialog.model.date.DateUnitsType;

import java.util.Arrays;
import java.util.Calendar;

public final class DateDialogData extends DialogData {

    private final DateTimeData data;

    private final int type;

    private final DateCallback dateCallback;

    /**
     * Type defaults to BIRTHDAY, and any int outside the handled cases leaves data null.
     */
    private DateDialogData(Builder builder) {
        super(builder);

        this.type = builder.type;

        this.data = DateTimePresets.buildForType(builder.type);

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

    /**
     * Inherited setters return DialogData.Builder, so call dateCallback and type first or the
     * chain loses access to them; build() is overridden, so the runtime result is still a
     * DateDialogData.
     */
    public final static class Builder extends DialogData.Builder{

        protected DateCallback dateCallback;

        @DatePickerType
        protected int type = DatePickerType.BIRTHDAY;

        public DateDialogData.Builder dateCallback(DateCallback dateCallback) {
            this.dateCallback = dateCallback;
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

    private final static class DateTimePresets {

        /**
         * Each call builds a new DateTimeData from fresh Calendar.getInstance() values. BIRTHDAY
         * sets the end limitation to now and starts sixteen years back. The expiry types set the
         * start limitation to now, and the credit card one drops the day column. DEPARTURE and
         * ARRIVAL share one preset that also shows time and a now button.
         */
        private static DateTimeData buildForType(@DatePickerType int type) {
            switch (type) {
                case DatePickerType.BIRTHDAY:
                    return new DateTimeData.Builder()
                            .endLimitations(Calendar.getInstance())
                            .startDate(getMaxBirthDate())
                            .dateFields(Arrays.asList(DateUnitsType.DAY, DateUnitsType.MONTH, DateUnitsType.YEAR))
                            .build();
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
                case DatePickerType.DEPARTURE:
                case DatePickerType.ARRIVAL:
                    return new DateTimeData.Builder()
                            .startLimitations(Calendar.getInstance())
                            .dateFields(Arrays.asList(DateUnitsType.DAY, DateUnitsType.MONTH, DateUnitsType.YEAR))
                            .needShowTime(true)
                            .needShowNowButton(true)
                            .build();
                default:
                    return null;
            }
        }

        private static Calendar getMaxBirthDate() {
            Calendar result = Calendar.getInstance();

            // -15 - 1 subtracts sixteen years: a now in year Y gives the same day and time in year
            // Y-16.
            result.add(Calendar.YEAR, -15 - 1);

            return result;
        }
    }

}
