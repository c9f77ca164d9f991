/*
 * Wraps the main_menu_fragment layout, a LinearLayout root containing one ListView, in typed
 * fields. inflate loads the layout and calls bind, which looks up main_listview, throws
 * NullPointerException naming it if absent, and otherwise casts the root and builds the binding.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainMenuFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ListView mainListview;

    public MainMenuFragmentBinding(
        @NonNull LinearLayout rootView,
        @NonNull ListView mainListview
    ) {
        this.rootView = rootView;
        this.mainListview = mainListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return MainMenuFragmentBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static MainMenuFragmentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // False keeps root as the inflated layout; a true attachToParent needs a non-null parent,
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.main_menu_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return MainMenuFragmentBinding.bind(root);
    }

    @NonNull
    public static MainMenuFragmentBinding bind(@NonNull View rootView) {
        // Resolve the required child view; report its id if it is missing.
        int id;
        // The id is stored before the lookup so the throw after the block can name it if the
        // ListView is missing.
        missingId: {
            id = R.id.main_listview;
            ListView mainListview = ViewBindings.findChildViewById(rootView, id);
            if (mainListview == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new MainMenuFragmentBinding((LinearLayout) rootView, mainListview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
