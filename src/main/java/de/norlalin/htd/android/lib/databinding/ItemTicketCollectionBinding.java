/*
 * Wraps the item_ticket_collection layout, whose root is a FrameLayout, in typed fields for two
 * text views, two image views, an info container and a RecyclerView. inflate loads the layout and
 * always finishes in bind, which finds the six children by id in a fixed order, casts the root and
 * builds the instance. A layout lacking any of those ids makes bind throw NullPointerException
 * naming the first absent one, so every layout variant must keep all six.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTicketCollectionBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView collectionDescription;

    @NonNull
    public final TextView collectionFrom;

    @NonNull
    public final AppCompatImageView collectionInfo;

    @NonNull
    public final LinearLayout collectionInfoContainer;

    @NonNull
    public final AppCompatImageView editBtn;

    @NonNull
    public final RecyclerView ticketList;

    public ItemTicketCollectionBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView collectionDescription,
        @NonNull TextView collectionFrom,
        @NonNull AppCompatImageView collectionInfo,
        @NonNull LinearLayout collectionInfoContainer,
        @NonNull AppCompatImageView editBtn,
        @NonNull RecyclerView ticketList
    ) {
        this.rootView = rootView;
        this.collectionDescription = collectionDescription;
        this.collectionFrom = collectionFrom;
        this.collectionInfo = collectionInfo;
        this.collectionInfoContainer = collectionInfoContainer;
        this.editBtn = editBtn;
        this.ticketList = ticketList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTicketCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach; the root gets no layout
        // params from a container.
        return ItemTicketCollectionBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTicketCollectionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passes false and attaches afterwards so root is always the inflated FrameLayout;
        // attachToParent true needs a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_ticket_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemTicketCollectionBinding.bind(root);
    }

    @NonNull
    public static ItemTicketCollectionBinding bind(@NonNull View rootView) {
        // Resolve each required child view; report the id of the first one that is missing.
        int id;
        // id is set before each lookup so the throw below names whichever view broke out first;
        // edit_btn, for example, is reported only when both text views, collection_info and the
        // container were found. A view with the right id but a different class fails at the
        // assignment with ClassCastException instead.
        missingId: {
            id = R.id.collection_description;
            TextView collectionDescription = ViewBindings.findChildViewById(rootView, id);
            if (collectionDescription == null) {
                break missingId;
            }

            id = R.id.collection_from;
            TextView collectionFrom = ViewBindings.findChildViewById(rootView, id);
            if (collectionFrom == null) {
                break missingId;
            }

            id = R.id.collection_info;
            AppCompatImageView collectionInfo = ViewBindings.findChildViewById(rootView, id);
            if (collectionInfo == null) {
                break missingId;
            }

            id = R.id.collection_info_container;
            LinearLayout collectionInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (collectionInfoContainer == null) {
                break missingId;
            }

            id = R.id.edit_btn;
            AppCompatImageView editBtn = ViewBindings.findChildViewById(rootView, id);
            if (editBtn == null) {
                break missingId;
            }

            id = R.id.ticket_list;
            RecyclerView ticketList = ViewBindings.findChildViewById(rootView, id);
            if (ticketList == null) {
                break missingId;
            }

            // The root is cast only after all six children were found, so a root that is not a
            // FrameLayout throws ClassCastException here, never the missing-view exception.
            return new ItemTicketCollectionBinding((FrameLayout) rootView, collectionDescription,
                collectionFrom, collectionInfo, collectionInfoContainer, editBtn, ticketList);
        }
        // Reached only by a break; the resource name of the failed id makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
