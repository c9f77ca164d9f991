/*
 * Key strings for the params. The nested interfaces group the keys for ticket, connection-info and
 * content params. Once those sets are merged into one AnalyticsParams, all keys end up side by
 * side in one bundle, so a key must not be reused for a different meaning.
 */
package de.norlalin.htd.android.lib.analytics.params;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Params {
    String REGION_KVP_ID = "region_kvp_id";
    String TARIFF_PV_ID = "tariff_pv_id";
    String ITEM_CATEGORY = "item_category";
    String ITEM_NAME = "item_name";
    String PAYMENT_METHOD = "payment_method";
    String USER_TELEPHONE_NUMBER = "user_telephone_number";
    String PROCESS_NAME = "process_name";
    String TICKET = "ticket";
    String NAVIGATION_STACK = "navigation_stack";
    String ERROR_MESSAGE = "error_message";

    /**
     * Keys filled in by TicketParams.Builder.
     */
    interface Ticket {
        String VALUE = "value";
        String CURRENCY = "currency";
        String START_DATE = "start_date";
        String END_DATE = "end_date";
        String ORIGIN = "origin";
        String DESTINATION = "destination";
        String IS_FAVORITE = "is_favorite";
    }

    interface ConnectionInfo {
        String SEARCH_TERM = "search_term";
    }

    interface Content {
        String CONTENT_TYPE = "content_type";
        String ITEM_ID =  "item_id";
    }
}
