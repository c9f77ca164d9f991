/*
 * Inflates or binds the frag_verify_coupon layout, a ConstraintLayout root with one ViewSwitcher
 * child. inflate builds the tree and forwards it to bind. bind returns the binding only if the
 * ViewSwitcher is found and otherwise throws naming it.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag verify coupon binding.
 */
public final class FragVerifyCouponBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ViewSwitcher viewSwitcher;

    public FragVerifyCouponBinding(@NonNull ConstraintLayout root, @NonNull ViewSwitcher viewSwitcher) {
        this.root = root;
        this.viewSwitcher = viewSwitcher;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragVerifyCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragVerifyCouponBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params while inflating; attaching follows as a
        // separate step and needs a non-null parent.
        View root = inflater.inflate(R.layout.frag_verify_coupon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragVerifyCouponBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            id = R.id.view_switcher;
            ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            // The root cast assumes the layout's root is a ConstraintLayout; any other root type
            // makes it throw ClassCastException.
            return new FragVerifyCouponBinding((ConstraintLayout) rootView, viewSwitcher);
        }
        // Only reached after the break, when id holds R.id.view_switcher.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
