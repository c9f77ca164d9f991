/*
 * Allowed values for the item_name param, used to mark the argument of
 * AnalyticsParams.Builder.itemName, such as the buy_again or change_pin actions.
 */
package de.norlalin.htd.android.lib.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom names for param itemName
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemName {
    String BUY_AGAIN = "buy_again";
    String REQUEST_NEW_PIN = "request_new_pin";
    String CHANGE_PIN = "change_pin";
    String BIOMETRY_ON = "biometry_on";
    String BIOMETRY_OFF = "biometry_off";
}
