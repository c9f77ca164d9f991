/*
 * Wraps the item_ticket_in_group layout, a LinearLayout root with two text views and one image
 * view, in typed fields. The inflate overloads load the layout and pass its root to bind, which
 * looks up passenger, ticket_name and ticket_remove in that order and throws NullPointerException
 * naming the first one it cannot find. Otherwise it casts the root and builds the instance.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTicketInGroupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView passenger;

    @NonNull
    public final TextView ticketName;

    @NonNull
    public final ImageView ticketRemove;

    public ItemTicketInGroupBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView passenger,
        @NonNull TextView ticketName,
        @NonNull ImageView ticketRemove
    ) {
        this.rootView = rootView;
        this.passenger = passenger;
        this.ticketName = ticketName;
        this.ticketRemove = ticketRemove;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTicketInGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root is returned detached and without layout params from a
        // container.
        return ItemTicketInGroupBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTicketInGroupBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // False is passed so root is the inflated layout, not the parent; with attachToParent true
        // the parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_ticket_in_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemTicketInGroupBinding.bind(root);
    }

    @NonNull
    public static ItemTicketInGroupBinding bind(@NonNull View rootView) {
        // Resolve each required child view; report the id of the first one that is missing.
        int id;
        // id always holds the id of the lookup in progress, which the throw after the block
        // reports; if passenger and ticket_name exist but ticket_remove does not, the message ends
        // in id/ticket_remove.
        missingId: {
            id = R.id.passenger;
            TextView passenger = ViewBindings.findChildViewById(rootView, id);
            if (passenger == null) {
                break missingId;
            }

            id = R.id.ticket_name;
            TextView ticketName = ViewBindings.findChildViewById(rootView, id);
            if (ticketName == null) {
                break missingId;
            }

            id = R.id.ticket_remove;
            ImageView ticketRemove = ViewBindings.findChildViewById(rootView, id);
            if (ticketRemove == null) {
                break missingId;
            }

            // Casting the root fails with ClassCastException if the layout root is not a
            // LinearLayout.
            return new ItemTicketInGroupBinding((LinearLayout) rootView, passenger, ticketName,
                ticketRemove);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
