/*
 * Gives typed access to the views of the vbaverbindung_list_lastrow layout, whose LinearLayout
 * root contains a RelativeLayout, three TextViews and two ImageViews. Both inflate overloads end
 * in bind, which resolves the six children by ID one after another. bind builds the holder only
 * when every child is present. A missing child makes bind throw a NullPointerException naming the
 * resource, so a caller never receives an instance with an unset field.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Has the same fields as VbaverbindungListViarowBinding but binds a different layout resource, and
 * the two types are not interchangeable.
 */
public final class VbaverbindungListLastrowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RelativeLayout relLayoutLive;

    @NonNull
    public final TextView vbaverbindungListRowArrivalTime;

    @NonNull
    public final TextView vbaverbindungListRowArrivalTimeDifferenz;

    @NonNull
    public final TextView vbaverbindungListRowDestination;

    @NonNull
    public final ImageView vbaverbindungListRowDestinationIconLive;

    @NonNull
    public final ImageView vbaverbindungListRowLine;

    /**
     * No checks are made here; the non-null annotations are not enforced at runtime, and only bind
     * guarantees real views from one tree.
     */
    public VbaverbindungListLastrowBinding(
        @NonNull LinearLayout root,
        @NonNull RelativeLayout relLayoutLive,
        @NonNull TextView vbaverbindungListRowArrivalTime,
        @NonNull TextView vbaverbindungListRowArrivalTimeDifferenz,
        @NonNull TextView vbaverbindungListRowDestination,
        @NonNull ImageView vbaverbindungListRowDestinationIconLive,
        @NonNull ImageView vbaverbindungListRowLine
    ) {
        this.root = root;
        this.relLayoutLive = relLayoutLive;
        this.vbaverbindungListRowArrivalTime = vbaverbindungListRowArrivalTime;
        this.vbaverbindungListRowArrivalTimeDifferenz = vbaverbindungListRowArrivalTimeDifferenz;
        this.vbaverbindungListRowDestination = vbaverbindungListRowDestination;
        this.vbaverbindungListRowDestinationIconLive = vbaverbindungListRowDestinationIconLive;
        this.vbaverbindungListRowLine = vbaverbindungListRowLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VbaverbindungListLastrowBinding bind(@NonNull View view) {
        // Set before each lookup so that, after a break, it identifies the view that was not
        // found.
        int id;
        missingId: {
            // Lookups run from relLayoutLive to the row line; if the arrival time and the
            // destination are both absent, the arrival time ID is the one reported.
            id = R.id.relLayoutLive;
            RelativeLayout relLayoutLive = ViewBindings.findChildViewById(view, id);
            if (relLayoutLive == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_arrival_time;
            TextView vbaverbindungListRowArrivalTime = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowArrivalTime == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_arrival_time_differenz;
            TextView vbaverbindungListRowArrivalTimeDifferenz = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowArrivalTimeDifferenz == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_destination;
            TextView vbaverbindungListRowDestination = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowDestination == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_destination_icon_live;
            ImageView vbaverbindungListRowDestinationIconLive = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowDestinationIconLive == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_line;
            ImageView vbaverbindungListRowLine = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowLine == null) {
                break missingId;
            }
            // Every child was found; the root is cast to LinearLayout, which throws
            // ClassCastException if the layout's root element is some other type.
            return new VbaverbindungListLastrowBinding((LinearLayout) view, relLayoutLive,
                vbaverbindungListRowArrivalTime, vbaverbindungListRowArrivalTimeDifferenz,
                vbaverbindungListRowDestination, vbaverbindungListRowDestinationIconLive,
                vbaverbindungListRowLine);
        }
        // The labeled block falls through to here only on a break, so id names the first missing
        // view in lookup order.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VbaverbindungListLastrowBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so no container influences the inflated root's layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VbaverbindungListLastrowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching is done by addView below, which throws if
        // attachToParent is true and parent is null.
        View view = inflater.inflate(R.layout.vbaverbindung_list_lastrow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
