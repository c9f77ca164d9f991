/*
 * Static helpers report user actions to the AppAnalytics singleton, each building an
 * AnalyticsParams through its Builder and logging it under a fixed event name. Methods that take
 * an errorMessage choose between two paths: a null or empty message logs the success event, and
 * any other text goes to onError together with the process name. Nested parameter objects (ticket,
 * route, selected content) are flattened through getParams() before they reach the builder.
 */
package de.norlalin.htd.android.lib.analytics.util;

import android.text.TextUtils;

import de.norlalin.htd.android.lib.analytics.AppAnalytics;
import de.norlalin.htd.android.lib.analytics.params.AnalyticsParams;
import de.norlalin.htd.android.lib.analytics.params.BaseParams;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.params.SelectContentParams;
import de.norlalin.htd.android.lib.analytics.params.TicketParams;

/**
 * <p>BaseTracker class.</p>
 * Logs analytics events; an error message turns the event into an error report.
 *
 */

public final class BaseTracker {

	public static void trackAddPaymentMethod(String paymentMethod) {
        AppAnalytics.getInstance().logEvent("add_payment_info", new AnalyticsParams.Builder()
                .paymentMethod(paymentMethod)
                .build());
    }

    public static void trackItemCategory(String itemCategory) {
        AppAnalytics.getInstance().logEvent("view_item_list", new AnalyticsParams.Builder()
                .itemCategory(itemCategory)
                .build());
    }

    /**
     * The ticket is added to the first builder, but only the success event uses that builder. The
     * error path builds a fresh one holding just the process name, so an error report carries no
     * ticket data. A null ticket is simply left out.
     */
    public static void trackEcommercePurchase(String processName,
                                     String errorMessage,
                                     TicketParams ticket) {
        AnalyticsParams.Builder builder = new AnalyticsParams.Builder();

        if (ticket != null) {
            builder.ticket(ticket.getParams());
        }

        // TextUtils.isEmpty counts both null and "" as success, so callers pass null when nothing
        // failed.
        if(TextUtils.isEmpty(errorMessage)) {
            AppAnalytics.getInstance().logEvent("ecommerce_purchase", builder.build());
        } else {
            AppAnalytics.getInstance().onError(errorMessage, new AnalyticsParams.Builder()
                    .processName(processName)
                    .build());
        }
    }

    public static void trackItemName(String itemName) {
        AppAnalytics.getInstance().logEvent("view_item", new AnalyticsParams.Builder()
                .itemName(itemName)
                .build());
    }

    /**
     * Content type and item id are first packed into a SelectContentParams, and its map is then
     * nested under selectContent in the event.
     */
    public static void trackSelectContent(String contentType,
                                          String itemId) {
        BaseParams params = new SelectContentParams.Builder()
                .itemId(itemId)
                .contentType(contentType)
                .build();

        AppAnalytics.getInstance().logEvent("select_content", new AnalyticsParams.Builder()
                .selectContent(params.getParams())
                .build());
    }

    /**
     * Both outcomes keep the telephone number, and the error report adds the process name on top
     * of it.
     */
    public static void trackSignUp(String processName,
                                   String errorMessage,
                                   String userTelephone) {
        if(TextUtils.isEmpty(errorMessage)) {
            AppAnalytics.getInstance().logEvent("sign_up", new AnalyticsParams.Builder()
                    .userTelephoneNumber(userTelephone)
                    .build());
        } else {
            AppAnalytics.getInstance().onError(errorMessage, new AnalyticsParams.Builder()
                    .processName(processName)
                    .userTelephoneNumber(userTelephone)
                    .build());
        }
    }

    /**
     * Follows the same split as trackSignUp, under the event name "login".
     */
    public static void trackLogin(String processName,
                                  String errorMessage,
                                  String userTelephone) {
        if(TextUtils.isEmpty(errorMessage)) {
            AppAnalytics.getInstance().logEvent("login", new AnalyticsParams.Builder()
                    .userTelephoneNumber(userTelephone)
                    .build());
        } else {
            AppAnalytics.getInstance().onError(errorMessage, new AnalyticsParams.Builder()
                    .processName(processName)
                    .userTelephoneNumber(userTelephone)
                    .build());
        }

    }

    /**
     * One builder serves both paths here, so the error report keeps the route info and adds the
     * process name. A null routeInfo is left out of both the event and the error report.
     */
    public static void trackViewSearchResults(String processName,
                                              String errorMessage,
                                              ConnectionInfoParams routeInfo) {
        AnalyticsParams.Builder builder = new AnalyticsParams.Builder();

        if (routeInfo != null) {
            builder.routeInfo(routeInfo.getParams());
        }

        if (TextUtils.isEmpty(errorMessage)) {
            AppAnalytics.getInstance().logEvent("view_search_results", builder.build());
        } else {
            AppAnalytics.getInstance().onError(errorMessage, builder
                    .processName(processName)
                    .build());
        }
    }

}
