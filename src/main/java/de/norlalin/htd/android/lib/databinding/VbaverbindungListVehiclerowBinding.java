/*
 * Binds the vbaverbindung_list_vehiclerow layout, the only row here whose root is a RelativeLayout
 * rather than a LinearLayout. The inflate methods create the view tree and hand it to bind. bind
 * resolves four required children by ID and constructs the holder, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VbaverbindungListVehiclerowBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout to match the layout's root element; bind casts the incoming view to
     * this type.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView imgMapAvail;

    @NonNull
    public final TextView vbaverbindungListRowDirection;

    @NonNull
    public final ImageView vbaverbindungListRowIcon;

    @NonNull
    public final TextView vbaverbindungListRowType;

    /**
     * Assigns the root and the four children without validation; consistency with the layout comes
     * from bind.
     */
    public VbaverbindungListVehiclerowBinding(@NonNull RelativeLayout root,
            @NonNull ImageView imgMapAvail, @NonNull TextView vbaverbindungListRowDirection,
            @NonNull ImageView vbaverbindungListRowIcon, @NonNull TextView vbaverbindungListRowType) {
        this.root = root;
        this.imgMapAvail = imgMapAvail;
        this.vbaverbindungListRowDirection = vbaverbindungListRowDirection;
        this.vbaverbindungListRowIcon = vbaverbindungListRowIcon;
        this.vbaverbindungListRowType = vbaverbindungListRowType;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static VbaverbindungListVehiclerowBinding bind(@NonNull View view) {
        // Holds the ID being looked up, so the failure path after the labeled block can report it.
        int id;
        missingId: {
            // The order is img_map_avail, direction, icon, type; if both icon and type are
            // missing, only the icon ID appears in the exception.
            id = R.id.img_map_avail;
            ImageView imgMapAvail = ViewBindings.findChildViewById(view, id);
            if (imgMapAvail == null) {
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
            id = R.id.vbaverbindung_list_row_type;
            TextView vbaverbindungListRowType = ViewBindings.findChildViewById(view, id);
            if (vbaverbindungListRowType == null) {
                break missingId;
            }
            // A layout whose root is not a RelativeLayout passes the child lookups but fails this
            // cast with ClassCastException.
            return new VbaverbindungListVehiclerowBinding((RelativeLayout) view, imgMapAvail,
                vbaverbindungListRowDirection, vbaverbindungListRowIcon, vbaverbindungListRowType);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VbaverbindungListVehiclerowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VbaverbindungListVehiclerowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the explicit addView below is the only attachment; it needs
        // a non-null parent whenever attachToParent is true.
        View view = inflater.inflate(R.layout.vbaverbindung_list_vehiclerow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
