/*
 * Builds a params set that describes a ticket: price, currency, dates, origin, destination and
 * whether it is a favourite. Its getParams result is merged into an event through
 * AnalyticsParams.Builder.ticket.
 */
package de.norlalin.htd.android.lib.analytics.params;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.analytics.Currency;

import unnamed.Param;

public final class TicketParams extends BaseParams {

    public TicketParams(@NonNull Builder builder) {
        super(builder.params);
    }

    public static final class Builder extends BaseParams.BaseBuilder {

        public Builder() {
            super();
        }

        public TicketParams build() {
            return new TicketParams(this);
        }

        public Builder currency(@Currency String value) {
            params.add(new Param<>(Params.Ticket.CURRENCY, value));
            return this;
        }

        public Builder destination(String value) {
            params.add(new Param<>(Params.Ticket.DESTINATION, value));
            return this;
        }

        public Builder endDate(String value) {
            params.add(new Param<>(Params.Ticket.END_DATE, value));
            return this;
        }

        /**
         * The boolean is stored as the String "true" or "false", because putParam skips Boolean
         * values.
         */
        public Builder isFavorite(boolean value) {
            params.add(new Param<>(Params.Ticket.IS_FAVORITE, value ? "true" : "false"));
            return this;
        }

        public Builder origin(String value) {
            params.add(new Param<>(Params.Ticket.ORIGIN, value));
            return this;
        }

        public Builder startDate(String value) {
            params.add(new Param<>(Params.Ticket.START_DATE, value));
            return this;
        }

        /**
         * The value stays a Double, so putParam stores it with putDouble. A null value is dropped
         * by both putParam and getMapParameters.
         */
        public Builder value(Double value) {
            params.add(new Param<>(Params.Ticket.VALUE, value));
            return this;
        }
    }

}
