/*
 * Wraps the item_verbindung layout, a LinearLayout root holding four text views, in typed fields.
 * Both inflate overloads load the layout and finish in bind, which looks up verb_add, verb_price,
 * verb_title and verb_types in that order; the first one missing aborts with a
 * NullPointerException naming it, otherwise the root is cast and the binding constructed.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVerbindungBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView verbAdd;

    @NonNull
    public final TextView verbPrice;

    @NonNull
    public final TextView verbTitle;

    @NonNull
    public final TextView verbTypes;

    public ItemVerbindungBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView verbAdd,
        @NonNull TextView verbPrice,
        @NonNull TextView verbTitle,
        @NonNull TextView verbTypes
    ) {
        this.rootView = rootView;
        this.verbAdd = verbAdd;
        this.verbPrice = verbPrice;
        this.verbTitle = verbTitle;
        this.verbTypes = verbTypes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVerbindungBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root stays detached and has no container layout params.
        return ItemVerbindungBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVerbindungBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // False here keeps root as the inflated layout; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_verbindung, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemVerbindungBinding.bind(root);
    }

    @NonNull
    public static ItemVerbindungBinding bind(@NonNull View rootView) {
        // Resolve each required child view; report the id of the first one that is missing.
        int id;
        // id tracks the current lookup so the throw after the block can name it. Example: with
        // verb_add and verb_price present but verb_title absent, the loop of checks stops there,
        // verb_types is never looked up, and the message ends in id/verb_title.
        missingId: {
            id = R.id.verb_add;
            TextView verbAdd = ViewBindings.findChildViewById(rootView, id);
            if (verbAdd == null) {
                break missingId;
            }

            id = R.id.verb_price;
            TextView verbPrice = ViewBindings.findChildViewById(rootView, id);
            if (verbPrice == null) {
                break missingId;
            }

            id = R.id.verb_title;
            TextView verbTitle = ViewBindings.findChildViewById(rootView, id);
            if (verbTitle == null) {
                break missingId;
            }

            id = R.id.verb_types;
            TextView verbTypes = ViewBindings.findChildViewById(rootView, id);
            if (verbTypes == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new ItemVerbindungBinding((LinearLayout) rootView, verbAdd, verbPrice, verbTitle,
                verbTypes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
