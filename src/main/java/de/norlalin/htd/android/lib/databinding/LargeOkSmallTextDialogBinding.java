/*
 * Wraps the large_ok_small_text_dialog layout, a LinearLayout root with a single text view, in
 * typed fields. inflate loads the layout and calls bind, which looks up that one view and throws
 * NullPointerException naming it if absent, otherwise casts the root and builds the binding.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LargeOkSmallTextDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView text2;

    public LargeOkSmallTextDialogBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView text2
    ) {
        this.rootView = rootView;
        this.text2 = text2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LargeOkSmallTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return LargeOkSmallTextDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static LargeOkSmallTextDialogBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // False keeps root as the inflated layout; with attachToParent true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.large_ok_small_text_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LargeOkSmallTextDialogBinding.bind(root);
    }

    @NonNull
    public static LargeOkSmallTextDialogBinding bind(@NonNull View rootView) {
        // Resolve the required child view; report its id if it is missing.
        int id;
        missingId: {
            // The id comes from the platform's android.R rather than this library's R, so the
            // layout must give its text view that platform id, and a failure is reported under the
            // android package's resource name.
            id = android.R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            // ClassCastException if the root is not a LinearLayout.
            return new LargeOkSmallTextDialogBinding((LinearLayout) rootView, text2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
