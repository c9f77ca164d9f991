/*
 * Wraps the item_ticket_variant layout, a ConstraintLayout root with one image view and two text
 * views, in typed fields. inflate loads the layout and hands its root to bind, which finds
 * collection_info, variant_description and variant_tickets_text in that order, stops at the first
 * one absent with a NullPointerException naming it, and otherwise casts the root and constructs
 * the binding.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTicketVariantBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView collectionInfo;

    @NonNull
    public final TextView variantDescription;

    @NonNull
    public final TextView variantTicketsText;

    public ItemTicketVariantBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView collectionInfo,
        @NonNull TextView variantDescription,
        @NonNull TextView variantTicketsText
    ) {
        this.rootView = rootView;
        this.collectionInfo = collectionInfo;
        this.variantDescription = variantDescription;
        this.variantTicketsText = variantTicketsText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTicketVariantBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root is returned detached.
        return ItemTicketVariantBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTicketVariantBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // False is passed so the inflater returns the inflated root, not the parent; addView below
        // throws NullPointerException when attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.item_ticket_variant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemTicketVariantBinding.bind(root);
    }

    @NonNull
    public static ItemTicketVariantBinding bind(@NonNull View rootView) {
        // Resolve each required child view; report the id of the first one that is missing.
        int id;
        // Each lookup stores its id first, so a break leaves id pointing at the view that was not
        // found, and later lookups are skipped.
        missingId: {
            // R.id.collection_info is the same constant ItemTicketCollectionBinding looks up,
            // since R.id values are shared across layouts; here the search covers only the views
            // under this binding's root.
            id = R.id.collection_info;
            AppCompatImageView collectionInfo = ViewBindings.findChildViewById(rootView, id);
            if (collectionInfo == null) {
                break missingId;
            }

            id = R.id.variant_description;
            TextView variantDescription = ViewBindings.findChildViewById(rootView, id);
            if (variantDescription == null) {
                break missingId;
            }

            id = R.id.variant_tickets_text;
            TextView variantTicketsText = ViewBindings.findChildViewById(rootView, id);
            if (variantTicketsText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // children were found.
            return new ItemTicketVariantBinding((ConstraintLayout) rootView, collectionInfo,
                variantDescription, variantTicketsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
