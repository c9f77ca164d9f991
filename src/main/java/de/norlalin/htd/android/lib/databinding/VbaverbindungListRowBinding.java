/*
 * Binds the vbaverbindung_list_row layout: a LinearLayout root and fifteen required child views,
 * the most of any binding here. Either inflate overload builds the tree and passes it to bind.
 * bind resolves the children one by one in a fixed order and constructs the holder only after all
 * fifteen are found. The first failed lookup ends the search and raises a NullPointerException
 * carrying that view's resource name. The fields are final and public, so code using the row reads
 * them directly instead of calling findViewById itself.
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
 * Unlike the firstrow, lastrow and viarow bindings, this one exposes no vbaverbindungListRowLine
 * field.
 */
public final class VbaverbindungListRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * From here on, the fields are in alphabetical order of their names, the same order bind uses
     * for its lookups and the constructor uses for its parameters.
     */
    @NonNull
    public final ImageView imgDir;

    @NonNull
    public final ImageView imgLive;

    @NonNull
    public final ImageView imgMapAvail;

    /**
     * A container view in its own right, yet bound by ID like the other children and not treated
     * as the root.
     */
    @NonNull
    public final RelativeLayout relLayoutLive;

    @NonNull
    public final TextView vbaverbindungListRowArrivalTime;

    @NonNull
    public final TextView vbaverbindungListRowArrivalTimeDifferenz;

    @NonNull
    public final TextView vbaverbindungListRowDestination;

    @NonNull
    public final TextView vbaverbindungListRowDirection;

    @NonNull
    public final ImageView vbaverbindungListRowIcon;

    @NonNull
    public final TextView vbaverbindungListRowInfo;

    @NonNull
    public final ImageView vbaverbindungListRowInfoIcon;

    @NonNull
    public final TextView vbaverbindungListRowStart;

    @NonNull
    public final TextView vbaverbindungListRowStartTime;

    @NonNull
    public final TextView vbaverbindungListRowStartTimeDifferenz;

    @NonNull
    public final TextView vbaverbindungListRowType;

    /**
     * Sixteen positional parameters, nine of them TextViews; swapping two of those would still
     * compile but assign views to the wrong fields, whereas bind passes each view in its declared
     * slot.
     */
    public VbaverbindungListRowBinding(
        @NonNull LinearLayout root,
        @NonNull ImageView imgDir,
        @NonNull ImageView imgLive,
        @NonNull ImageView imgMapAvail,
        @NonNull RelativeLayout relLayoutLive,
        @NonNull TextView vbaverbindungListRowArrivalTime,
        @NonNull TextView vbaverbindungListRowArrivalTimeDifferenz,
        @NonNull TextView vbaverbindungListRowDestination,
        @NonNull TextView vbaverbindungListRowDirection,
        @NonNull ImageView vbaverbindungListRowIcon,
        @NonNull TextView vbaverbindungListRowInfo,
        @NonNull ImageView vbaverbindungListRowInfoIcon,
        @NonNull TextView vbaverbindungListRowStart,
        @NonNull TextView vbaverbindungListRowStartTime,
        @NonNull TextView vbaverbindungListRowStartTimeDifferenz,
        @NonNull TextView vbaverbindungListRowType
    ) {
        this.root = root;
        this.imgDir = imgDir;
        this.imgLive = imgLive;
        this.imgMapAvail = imgMapAvail;
        this.relLayoutLive = relLayoutLive;
        this.vbaverbindungListRowArrivalTime = vbaverbindungListRowArrivalTime;
        this.vbaverbindungListRowArrivalTimeDifferenz = vbaverbindungListRowArrivalTimeDifferenz;
        this.vbaverbindungListRowDestination = vbaverbindungListRowDestination;
        this.vbaverbindungListRowDirection = vbaverbindungListRowDirection;
        this.vbaverbindungListRowIcon = vbaverbindungListRowIcon;
        this.vbaverbindungListRowInfo = vbaverbindungListRowInfo;
        this.vbaverbindungListRowInfoIcon = vbaverbindungListRowInfoIcon;
        this.vbaverbindungListRowStart = vbaverbindungListRowStart;
        this.vbaverbindungListRowStartTime = vbaverbindungListRowStartTime;
        this.vbaverbindungListRowStartTimeDifferenz = vbaverbindungListRowStartTimeDifferenz;
        this.vbaverbindungListRowType = vbaverbindungListRowType;
    }

    /**
     * Returns the same LinearLayout that bind received, narrowed from View by the covariant return
     * type.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VbaverbindungListRowBinding bind(@NonNull View view) {
        // Holds the ID of the current lookup; it must be assigned before each findChildViewById
        // call for the error message to name the right view.
        int id;
        missingId: {
            // Fifteen lookups follow, each ending the block on null; if img_live and
            // vbaverbindung_list_row_type are both absent, img_live is reported because it is
            // tried second.
            id = R.id.img_dir;
            ImageView imgDir = ViewBindings.findChildViewById(view, id);
            if (imgDir == null) {
                break missingId;
            }
            id = R.id.img_live;
            ImageView imgLive = ViewBindings.findChildViewById(view, id);
            if (imgLive == null) {
                break missingId;
            }
            id = R.id.img_map_avail;
            ImageView imgMapAvail = ViewBindings.findChildViewById(view, id);
            if (imgMapAvail == null) {
                break missingId;
            }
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
            id = R.id.vbaverbindung_list_row_direction;
            TextView vbaverbindungListRowDirection = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowDirection == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_icon;
            ImageView vbaverbindungListRowIcon = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowIcon == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_info;
            TextView vbaverbindungListRowInfo = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowInfo == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_info_icon;
            ImageView vbaverbindungListRowInfoIcon = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowInfoIcon == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_start;
            TextView vbaverbindungListRowStart = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowStart == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_start_time;
            TextView vbaverbindungListRowStartTime = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowStartTime == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_start_time_differenz;
            TextView vbaverbindungListRowStartTimeDifferenz = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowStartTimeDifferenz == null) {
                break missingId;
            }
            // A new required child needs its own lookup block in this chain, plus a matching field
            // and a constructor parameter at the same position.
            id = R.id.vbaverbindung_list_row_type;
            TextView vbaverbindungListRowType = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowType == null) {
                break missingId;
            }
            // Reached only when all fifteen lookups succeeded; the cast requires the layout's root
            // element to be a LinearLayout.
            return new VbaverbindungListRowBinding((LinearLayout) view, imgDir, imgLive, imgMapAvail,
                relLayoutLive, vbaverbindungListRowArrivalTime, vbaverbindungListRowArrivalTimeDifferenz,
                vbaverbindungListRowDestination, vbaverbindungListRowDirection, vbaverbindungListRowIcon,
                vbaverbindungListRowInfo, vbaverbindungListRowInfoIcon, vbaverbindungListRowStart,
                vbaverbindungListRowStartTime, vbaverbindungListRowStartTimeDifferenz,
                vbaverbindungListRowType);
        }
        // getResourceName expands the integer ID into its package-qualified resource name for the
        // exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VbaverbindungListRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root is returned detached and without container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VbaverbindungListRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here affects only layout parameters because attachToRoot is false;
        // attachToParent true with a null parent fails on addView.
        View view = inflater.inflate(R.layout.vbaverbindung_list_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs on the freshly inflated root, so a layout edit that drops or renames one of
        // the fifteen IDs shows up here as an exception.
        return bind(view);
    }
}
