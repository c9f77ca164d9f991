/*
 * Binds the fragment_log_files_list layout: a LinearLayout root with a RecyclerView and a Switch.
 * inflate inflates the layout, adds it to a parent only when asked, and passes the root to bind.
 * bind finds files_list and then logging_switch; whichever is missing first is named in the
 * NullPointerException it throws.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLogFilesListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView filesList;

    @NonNull
    public final Switch loggingSwitch;

    /**
     * Takes the views as given; only bind checks beforehand that none is missing.
     */
    public FragmentLogFilesListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView filesList, @NonNull Switch loggingSwitch) {
        this.rootView = rootView;
        this.filesList = filesList;
        this.loggingSwitch = loggingSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static FragmentLogFilesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogFilesListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root for bind; parent, when present, only
        // provides layout params until the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_log_files_list, parent, false);
        // A true flag with a null parent fails at addView, so both must be given together.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogFilesListBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // id is reassigned before each lookup, so after a break it still holds the id of the view
        // just found missing; if files_list exists but logging_switch does not, the message names
        // logging_switch.
        missingId: {
            id = R.id.files_list;
            RecyclerView filesList = ViewBindings.findChildViewById(rootView, id);
            if (filesList == null) {
                break missingId;
            }

            id = R.id.logging_switch;
            Switch loggingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (loggingSwitch == null) {
                break missingId;
            }

            // Only reached when both lookups succeeded; a root that is not a LinearLayout makes
            // the cast throw ClassCastException.
            return new FragmentLogFilesListBinding((LinearLayout) rootView, filesList,
                    loggingSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
