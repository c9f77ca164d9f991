/*
 * Wraps an inflated view_additional_pm layout whose root is a NestedScrollView holding a
 * LinearLayout and a RecyclerView. The inflate methods create the tree and pass it to bind, which
 * finds the two children by id and either returns a binding with final fields or throws naming the
 * first missing view.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Create through inflate or bind so that both child views are known to be present.
 */
final public class ViewAdditionalPmBinding implements ViewBinding {
    public final NestedScrollView root;
    public final LinearLayout addPaymentMethod;
    public final RecyclerView paymentMethodsList;

    public ViewAdditionalPmBinding(NestedScrollView root, LinearLayout addPaymentMethod,
            RecyclerView paymentMethodsList) {
        this.root = root;
        this.addPaymentMethod = addPaymentMethod;
        this.paymentMethodsList = paymentMethodsList;
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    public static ViewAdditionalPmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent; the parent is otherwise used only for layout
     * params during inflation.
     */
    public static ViewAdditionalPmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_additional_pm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * viewRoot must be a NestedScrollView, or the cast below throws ClassCastException after both
     * lookups succeed.
     */
    public static ViewAdditionalPmBinding bind(View viewRoot) {
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // If both children are absent, add_payment_method is checked first and is the one
            // named in the exception.
            id = R.id.add_payment_method;
            LinearLayout addPaymentMethod = ViewBindings.findChildViewById(viewRoot, id);
            if (addPaymentMethod == null) {
                break bindMissingId;
            }
            id = R.id.payment_methods_list;
            RecyclerView paymentMethodsList = ViewBindings.findChildViewById(viewRoot, id);
            if (paymentMethodsList == null) {
                break bindMissingId;
            }
            return new ViewAdditionalPmBinding(
                (NestedScrollView) viewRoot,
                addPaymentMethod,
                paymentMethodsList);
        }

        // After a break, id still holds the missing view's id, and its resource name goes into the
        // message.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
