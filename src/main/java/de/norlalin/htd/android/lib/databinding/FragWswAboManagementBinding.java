/*
 * Binds the frag_wsw_abo_management layout, a LinearLayout root with a single ListView. inflate
 * produces the view tree and hands it to bind. bind returns the binding when the ListView exists
 * and otherwise throws naming main_listview.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag wsw abo management binding.
 */
public final class FragWswAboManagementBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ListView mainListview;

    public FragWswAboManagementBinding(@NonNull LinearLayout root, @NonNull ListView mainListview) {
        this.root = root;
        this.mainListview = mainListview;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragWswAboManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWswAboManagementBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation stays detached and addView attaches afterwards, so passing true with a null
        // parent throws.
        View root = inflater.inflate(R.layout.frag_wsw_abo_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWswAboManagementBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            id = R.id.main_listview;
            ListView mainListview = ViewBindings.findChildViewById(rootView, id);
            if (mainListview == null) {
                break missingId;
            }

            // The root needs no lookup because it is the view passed in; it must be a LinearLayout
            // or the cast throws.
            return new FragWswAboManagementBinding((LinearLayout) rootView, mainListview);
        }
        // Reached only by the break, with id equal to R.id.main_listview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
