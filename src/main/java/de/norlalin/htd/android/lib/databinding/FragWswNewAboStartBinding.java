/*
 * Binds the frag_wsw_new_abo_start layout, a ConstraintLayout root containing a BrandedButton and
 * a BrandedTextView. inflate builds the view tree and passes it to bind. bind finds both children
 * and returns the binding, or throws with the name of the first one it cannot find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag wsw new abo start binding.
 */
public final class FragWswNewAboStartBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BrandedButton buttonNext;

    @NonNull
    public final BrandedTextView wswAboInfoText;

    public FragWswNewAboStartBinding(@NonNull ConstraintLayout root,
                                      @NonNull BrandedButton buttonNext,
                                      @NonNull BrandedTextView wswAboInfoText) {
        this.root = root;
        this.buttonNext = buttonNext;
        this.wswAboInfoText = wswAboInfoText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragWswNewAboStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWswNewAboStartBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps the parent's role to layout params; attaching happens on the
        // next line and fails if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.frag_wsw_new_abo_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWswNewAboStartBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // R.id.button_next is also used by the abo items layout binding; because the lookup is
            // confined to this root, each binding gets its own button.
            id = R.id.button_next;
            BrandedButton buttonNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.wsw_abo_info_text;
            // The layout must declare a BrandedTextView for this id; a different class would make
            // this assignment throw ClassCastException.
            BrandedTextView wswAboInfoText = ViewBindings.findChildViewById(rootView, id);
            if (wswAboInfoText == null) {
                break missingId;
            }

            return new FragWswNewAboStartBinding((ConstraintLayout) rootView, buttonNext, wswAboInfoText);
        }
        // Only reached by a break, so id is either R.id.button_next or R.id.wsw_abo_info_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
