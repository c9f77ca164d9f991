/*
 * Inflates or binds the frag_svg layout and holds typed references to its LinearLayout root and
 * its one ImageView. Callers either use inflate, which builds the view tree and hands it to bind,
 * or call bind on a tree they already have. Both paths end in bind, which throws an exception
 * naming the first required view it cannot find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag svg binding.
 */
public final class FragSvgBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView svgImageView;

    public FragSvgBinding(@NonNull LinearLayout root, @NonNull ImageView svgImageView) {
        this.root = root;
        this.svgImageView = svgImageView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragSvgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragSvgBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_svg, parent, false);
        // The inflater only borrows the parent for layout params; attaching happens here instead,
        // so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragSvgBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // id keeps the last looked-up value, so the code after the block can name the missing
            // view in the exception.
            id = R.id.svg_image_view;
            ImageView svgImageView = ViewBindings.findChildViewById(rootView, id);
            if (svgImageView == null) {
                break missingId;
            }

            return new FragSvgBinding((LinearLayout) rootView, svgImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
