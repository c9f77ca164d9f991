/*
 * Binds the frag_dt_abo_management layout, a LinearLayout root holding a header TextView and a
 * RecyclerView, to typed fields. inflate inflates the layout and passes the root to bind, which
 * finds both children by ID before constructing the immutable binding, or throws an exception
 * naming the missing one. getRoot returns the LinearLayout.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragDtAboManagementBinding implements ViewBinding {
    @NonNull
    public final TextView aboHeader;

    /**
     * Typed as RecyclerView despite its name. Binding sets neither an adapter nor a layout manager
     * on it.
     */
    @NonNull
    public final RecyclerView mainListview;

    @NonNull
    public final LinearLayout root;

    public FragDtAboManagementBinding(@NonNull LinearLayout root, @NonNull TextView aboHeader,
            @NonNull RecyclerView mainListview) {
        this.root = root;
        this.aboHeader = aboHeader;
        this.mainListview = mainListview;
    }

    /**
     * Looks up abo_header first, then main_listview. The first null leaves id at that resource ID
     * for the message. Example: if only main_listview is missing, the header lookup succeeds and
     * the exception names main_listview.
     */
    @NonNull
    public static FragDtAboManagementBinding bind(@NonNull View view) {
        int id;

        id = R.id.abo_header;
        TextView aboHeader = ViewBindings.findChildViewById(view, id);
        if (aboHeader != null) {
            id = R.id.main_listview;
            RecyclerView mainListview = ViewBindings.findChildViewById(view, id);
            if (mainListview != null) {
                // Throws ClassCastException if the bound root is not a LinearLayout.
                return new FragDtAboManagementBinding((LinearLayout) view, aboHeader, mainListview);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragDtAboManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static FragDtAboManagementBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        int id = R.layout.frag_dt_abo_management;
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
