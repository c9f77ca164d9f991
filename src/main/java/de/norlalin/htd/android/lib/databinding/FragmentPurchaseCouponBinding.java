/*
 * Binds the fragment_purchase_coupon layout, a ConstraintLayout root with a PaymentView, a
 * BuyWithPaymentMethodView, two TextViews and a ListView. inflate builds the layout, attaches it
 * to a parent only if asked, and calls bind. bind finds the five views in a fixed order and passes
 * them to the constructor. It throws a NullPointerException naming the first view it cannot find,
 * and does not search for the rest.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView;
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPurchaseCouponBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind requires it to be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PaymentView paymentsView;

    @NonNull
    public final BuyWithPaymentMethodView pcBuyWithPaymentMethod;

    @NonNull
    public final TextView pcOrganisationSpecific;

    @NonNull
    public final TextView pcValue;

    @NonNull
    public final ListView selectListview;

    /**
     * Holds the views as passed; bind is the path that makes sure each one was found first.
     */
    public FragmentPurchaseCouponBinding(@NonNull ConstraintLayout rootView,
            @NonNull PaymentView paymentsView,
            @NonNull BuyWithPaymentMethodView pcBuyWithPaymentMethod,
            @NonNull TextView pcOrganisationSpecific, @NonNull TextView pcValue,
            @NonNull ListView selectListview) {
        this.rootView = rootView;
        this.paymentsView = paymentsView;
        this.pcBuyWithPaymentMethod = pcBuyWithPaymentMethod;
        this.pcOrganisationSpecific = pcOrganisationSpecific;
        this.pcValue = pcValue;
        this.selectListview = selectListview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * Inflates with no parent, leaving it to the caller to put getRoot() into a view hierarchy.
     */
    @NonNull
    public static FragmentPurchaseCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchaseCouponBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root instead of parent, which bind needs;
        // parent only supplies layout params until the explicit addView.
        View root = inflater.inflate(R.layout.fragment_purchase_coupon, parent, false);
        // attachToParent true together with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPurchaseCouponBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // id always holds the view currently searched for, so a break reports it. For example, if
        // pc_value is missing, payments_view, pc_buy_with_payment_method and
        // pc_organisation_specific are found, the break leaves id at R.id.pc_value, and
        // select_listview is never searched.
        missingId: {
            id = R.id.payments_view;
            PaymentView paymentsView = ViewBindings.findChildViewById(rootView, id);
            if (paymentsView == null) {
                break missingId;
            }

            id = R.id.pc_buy_with_payment_method;
            BuyWithPaymentMethodView pcBuyWithPaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (pcBuyWithPaymentMethod == null) {
                break missingId;
            }

            id = R.id.pc_organisation_specific;
            TextView pcOrganisationSpecific = ViewBindings.findChildViewById(rootView, id);
            if (pcOrganisationSpecific == null) {
                break missingId;
            }

            id = R.id.pc_value;
            TextView pcValue = ViewBindings.findChildViewById(rootView, id);
            if (pcValue == null) {
                break missingId;
            }

            id = R.id.select_listview;
            ListView selectListview = ViewBindings.findChildViewById(rootView, id);
            if (selectListview == null) {
                break missingId;
            }

            // Only reached when all five lookups returned non-null; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentPurchaseCouponBinding((ConstraintLayout) rootView, paymentsView,
                    pcBuyWithPaymentMethod, pcOrganisationSpecific, pcValue, selectListview);
        }
        // Converts the id left by the break into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
