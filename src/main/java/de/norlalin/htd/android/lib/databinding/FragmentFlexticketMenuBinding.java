/*
 * Binds the fragment_flexticket_menu layout, whose FrameLayout root holds one RecyclerView,
 * menu_list. inflate builds the layout, optionally adds it to a parent and calls bind, which looks
 * up that single view and throws a NullPointerException naming its id when it is not under the
 * root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFlexticketMenuBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView menuList;

    public FragmentFlexticketMenuBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView menuList) {
        this.rootView = rootView;
        this.menuList = menuList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    @NonNull
    public static FragmentFlexticketMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFlexticketMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root instead of parent; parent only supplies
        // layout params here, and attaching happens in the next step.
        View root = inflater.inflate(R.layout.fragment_flexticket_menu, parent, false);
        // Adding by hand requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFlexticketMenuBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // With one lookup, the break can only mean menu_list was not found among the root's
        // descendants.
        missingId: {
            id = R.id.menu_list;
            RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
            if (menuList == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentFlexticketMenuBinding((FrameLayout) rootView, menuList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
