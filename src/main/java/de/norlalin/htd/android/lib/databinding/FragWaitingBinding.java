/*
 * Binds the frag_waiting layout: a LinearLayout root containing a ProgressBar and a TextView.
 * inflate creates the tree and delegates to bind. bind finds both children, then reuses the root
 * as htdProgressDialogRoot, so root and that field refer to one view. A missing child makes bind
 * throw with that child's resource name.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag waiting binding.
 */
public final class FragWaitingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ProgressBar htdFragWaitingImage;

    @NonNull
    public final TextView htdFragWaitingText;

    /**
     * Same view as root, not looked up separately.
     */
    @NonNull
    public final LinearLayout htdProgressDialogRoot;

    public FragWaitingBinding(@NonNull LinearLayout root,
                               @NonNull ProgressBar htdFragWaitingImage, @NonNull TextView htdFragWaitingText,
                               @NonNull LinearLayout htdProgressDialogRoot) {
        this.root = root;
        this.htdFragWaitingImage = htdFragWaitingImage;
        this.htdFragWaitingText = htdFragWaitingText;
        this.htdProgressDialogRoot = htdProgressDialogRoot;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragWaitingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWaitingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only shapes the root's layout params; the later addView
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.frag_waiting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWaitingBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // The ProgressBar is checked first, so if both children are missing the error names
            // htd_frag_waiting_image.
            id = R.id.htd_frag_waiting_image;
            ProgressBar htdFragWaitingImage = ViewBindings.findChildViewById(rootView, id);
            if (htdFragWaitingImage == null) {
                break missingId;
            }

            id = R.id.htd_frag_waiting_text;
            TextView htdFragWaitingText = ViewBindings.findChildViewById(rootView, id);
            if (htdFragWaitingText == null) {
                break missingId;
            }

            // Taking the root itself means this field can never be missing; the cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout htdProgressDialogRoot = (LinearLayout) rootView;

            return new FragWaitingBinding((LinearLayout) rootView, htdFragWaitingImage,
                    htdFragWaitingText, htdProgressDialogRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
