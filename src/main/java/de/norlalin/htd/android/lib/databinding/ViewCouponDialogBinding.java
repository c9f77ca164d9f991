/*
 * Wraps an inflated view_coupon_dialog layout: a ConstraintLayout root with an ImageView and three
 * TextViews beneath it. The inflate methods create the tree and hand it to bind. bind finds the
 * four children by id in a fixed order and either returns a binding with final fields or throws
 * for the first missing one.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Obtain instances through inflate or bind; only bind verifies that the four views exist.
 */
final public class ViewCouponDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView pcdIcon;
    public final TextView pcdMessage;
    public final TextView pcdSubMessage;
    public final TextView pcdTitle;

    /**
     * Stores the references unchecked; bind passes only views it has found.
     */
    public ViewCouponDialogBinding(ConstraintLayout root, ImageView pcdIcon, TextView pcdMessage,
            TextView pcdSubMessage, TextView pcdTitle) {
        this.root = root;
        this.pcdIcon = pcdIcon;
        this.pcdMessage = pcdMessage;
        this.pcdSubMessage = pcdSubMessage;
        this.pcdTitle = pcdTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ViewCouponDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent; otherwise the parent only provides layout
     * params during inflation.
     */
    public static ViewCouponDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_coupon_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * viewRoot must be a ConstraintLayout, or the cast at the end throws ClassCastException after
     * all four lookups succeed.
     */
    public static ViewCouponDialogBinding bind(View viewRoot) {
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // Lookups run icon, message, sub message, title. If pcd_message and pcd_title are both
            // absent, the break at pcd_message leaves id = R.id.pcd_message, and that is the one
            // reported.
            id = R.id.pcd_icon;
            ImageView pcdIcon = ViewBindings.findChildViewById(viewRoot, id);
            if (pcdIcon == null) {
                break bindMissingId;
            }
            id = R.id.pcd_message;
            TextView pcdMessage = ViewBindings.findChildViewById(viewRoot, id);
            if (pcdMessage == null) {
                break bindMissingId;
            }
            id = R.id.pcd_sub_message;
            TextView pcdSubMessage = ViewBindings.findChildViewById(viewRoot, id);
            if (pcdSubMessage == null) {
                break bindMissingId;
            }
            id = R.id.pcd_title;
            TextView pcdTitle = ViewBindings.findChildViewById(viewRoot, id);
            if (pcdTitle == null) {
                break bindMissingId;
            }
            // Reached only when all four lookups returned a view.
            return new ViewCouponDialogBinding(
                (ConstraintLayout) viewRoot,
                pcdIcon, pcdMessage, pcdSubMessage, pcdTitle);
        }

        // Only reached after a break, so id names the view that was not found in the exception
        // message.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
