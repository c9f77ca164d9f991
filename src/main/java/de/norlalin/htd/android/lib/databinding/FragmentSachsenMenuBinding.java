/*
 * Binds the fragment_sachsen_menu layout, a FrameLayout root with a BrandedButton and a
 * LinearLayout. inflate creates the layout, adds it to a parent when asked and calls bind. bind
 * looks up nextBtn and then section_container. It throws a NullPointerException naming the first
 * one missing, so a layout change that drops either view fails at bind time, not later.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSachsenMenuBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final BrandedButton nextBtn;

    @NonNull
    public final LinearLayout sectionContainer;

    /**
     * Sets each final field once from the arguments; there are no checks here.
     */
    public FragmentSachsenMenuBinding(@NonNull FrameLayout rootView,
            @NonNull BrandedButton nextBtn, @NonNull LinearLayout sectionContainer) {
        this.rootView = rootView;
        this.nextBtn = nextBtn;
        this.sectionContainer = sectionContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    @NonNull
    public static FragmentSachsenMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSachsenMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than parent, so bind can find the
        // children; parent only contributes layout params here.
        View root = inflater.inflate(R.layout.fragment_sachsen_menu, parent, false);
        // A null parent with this flag set fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSachsenMenuBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // If nextBtn is missing, the break happens before section_container is searched, so the
        // message names only nextBtn.
        missingId: {
            id = R.id.nextBtn;
            BrandedButton nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.section_container;
            LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (sectionContainer == null) {
                break missingId;
            }

            // Reached only when both views were found; a root that is not a FrameLayout makes the
            // cast throw ClassCastException.
            return new FragmentSachsenMenuBinding((FrameLayout) rootView, nextBtn,
                    sectionContainer);
        }
        // Resolves the id held at the break into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
