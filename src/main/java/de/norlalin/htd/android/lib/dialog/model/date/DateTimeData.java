/*
 * Immutable description of a date picker. It holds optional start and end limitation Calendars, a
 * start date, an ordered list of DateUnitsType codes, and flags for showing time and a now button.
 * Values are set through the fluent Builder and taken by reference in the private constructor.
 */
package de.norlalin.htd.android.lib.dialog.model.date;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimeData {

    private final Calendar startLimitations;
    private final Calendar endLimitations;
    private final Calendar startDate;

    private final List<Integer> dateFields;

    private final boolean needShowTime;
    private final boolean needShowNowButton;

    /**
     * Stores the builder's references unchanged, so later mutation of a passed Calendar or list is
     * visible through the getters.
     */
    private DateTimeData(Builder builder) {
        this.startLimitations = builder.startLimitations;
        this.endLimitations = builder.endLimitations;
        this.startDate = builder.startDate;
        this.dateFields = builder.dateFields;
        this.needShowTime = builder.needShowTime;
        this.needShowNowButton = builder.needShowNowButton;
    }

    public List<Integer> getDateFields() {
        return dateFields;
    }

    public Calendar getEndLimitations() {
        return endLimitations;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getStartLimitations() {
        return startLimitations;
    }

    public boolean isNeedShowNowButton() {
        return needShowNowButton;
    }

    public boolean isNeedShowTime() {
        return needShowTime;
    }

    public final static class Builder {

        /**
         * All three Calendars stay null unless set.
         */
        private Calendar startLimitations;
        private Calendar endLimitations;
        private Calendar startDate;

        /**
         * Defaults to day, month, year; Arrays.asList gives a fixed-size list, so add or remove on
         * getDateFields() throws UnsupportedOperationException.
         */
        private List<Integer> dateFields = Arrays.asList(DateUnitsType.DAY, DateUnitsType.MONTH, DateUnitsType.YEAR);

        /**
         * Both flags default to false.
         */
        private boolean needShowTime = false;
        private boolean needShowNowButton = false;

        public DateTimeData.Builder startLimitations(Calendar startLimitations) {
            this.startLimitations = startLimitations;
            return this;
        }

        public DateTimeData.Builder endLimitations(Calendar endLimitations) {
            this.endLimitations = endLimitations;
            return this;
        }

        public DateTimeData.Builder startDate(Calendar startDate) {
            this.startDate = startDate;
            return this;
        }

        public DateTimeData.Builder dateFields(List<Integer> dateFields) {
            this.dateFields = dateFields;
            return this;
        }

        public Builder needShowTime(boolean needShowTime) {
            this.needShowTime = needShowTime;
            return this;
        }

        public Builder needShowNowButton(boolean needShowNowButton) {
            this.needShowNowButton = needShowNowButton;
            return this;
        }

        /**
         * Each build() creates a new DateTimeData, but repeated builds share the same Calendar and
         * list objects.
         */
        public DateTimeData build() {
            return new DateTimeData(this);
        }

    }

}
