/*
 * Wraps the main_spacer layout, whose root LinearLayout is also its only bound view, in typed
 * fields. inflate loads the layout and calls bind, which does no child lookups and simply casts
 * the root, so it can fail only on a null or wrongly typed root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;

public final class MainSpacerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout mainSpacer;

    public MainSpacerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainSpacer) {
        this.rootView = rootView;
        this.mainSpacer = mainSpacer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainSpacerBinding inflate(@NonNull LayoutInflater inflater) {
        return MainSpacerBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static MainSpacerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.main_spacer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return MainSpacerBinding.bind(root);
    }

    @NonNull
    public static MainSpacerBinding bind(@NonNull View rootView) {
        // The NonNull annotation is not enforced at run time; without this check a null would pass
        // both casts and be stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // mainSpacer is the root itself, so both fields hold one view; a root that is not a
        // LinearLayout throws ClassCastException.
        LinearLayout mainSpacer = (LinearLayout) rootView;

        return new MainSpacerBinding((LinearLayout) rootView, mainSpacer);
    }
}
