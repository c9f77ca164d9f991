/*
 * Binds the frag_change_user_km layout, whose root must be a FrameLayout, to eight typed child
 * view fields. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * each child by resource ID and constructs the object only when all eight are found; otherwise it
 * throws an exception naming the first missing ID. The result is immutable, and getRoot hands back
 * the FrameLayout for display.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are public, final and set once in the constructor, so the binding holds no other
 * state.
 */
public final class FragChangeUserKmBinding implements ViewBinding {
    @NonNull
    public final BrandedButton buttonAction;

    /**
     * Typed as an ImageView rather than a button class. Only ImageView's API is available here,
     * and any tap handling has to be attached by the caller.
     */
    @NonNull
    public final ImageView buttonHelp;

    @NonNull
    public final AppCompatEditText editControlMediumNumber;

    @NonNull
    public final TextView editValidity;

    @NonNull
    public final TextView mediumError;

    @NonNull
    public final TextView photoidentificationError;

    @NonNull
    public final AppCompatSpinner spinnerControlMedium;

    @NonNull
    public final TextView validityError;

    /**
     * The view bind received, cast to FrameLayout. The eight children were found among its
     * descendants.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Takes root first, then the children in alphabetical field order, which is the order bind
     * passes them. No null checks happen here, whatever the annotations say.
     */
    public FragChangeUserKmBinding(@NonNull FrameLayout root, @NonNull BrandedButton buttonAction,
            @NonNull ImageView buttonHelp, @NonNull AppCompatEditText editControlMediumNumber,
            @NonNull TextView editValidity, @NonNull TextView mediumError,
            @NonNull TextView photoidentificationError,
            @NonNull AppCompatSpinner spinnerControlMedium, @NonNull TextView validityError) {
        this.root = root;
        this.buttonAction = buttonAction;
        this.buttonHelp = buttonHelp;
        this.editControlMediumNumber = editControlMediumNumber;
        this.editValidity = editValidity;
        this.mediumError = mediumError;
        this.photoidentificationError = photoidentificationError;
        this.spinnerControlMedium = spinnerControlMedium;
        this.validityError = validityError;
    }

    /**
     * Performs eight nested lookups, from button_action through validity_error, and stops at the
     * first null. Example: a layout lacking medium_error passes the first four lookups, leaves id
     * at R.id.medium_error, and falls through to the throw with that resource's name. A view of
     * the wrong class under one of these IDs throws ClassCastException at its assignment instead.
     */
    @NonNull
    public static FragChangeUserKmBinding bind(@NonNull View view) {
        int id;

        id = R.id.button_action;
        BrandedButton buttonAction = ViewBindings.findChildViewById(view, id);
        if (buttonAction != null) {
            id = R.id.button_help;
            ImageView buttonHelp = ViewBindings.findChildViewById(view, id);
            if (buttonHelp != null) {
                id = R.id.edit_control_medium_number;
                AppCompatEditText editControlMediumNumber = ViewBindings.findChildViewById(view, id);
                if (editControlMediumNumber != null) {
                    id = R.id.edit_validity;
                    TextView editValidity = ViewBindings.findChildViewById(view, id);
                    if (editValidity != null) {
                        id = R.id.medium_error;
                        TextView mediumError = ViewBindings.findChildViewById(view, id);
                        if (mediumError != null) {
                            id = R.id.photoidentification_error;
                            TextView photoidentificationError = ViewBindings.findChildViewById(view, id);
                            if (photoidentificationError != null) {
                                id = R.id.spinner_control_medium;
                                AppCompatSpinner spinnerControlMedium = ViewBindings.findChildViewById(view, id);
                                if (spinnerControlMedium != null) {
                                    id = R.id.validity_error;
                                    TextView validityError = ViewBindings.findChildViewById(view, id);
                                    if (validityError != null) {
                                        // The cast requires the bound root to be a FrameLayout;
                                        // any other root class throws ClassCastException here.
                                        return new FragChangeUserKmBinding((FrameLayout) view, buttonAction, buttonHelp, editControlMediumNumber, editValidity, mediumError, photoidentificationError, spinnerControlMedium, validityError);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the resource ID of the failed lookup, so the message names exactly the missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragChangeUserKmBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the root's layout_* attributes are not turned
        // into layout params.
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only to build layout params during inflation. Attachment happens through
     * addView when attachToParent is true, and parent must then be non-null. The inflated root is
     * returned in either case, never the parent.
     */
    @NonNull
    public static FragChangeUserKmBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        int id = R.layout.frag_change_user_km;
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the FrameLayout itself, so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
