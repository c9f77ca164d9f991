/*
 * Binds the vbaverbindung_list_inforow layout: a LinearLayout root with three required children,
 * two ImageViews and one TextView. Both inflate overloads produce the view tree and route it
 * through bind. bind either resolves all three children by ID and builds the holder, or throws
 * with the first absent ID.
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

public final class VbaverbindungListInforowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView vbaverbindungListRowInfo;

    @NonNull
    public final ImageView vbaverbindungListRowInfoIcon;

    @NonNull
    public final ImageView vbaverbindungListRowLine;

    /**
     * Only assigns references; bind is the path that ensures each argument came from the same
     * root.
     */
    public VbaverbindungListInforowBinding(@NonNull LinearLayout root,
            @NonNull TextView vbaverbindungListRowInfo,
            @NonNull ImageView vbaverbindungListRowInfoIcon,
            @NonNull ImageView vbaverbindungListRowLine) {
        this.root = root;
        this.vbaverbindungListRowInfo = vbaverbindungListRowInfo;
        this.vbaverbindungListRowInfoIcon = vbaverbindungListRowInfoIcon;
        this.vbaverbindungListRowLine = vbaverbindungListRowLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VbaverbindungListInforowBinding bind(@NonNull View view) {
        // Tracks the ID currently being resolved so the failure branch below can name it.
        int id;
        missingId: {
            // The info text is looked up first, then its icon, then the line image; this order
            // decides which ID the exception names when several are absent.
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
            id = R.id.vbaverbindung_list_row_line;
            ImageView vbaverbindungListRowLine = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowLine == null) {
                break missingId;
            }
            // Casting the bound view to LinearLayout requires the layout's root element to be one,
            // otherwise ClassCastException is thrown.
            return new VbaverbindungListInforowBinding((LinearLayout) view,
                vbaverbindungListRowInfo, vbaverbindungListRowInfoIcon, vbaverbindungListRowLine);
        }
        // Only reached after a break; getResourceName turns the numeric ID into its full resource
        // name for the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VbaverbindungListInforowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VbaverbindungListInforowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only provides layout parameters during inflation; attaching
        // happens separately and needs a non-null parent.
        View view = inflater.inflate(R.layout.vbaverbindung_list_inforow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
