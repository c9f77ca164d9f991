/*
 * Holds the view tree of the layout R.layout.view_pin_dialog, whose root must be a LinearLayout,
 * and final references to eight views inside it: three AppCompatEditText views, three
 * TextInputLayout views, one TextView and one BrandedCheckBox. Callers either inflate the layout
 * through an inflate method or pass an existing root to bind. Both paths end in bind, which looks
 * up every view by ID and builds the instance only when all of them are present. A missing view
 * stops binding with a NullPointerException naming its ID, so a returned binding never has a null
 * field.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPinDialogBinding implements ViewBinding {

    /**
     * Each field is set once by the constructor, and bind passes only views it has already checked
     * for null, so all nine fields are non-null on any instance bind returns.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatEditText inputConfirmNewPin;

    @NonNull
    public final TextInputLayout inputConfirmNewPinLayout;

    @NonNull
    public final AppCompatEditText inputNewPin;

    @NonNull
    public final TextInputLayout inputNewPinLayout;

    @NonNull
    public final AppCompatEditText inputPinDialog;

    @NonNull
    public final TextInputLayout inputPinDialogLayout;

    @NonNull
    public final TextView pinMessage;

    @NonNull
    public final BrandedCheckBox storePin;

    public ViewPinDialogBinding(@NonNull LinearLayout rootLayout,
                                @NonNull AppCompatEditText inputConfirmNewPin,
                                @NonNull TextInputLayout inputConfirmNewPinLayout,
                                @NonNull AppCompatEditText inputNewPin,
                                @NonNull TextInputLayout inputNewPinLayout,
                                @NonNull AppCompatEditText inputPinDialog,
                                @NonNull TextInputLayout inputPinDialogLayout,
                                @NonNull TextView pinMessage,
                                @NonNull BrandedCheckBox storePin) {
        this.rootLayout = rootLayout;
        this.inputConfirmNewPin = inputConfirmNewPin;
        this.inputConfirmNewPinLayout = inputConfirmNewPinLayout;
        this.inputNewPin = inputNewPin;
        this.inputNewPinLayout = inputNewPinLayout;
        this.inputPinDialog = inputPinDialog;
        this.inputPinDialogLayout = inputPinDialogLayout;
        this.pinMessage = pinMessage;
        this.storePin = storePin;
    }

    /**
     * Returns the same LinearLayout that bind cast from its rootView argument, typed as
     * LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewPinDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so LayoutInflater cannot build layout params for the root from its
        // XML attributes, and the result is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPinDialogBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent still goes to the inflater, with attachToRoot false, so that the root's
        // layout params are generated for that parent type; attaching happens separately on the
        // next line.
        View root = inflater.inflate(R.layout.view_pin_dialog, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewPinDialogBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so when a check fails the code after
        // the nested ifs reports exactly that ID.
        int id;
        id = R.id.input_confirm_new_pin;
        // findChildViewById is generic, so if a view with this ID is not an AppCompatEditText, the
        // assignment throws a ClassCastException instead of yielding null.
        AppCompatEditText inputConfirmNewPin = ViewBindings.findChildViewById(rootView, id);
        if (inputConfirmNewPin != null) {
            id = R.id.input_confirm_new_pin_layout;
            TextInputLayout inputConfirmNewPinLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputConfirmNewPinLayout != null) {
                id = R.id.input_new_pin;
                AppCompatEditText inputNewPin = ViewBindings.findChildViewById(rootView, id);
                if (inputNewPin != null) {
                    id = R.id.input_new_pin_layout;
                    TextInputLayout inputNewPinLayout = ViewBindings.findChildViewById(rootView, id);
                    if (inputNewPinLayout != null) {
                        id = R.id.input_pin_dialog;
                        AppCompatEditText inputPinDialog = ViewBindings.findChildViewById(rootView, id);
                        if (inputPinDialog != null) {
                            id = R.id.input_pin_dialog_layout;
                            TextInputLayout inputPinDialogLayout = ViewBindings.findChildViewById(rootView, id);
                            if (inputPinDialogLayout != null) {
                                id = R.id.pin_message;
                                TextView pinMessage = ViewBindings.findChildViewById(rootView, id);
                                if (pinMessage != null) {
                                    id = R.id.store_pin;
                                    BrandedCheckBox storePin = ViewBindings.findChildViewById(rootView, id);
                                    if (storePin != null) {
                                        // The cast runs only after all eight lookups succeed; a
                                        // root that is not a LinearLayout throws
                                        // ClassCastException here.
                                        return new ViewPinDialogBinding((LinearLayout) rootView,
                                                inputConfirmNewPin,
                                                inputConfirmNewPinLayout,
                                                inputNewPin,
                                                inputNewPinLayout,
                                                inputPinDialog,
                                                inputPinDialogLayout,
                                                pinMessage,
                                                storePin);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if input_new_pin is found but input_new_pin_layout is not, id is
        // R.id.input_new_pin_layout and its full resource name completes the message.
        // getResourceName throws Resources.NotFoundException for an ID the resources do not
        // contain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
