/*
 * Holds typed references to the views of the vbaverbindung_list_firstrow layout, a LinearLayout
 * root with six required children. Either inflate overload inflates that layout and hands the
 * result to bind. bind looks up each child by resource ID in a fixed order and passes all seven
 * views to the constructor. If any lookup returns null, bind stops there and throws, so no partly
 * filled instance is ever returned.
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
 * Implementing ViewBinding lets callers reach the root view through getRoot without knowing the
 * concrete layout type.
 */
public final class VbaverbindungListFirstrowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RelativeLayout relLayoutLive;

    @NonNull
    public final ImageView vbaverbindungListRowLine;

    @NonNull
    public final TextView vbaverbindungListRowStart;

    @NonNull
    public final ImageView vbaverbindungListRowStartIconLive;

    @NonNull
    public final TextView vbaverbindungListRowStartTime;

    @NonNull
    public final TextView vbaverbindungListRowStartTimeDifferenz;

    /**
     * Stores the given references without any null or type checks, so a caller that bypasses bind
     * must pass matching views itself.
     */
    public VbaverbindungListFirstrowBinding(
        @NonNull LinearLayout root,
        @NonNull RelativeLayout relLayoutLive,
        @NonNull ImageView vbaverbindungListRowLine,
        @NonNull TextView vbaverbindungListRowStart,
        @NonNull ImageView vbaverbindungListRowStartIconLive,
        @NonNull TextView vbaverbindungListRowStartTime,
        @NonNull TextView vbaverbindungListRowStartTimeDifferenz
    ) {
        this.root = root;
        this.relLayoutLive = relLayoutLive;
        this.vbaverbindungListRowLine = vbaverbindungListRowLine;
        this.vbaverbindungListRowStart = vbaverbindungListRowStart;
        this.vbaverbindungListRowStartIconLive = vbaverbindungListRowStartIconLive;
        this.vbaverbindungListRowStartTime = vbaverbindungListRowStartTime;
        this.vbaverbindungListRowStartTimeDifferenz = vbaverbindungListRowStartTimeDifferenz;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VbaverbindungListFirstrowBinding bind(@NonNull View view) {
        // id is assigned before each lookup, so when a lookup fails, the code after the labeled
        // block knows which view was absent.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first null; if relLayoutLive and the
            // row line are both missing, only relLayoutLive is reported.
            id = R.id.relLayoutLive;
            RelativeLayout relLayoutLive = ViewBindings.findChildViewById(view, id);
            if (relLayoutLive == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_line;
            ImageView vbaverbindungListRowLine = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowLine == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_start;
            TextView vbaverbindungListRowStart = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowStart == null) {
                break missingId;
            }
            id = R.id.vbaverbindung_list_row_start_icon_live;
            ImageView vbaverbindungListRowStartIconLive = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowStartIconLive == null) {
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
            // The cast assumes the bound view itself is a LinearLayout; any other root type throws
            // ClassCastException here, even after all six children were found.
            return new VbaverbindungListFirstrowBinding((LinearLayout) view, relLayoutLive,
                vbaverbindungListRowLine, vbaverbindungListRowStart, vbaverbindungListRowStartIconLive,
                vbaverbindungListRowStartTime, vbaverbindungListRowStartTimeDifferenz);
        }
        // Reached only through a break: the resource name of the failed ID is appended to the
        // message, so a missing start time view is reported by its full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VbaverbindungListFirstrowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VbaverbindungListFirstrowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters and attaching is
        // left to the addView below; attachToParent true with a null parent fails at addView.
        View view = inflater.inflate(R.layout.vbaverbindung_list_firstrow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
