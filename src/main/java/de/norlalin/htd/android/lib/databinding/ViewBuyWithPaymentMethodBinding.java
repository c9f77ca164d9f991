/*
 * Holds direct references to an inflated view_buy_with_payment_method layout: a LinearLayout root
 * and nine required views beneath it, among them a ButtonWithProgress, a SlideView and two
 * containers, each with a name TextView. Both inflate methods create the tree and pass it to bind.
 * bind looks up all nine children by id in a fixed order and either builds the binding or throws
 * for the first one it cannot find. All fields are final, so a binding keeps the same views for
 * its whole life.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.base.ButtonWithProgress;
import de.norlalin.htd.android.lib.ui.view.slide.SlideView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances should come from inflate or bind, since the constructor checks nothing.
 */
final public class ViewBuyWithPaymentMethodBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageButton btnEditPm;
    public final ButtonWithProgress btnKaufen;
    public final AppCompatImageButton btnRemoveCoupon;
    public final SlideView checkInView;
    /**
     * Typed as plain View, so only base View methods are available through this field without a
     * cast.
     */
    public final View paymentDivider;
    public final LinearLayout selectedCouponContainer;
    public final TextView selectedCouponName;
    public final LinearLayout selectedPmContainer;
    public final TextView selectedPmName;

    /**
     * Assigns all ten references unchecked; bind calls this only after every lookup returned a
     * view.
     */
    public ViewBuyWithPaymentMethodBinding(LinearLayout root, AppCompatImageButton btnEditPm,
            ButtonWithProgress btnKaufen, AppCompatImageButton btnRemoveCoupon, SlideView checkInView,
            View paymentDivider, LinearLayout selectedCouponContainer, TextView selectedCouponName,
            LinearLayout selectedPmContainer, TextView selectedPmName) {
        this.root = root;
        this.btnEditPm = btnEditPm;
        this.btnKaufen = btnKaufen;
        this.btnRemoveCoupon = btnRemoveCoupon;
        this.checkInView = checkInView;
        this.paymentDivider = paymentDivider;
        this.selectedCouponContainer = selectedCouponContainer;
        this.selectedCouponName = selectedCouponName;
        this.selectedPmContainer = selectedPmContainer;
        this.selectedPmName = selectedPmName;
    }

    /**
     * Returns the root as a LinearLayout, so callers need no cast for layout-specific calls.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ViewBuyWithPaymentMethodBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed with attachToRoot false so the inflater builds matching layout params
     * without adding the view. The view is added separately when attachToParent is true, and only
     * then must parent be non-null.
     */
    public static ViewBuyWithPaymentMethodBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_buy_with_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException with the resource name of the first missing child, or
     * ClassCastException at the final cast if viewRoot is not a LinearLayout.
     */
    public static ViewBuyWithPaymentMethodBinding bind(View viewRoot) {
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // The order here decides which view is reported. For example, with check_in_view and
            // selected_pm_name both missing, the break at check_in_view comes first, leaving id =
            // R.id.check_in_view for the message.
            id = R.id.btn_edit_pm;
            AppCompatImageButton btnEditPm = ViewBindings.findChildViewById(viewRoot, id);
            if (btnEditPm == null) {
                break bindMissingId;
            }
            // The resource id is spelled btn_Kaufen, and that exact spelling is what an error
            // message would show.
            id = R.id.btn_Kaufen;
            ButtonWithProgress btnKaufen = ViewBindings.findChildViewById(viewRoot, id);
            if (btnKaufen == null) {
                break bindMissingId;
            }
            id = R.id.btn_remove_coupon;
            AppCompatImageButton btnRemoveCoupon =
                    ViewBindings.findChildViewById(viewRoot, id);
            if (btnRemoveCoupon == null) {
                break bindMissingId;
            }
            id = R.id.check_in_view;
            SlideView checkInView = ViewBindings.findChildViewById(viewRoot, id);
            if (checkInView == null) {
                break bindMissingId;
            }
            id = R.id.payment_divider;
            View paymentDivider = ViewBindings.findChildViewById(viewRoot, id);
            if (paymentDivider == null) {
                break bindMissingId;
            }
            id = R.id.selected_coupon_container;
            LinearLayout selectedCouponContainer = ViewBindings.findChildViewById(viewRoot, id);
            if (selectedCouponContainer == null) {
                break bindMissingId;
            }
            id = R.id.selected_coupon_name;
            TextView selectedCouponName = ViewBindings.findChildViewById(viewRoot, id);
            if (selectedCouponName == null) {
                break bindMissingId;
            }
            id = R.id.selected_pm_container;
            LinearLayout selectedPmContainer = ViewBindings.findChildViewById(viewRoot, id);
            if (selectedPmContainer == null) {
                break bindMissingId;
            }
            id = R.id.selected_pm_name;
            TextView selectedPmName = ViewBindings.findChildViewById(viewRoot, id);
            if (selectedPmName == null) {
                break bindMissingId;
            }
            // Reached only when all nine lookups succeeded.
            return new ViewBuyWithPaymentMethodBinding(
                (LinearLayout) viewRoot,
                btnEditPm, btnKaufen, btnRemoveCoupon, checkInView, paymentDivider,
                selectedCouponContainer, selectedCouponName, selectedPmContainer, selectedPmName);
        }

        // Reached only by a break; id still holds the missing view's id, and getResourceName turns
        // it into a readable name.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
