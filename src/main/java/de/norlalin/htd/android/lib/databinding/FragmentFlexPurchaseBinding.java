/*
 * Holds typed references to the views of the fragment_flex_purchase layout so callers reach them
 * without repeated lookups. Callers either call inflate, which inflates the layout, optionally
 * adds it to a parent and passes the root to bind, or call bind directly on a root they already
 * have. bind looks up nine child views by resource id in a fixed order and hands them, with the
 * root cast to FrameLayout, to the constructor. The first view that is not found stops the lookup
 * and raises a NullPointerException naming its id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView;
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFlexPurchaseBinding implements ViewBinding {
    /**
     * Root of the inflated layout; getRoot returns it, and bind requires it to be a FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final BuyWithPaymentMethodView buyWithPaymentMethod;

    @NonNull
    public final LinearLayout checkInParamsContainer;

    @NonNull
    public final TextView flexTicketName;

    @NonNull
    public final TextView flexTicketPrice;

    @NonNull
    public final TextView flexTicketValidity;

    @NonNull
    public final TextView flexTicketVfd;

    @NonNull
    public final PaymentView paymentsView;

    @NonNull
    public final LinearLayout tariffInfoContainer;

    @NonNull
    public final TextView textTicketSummary;

    /**
     * Stores the given views as they are, with no checks of its own; bind is the path that
     * confirms each view exists before calling this.
     */
    public FragmentFlexPurchaseBinding(@NonNull FrameLayout rootView,
            @NonNull BuyWithPaymentMethodView buyWithPaymentMethod,
            @NonNull LinearLayout checkInParamsContainer, @NonNull TextView flexTicketName,
            @NonNull TextView flexTicketPrice, @NonNull TextView flexTicketValidity,
            @NonNull TextView flexTicketVfd, @NonNull PaymentView paymentsView,
            @NonNull LinearLayout tariffInfoContainer, @NonNull TextView textTicketSummary) {
        this.rootView = rootView;
        this.buyWithPaymentMethod = buyWithPaymentMethod;
        this.checkInParamsContainer = checkInParamsContainer;
        this.flexTicketName = flexTicketName;
        this.flexTicketPrice = flexTicketPrice;
        this.flexTicketValidity = flexTicketValidity;
        this.flexTicketVfd = flexTicketVfd;
        this.paymentsView = paymentsView;
        this.tariffInfoContainer = tariffInfoContainer;
        this.textTicketSummary = textTicketSummary;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    /**
     * Inflates with no parent and no attaching, so the caller must add getRoot() to a view
     * hierarchy itself.
     */
    @NonNull
    public static FragmentFlexPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFlexPurchaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which is
        // what bind needs; parent is still used to build the root's layout params. Attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.fragment_flex_purchase, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFlexPurchaseBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the view that was not
        // found. For example, if flex_ticket_price is absent, the three earlier lookups succeed,
        // id equals R.id.flex_ticket_price at the break, and the five later lookups never run.
        missingId: {
            id = R.id.buy_with_payment_method;
            BuyWithPaymentMethodView buyWithPaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (buyWithPaymentMethod == null) {
                break missingId;
            }

            id = R.id.check_in_params_container;
            LinearLayout checkInParamsContainer = ViewBindings.findChildViewById(rootView, id);
            if (checkInParamsContainer == null) {
                break missingId;
            }

            id = R.id.flex_ticket_name;
            TextView flexTicketName = ViewBindings.findChildViewById(rootView, id);
            if (flexTicketName == null) {
                break missingId;
            }

            id = R.id.flex_ticket_price;
            TextView flexTicketPrice = ViewBindings.findChildViewById(rootView, id);
            if (flexTicketPrice == null) {
                break missingId;
            }

            id = R.id.flex_ticket_validity;
            TextView flexTicketValidity = ViewBindings.findChildViewById(rootView, id);
            if (flexTicketValidity == null) {
                break missingId;
            }

            id = R.id.flex_ticket_vfd;
            TextView flexTicketVfd = ViewBindings.findChildViewById(rootView, id);
            if (flexTicketVfd == null) {
                break missingId;
            }

            id = R.id.payments_view;
            PaymentView paymentsView = ViewBindings.findChildViewById(rootView, id);
            if (paymentsView == null) {
                break missingId;
            }

            id = R.id.tariff_info_container;
            LinearLayout tariffInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (tariffInfoContainer == null) {
                break missingId;
            }

            id = R.id.text_ticket_summary;
            TextView textTicketSummary = ViewBindings.findChildViewById(rootView, id);
            if (textTicketSummary == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null; the cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new FragmentFlexPurchaseBinding((FrameLayout) rootView, buyWithPaymentMethod,
                    checkInParamsContainer, flexTicketName, flexTicketPrice, flexTicketValidity,
                    flexTicketVfd, paymentsView, tariffInfoContainer, textTicketSummary);
        }
        // Turns the numeric id left by the break into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
