/*
 * Binds the fragment_log_item layout, a LinearLayout root with two AppCompatImageView children and
 * a TextView. inflate creates the layout, attaches it to a parent only on request, and calls bind.
 * bind looks up item_btn_delete, item_btn_share and item_name in that order and passes them to the
 * constructor. If any is missing, the later lookups are skipped and a NullPointerException names
 * the first missing id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLogItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView itemBtnDelete;

    @NonNull
    public final AppCompatImageView itemBtnShare;

    @NonNull
    public final TextView itemName;

    /**
     * Assigns each view once; the fields are final, so a binding always refers to the views it was
     * built with.
     */
    public FragmentLogItemBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView itemBtnDelete, @NonNull AppCompatImageView itemBtnShare,
            @NonNull TextView itemName) {
        this.rootView = rootView;
        this.itemBtnDelete = itemBtnDelete;
        this.itemBtnShare = itemBtnShare;
        this.itemName = itemName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static FragmentLogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return this layout's root, not parent, so bind receives the right
        // view; the root is attached explicitly afterwards when requested.
        View root = inflater.inflate(R.layout.fragment_log_item, parent, false);
        // parent must be non-null here, since addView is invoked on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogItemBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // The order of lookups decides which id is reported: if both item_btn_delete and item_name
        // are missing, the break happens at item_btn_delete and the message names only that one.
        missingId: {
            id = R.id.item_btn_delete;
            AppCompatImageView itemBtnDelete = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnDelete == null) {
                break missingId;
            }

            id = R.id.item_btn_share;
            AppCompatImageView itemBtnShare = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnShare == null) {
                break missingId;
            }

            id = R.id.item_name;
            TextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            // All three lookups succeeded to get here; the root is cast to LinearLayout and throws
            // ClassCastException if it is another type.
            return new FragmentLogItemBinding((LinearLayout) rootView, itemBtnDelete, itemBtnShare,
                    itemName);
        }
        // Converts the id left by the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
