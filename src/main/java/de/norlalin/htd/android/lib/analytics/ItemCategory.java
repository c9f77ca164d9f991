/*
 * Allowed values for the item_category param, used to mark the argument of
 * AnalyticsParams.Builder.itemCategory.
 */
package de.norlalin.htd.android.lib.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom names for param itemCategories
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemCategory {
    String BOUGHT_TICKETS_LIST = "bought_tickets_list";
    String PAYMENT_METHODS = "payment_methods";
    String CATALOG = "catalog";
}
