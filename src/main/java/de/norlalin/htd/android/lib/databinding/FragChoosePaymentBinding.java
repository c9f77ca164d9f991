/*
 * Binds the frag_choose_payment layout, a RelativeLayout root with a single ListView child, to a
 * typed field. inflate inflates the layout and passes the root to bind, which either finds
 * payment_list and constructs the binding or throws. getRoot returns the RelativeLayout.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragChoosePaymentBinding implements ViewBinding {
    /**
     * Binding attaches no adapter; the list stays empty until the caller sets one.
     */
    @NonNull
    public final ListView paymentList;

    @NonNull
    public final RelativeLayout root;

    public FragChoosePaymentBinding(@NonNull RelativeLayout root, @NonNull ListView paymentList) {
        this.root = root;
        this.paymentList = paymentList;
    }

    /**
     * With only one required child, a missing view is rejected with an immediate throw instead of
     * the nested checks used for several children. The message names payment_list via
     * getResourceName.
     */
    @NonNull
    public static FragChoosePaymentBinding bind(@NonNull View view) {
        int id;

        id = R.id.payment_list;
        ListView paymentList = ViewBindings.findChildViewById(view, id);
        if (paymentList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // Throws ClassCastException here if the bound root is not a RelativeLayout.
        return new FragChoosePaymentBinding((RelativeLayout) view, paymentList);
    }

    @NonNull
    public static FragChoosePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static FragChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        int id = R.layout.frag_choose_payment;
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
