/*
 * Wraps an inflated view_agb_confirm layout: a LinearLayout root with a CheckBox and a TextView
 * beneath it. Both inflate methods end in bind, which finds the two children by id and either
 * returns an immutable binding or throws for the first one missing.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Obtain instances through inflate or bind, which check that both views exist.
 */
final public class ViewAgbConfirmBinding implements ViewBinding {
    public final LinearLayout root;
    public final CheckBox agbConfirmed;
    public final TextView agbMessage;

    public ViewAgbConfirmBinding(LinearLayout root, CheckBox agbConfirmed, TextView agbMessage) {
        this.root = root;
        this.agbConfirmed = agbConfirmed;
        this.agbMessage = agbMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ViewAgbConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes layout params unless attachToParent is true; then it must be non-null
     * and the root is added to it.
     */
    public static ViewAgbConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_agb_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing child, or ClassCastException if
     * viewRoot is not a LinearLayout.
     */
    public static ViewAgbConfirmBinding bind(View viewRoot) {
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // agb_confirmed is checked before agb_message, so when both are missing only
            // agb_confirmed is reported.
            id = R.id.agb_confirmed;
            CheckBox agbConfirmed = ViewBindings.findChildViewById(viewRoot, id);
            if (agbConfirmed == null) {
                break bindMissingId;
            }
            id = R.id.agb_message;
            TextView agbMessage = ViewBindings.findChildViewById(viewRoot, id);
            if (agbMessage == null) {
                break bindMissingId;
            }
            return new ViewAgbConfirmBinding(
                (LinearLayout) viewRoot,
                agbConfirmed, agbMessage);
        }

        // Reached only by a break; id still refers to the view that was not found.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
