/*
 * Binds the frag_check_mobilenumber layout, a LinearLayout root holding one BrandedButton, one
 * AppCompatEditText and one TextView, to typed fields. inflate builds the view tree and passes the
 * root to bind, which looks up the three children by ID and builds the immutable binding only if
 * all are present. getRoot returns the same LinearLayout.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragCheckMobilenumberBinding implements ViewBinding {
    @NonNull
    public final BrandedButton htdFragRequestPinBtn;

    @NonNull
    public final AppCompatEditText htdFragRequestPinTelefonnummer;

    @NonNull
    public final TextView numberError;

    @NonNull
    public final LinearLayout root;

    /**
     * Stores root and the three children as given, without null checks. The argument order matches
     * the call in bind.
     */
    public FragCheckMobilenumberBinding(@NonNull LinearLayout root,
            @NonNull BrandedButton htdFragRequestPinBtn,
            @NonNull AppCompatEditText htdFragRequestPinTelefonnummer,
            @NonNull TextView numberError) {
        this.root = root;
        this.htdFragRequestPinBtn = htdFragRequestPinBtn;
        this.htdFragRequestPinTelefonnummer = htdFragRequestPinTelefonnummer;
        this.numberError = numberError;
    }

    /**
     * Looks up the button, then the edit text, then number_error, nesting each check. The first
     * null leaves id at that child's resource ID. Example: if only number_error is missing, two
     * lookups succeed and the message names number_error.
     */
    @NonNull
    public static FragCheckMobilenumberBinding bind(@NonNull View view) {
        int id;

        id = R.id.htd_frag_request_pin_btn;
        BrandedButton htdFragRequestPinBtn = ViewBindings.findChildViewById(view, id);
        if (htdFragRequestPinBtn != null) {
            id = R.id.htd_frag_request_pin_telefonnummer;
            AppCompatEditText htdFragRequestPinTelefonnummer = ViewBindings.findChildViewById(view, id);
            if (htdFragRequestPinTelefonnummer != null) {
                id = R.id.number_error;
                TextView numberError = ViewBindings.findChildViewById(view, id);
                if (numberError != null) {
                    // Casting to LinearLayout throws ClassCastException if the bound view has
                    // another root class.
                    return new FragCheckMobilenumberBinding((LinearLayout) view, htdFragRequestPinBtn, htdFragRequestPinTelefonnummer, numberError);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragCheckMobilenumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     * Otherwise parent only supplies layout params during inflation.
     */
    @NonNull
    public static FragCheckMobilenumberBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        int id = R.layout.frag_check_mobilenumber;
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Narrows the return type to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
