/*
 * Binds the frag_wsw_new_abo_items layout. Its root is a NestedScrollView, and its children are a
 * BrandedButton, two ImageViews, a RecyclerView, a BrandedTextView and a plain TextView. inflate
 * creates the tree and forwards it to bind, which resolves the six children in the order of the
 * constructor's parameters. The binding is built only when all six exist. At the first absent
 * child, bind stops and throws with that child's resource name, so the caller never receives a
 * binding holding a null view.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag wsw new abo items binding.
 */
public final class FragWswNewAboItemsBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final BrandedButton buttonNext;

    @NonNull
    public final ImageView imageTicket1000;

    @NonNull
    public final ImageView imageTicket2000;

    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final BrandedTextView ticketText;

    /**
     * Found by R.id.title; the search covers only views below this root, so a view with the same
     * id elsewhere in the window is not picked up.
     */
    @NonNull
    public final TextView title;

    public FragWswNewAboItemsBinding(@NonNull NestedScrollView root,
                                      @NonNull BrandedButton buttonNext, @NonNull ImageView imageTicket1000,
                                      @NonNull ImageView imageTicket2000, @NonNull RecyclerView itemsList,
                                      @NonNull BrandedTextView ticketText, @NonNull TextView title) {
        this.root = root;
        this.buttonNext = buttonNext;
        this.imageTicket1000 = imageTicket1000;
        this.imageTicket2000 = imageTicket2000;
        this.itemsList = itemsList;
        this.ticketText = ticketText;
        this.title = title;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static FragWswNewAboItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWswNewAboItemsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only affects layout params while inflating; addView does the attaching, so
        // attachToParent true demands a non-null parent.
        View root = inflater.inflate(R.layout.frag_wsw_new_abo_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWswNewAboItemsBinding bind(@NonNull View rootView) {

        int id;
        // Each lookup sets id before searching, so after a break id names exactly the child that
        // was null. For example, with button_next and image_ticket1000 present but
        // image_ticket2000 absent, the error names image_ticket2000, and items_list, ticket_text
        // and title are never searched.
        missingId:
        {
            id = R.id.button_next;
            BrandedButton buttonNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.image_ticket1000;
            ImageView imageTicket1000 = ViewBindings.findChildViewById(rootView, id);
            if (imageTicket1000 == null) {
                break missingId;
            }

            id = R.id.image_ticket2000;
            ImageView imageTicket2000 = ViewBindings.findChildViewById(rootView, id);
            if (imageTicket2000 == null) {
                break missingId;
            }

            id = R.id.items_list;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = R.id.ticket_text;
            BrandedTextView ticketText = ViewBindings.findChildViewById(rootView, id);
            if (ticketText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The NestedScrollView cast is the last check; a layout with another root type throws
            // ClassCastException here.
            return new FragWswNewAboItemsBinding((NestedScrollView) rootView, buttonNext, imageTicket1000,
                    imageTicket2000, itemsList, ticketText, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
