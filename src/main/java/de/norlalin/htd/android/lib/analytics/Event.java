/*
 * Event names passed to logEvent.
 */
package de.norlalin.htd.android.lib.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom names for analytics events
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Event {

    String LOGIN = "login";
    String LOGOUT = "logout";
    String SIGN_UP = "sign_up";


    String VIEW_ITEM_LIST = "view_item_list";
    String VIEW_SEARCH_RESULTS = "view_search_results";
    String VIEW_ITEM = "view_item";

    String ADD_PAYMENT_INFO = "add_payment_info";
    String ECOMMERCE_PURCHASE = "ecommerce_purchase";

    String SELECT_CONTENT = "select_content";

    /**
     * FirebaseTracker sends every error under this name and puts the text in the error_message
     * param.
     */
    String ERROR = "norlalin_error";


}
