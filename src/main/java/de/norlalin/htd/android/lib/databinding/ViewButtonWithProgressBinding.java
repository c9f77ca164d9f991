/*
 * Wraps an inflated view_button_with_progress layout: a ConstraintLayout root holding a
 * BrandedButton and a ProgressBar. The inflate methods build the tree and hand it to bind, which
 * finds both children by id in order and either returns a binding with final fields or throws
 * naming the first missing view.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Create through inflate or bind so that both child references are known to be non-null.
 */
final public class ViewButtonWithProgressBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final BrandedButton buttonWithProgress;
    public final ProgressBar progressForButton;

    /**
     * Stores the references as given; only bind guarantees they are non-null.
     */
    public ViewButtonWithProgressBinding(ConstraintLayout root, BrandedButton buttonWithProgress,
            ProgressBar progressForButton) {
        this.root = root;
        this.buttonWithProgress = buttonWithProgress;
        this.progressForButton = progressForButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ViewButtonWithProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params during inflation, and the view is added to it only when
     * attachToParent is true, which needs a non-null parent.
     */
    public static ViewButtonWithProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_button_with_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * viewRoot must be a ConstraintLayout, or the cast below throws ClassCastException once both
     * lookups succeed.
     */
    public static ViewButtonWithProgressBinding bind(View viewRoot) {
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // When both views are absent, button_with_progress is checked first and is the one
            // reported.
            id = R.id.button_with_progress;
            BrandedButton buttonWithProgress = ViewBindings.findChildViewById(viewRoot, id);
            if (buttonWithProgress == null) {
                break bindMissingId;
            }
            id = R.id.progress_for_button;
            ProgressBar progressForButton = ViewBindings.findChildViewById(viewRoot, id);
            if (progressForButton == null) {
                break bindMissingId;
            }
            return new ViewButtonWithProgressBinding(
                    (ConstraintLayout) viewRoot,
                    buttonWithProgress,
                    progressForButton);
        }

        // Only reached after a break, so id names the missing view for the message.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
