package de.norlalin.htd.android.lib.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ISO 4217 names for param currencies
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Currency {
    /**
     * Value for TicketParams.currency. The annotation is only checked in source.
     */
    String EURO = "EUR";
}
