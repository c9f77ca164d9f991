/*
 * Provides typed references into the vbaverbindung_list_viarow layout: a LinearLayout root holding
 * a RelativeLayout, three TextViews and two ImageViews. Its fields and lookup order match
 * VbaverbindungListLastrowBinding exactly; only the inflated layout resource differs. Inflation
 * always finishes in bind, which checks each of the six children in turn and throws a
 * NullPointerException with the resource name of the first one absent.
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

public final class VbaverbindungListViarowBinding implements ViewBinding {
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
     * The parameter order must match the call in bind; with three TextView parameters in a row,
     * swapping any two would compile and assign the wrong fields.
     */
    public VbaverbindungListViarowBinding(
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

    /**
     * Returns the root passed in by bind, typed as LinearLayout rather than plain View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VbaverbindungListViarowBinding bind(@NonNull View view) {
        // Assigned before every lookup so that, when the block is left early, it names the view
        // that failed.
        int id;
        missingId: {
            // Six lookups run in sequence; if only the destination icon is missing, the first four
            // succeed and the fifth triggers the break.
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
            // All children were found; the cast to LinearLayout throws ClassCastException if the
            // layout's root element has another type.
            return new VbaverbindungListViarowBinding((LinearLayout) view, relLayoutLive,
                vbaverbindungListRowArrivalTime, vbaverbindungListRowArrivalTimeDifferenz,
                vbaverbindungListRowDestination, vbaverbindungListRowDestinationIconLive,
                vbaverbindungListRowLine);
        }
        // Runs only after a break: getResourceName maps the stored ID to its resource name, which
        // is appended to the fixed message prefix.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VbaverbindungListViarowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is detached and has no container-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VbaverbindungListViarowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent only contributes layout parameters; attaching is left
        // to addView, which requires a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.vbaverbindung_list_viarow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind checks the newly inflated tree, so an ID removed from the layout is reported here
        // as an exception.
        return bind(view);
    }
}
