/*
 * Binds the frag_form_with_button layout, a LinearLayout root holding a BrandedButton, an
 * AppCompatEditText and a Material TextInputLayout, to typed fields. inflate inflates the layout
 * and passes the root to bind. bind resolves all three children by ID and constructs the immutable
 * binding only when each is found; otherwise it throws an exception with the missing resource
 * name. getRoot returns the LinearLayout.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragFormWithButtonBinding implements ViewBinding {
    @NonNull
    public final BrandedButton btnWeiter;

    /**
     * The edit text and the TextInputLayout below are separate fields, each found by its own ID.
     * Binding does not check how they are nested in the layout.
     */
    @NonNull
    public final AppCompatEditText inputIdent;

    /**
     * A Material Components TextInputLayout; this class needs the Material library on the
     * classpath.
     */
    @NonNull
    public final TextInputLayout inputIdentContainer;

    @NonNull
    public final LinearLayout root;

    public FragFormWithButtonBinding(@NonNull LinearLayout root, @NonNull BrandedButton btnWeiter,
            @NonNull AppCompatEditText inputIdent, @NonNull TextInputLayout inputIdentContainer) {
        this.root = root;
        this.btnWeiter = btnWeiter;
        this.inputIdent = inputIdent;
        this.inputIdentContainer = inputIdentContainer;
    }

    /**
     * Looks up btn_Weiter, then inputIdent, then input_ident_container. Each uses the exact ID
     * spelling declared in R, so renaming an ID in the layout breaks these references. Example: if
     * only the container is missing, two lookups succeed and the exception names
     * input_ident_container.
     */
    @NonNull
    public static FragFormWithButtonBinding bind(@NonNull View view) {
        int id;

        id = R.id.btn_Weiter;
        BrandedButton btnWeiter = ViewBindings.findChildViewById(view, id);
        if (btnWeiter != null) {
            id = R.id.inputIdent;
            AppCompatEditText inputIdent = ViewBindings.findChildViewById(view, id);
            if (inputIdent != null) {
                id = R.id.input_ident_container;
                TextInputLayout inputIdentContainer = ViewBindings.findChildViewById(view, id);
                if (inputIdentContainer != null) {
                    // The cast throws ClassCastException unless the bound root is a LinearLayout.
                    return new FragFormWithButtonBinding((LinearLayout) view, btnWeiter, inputIdent, inputIdentContainer);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragFormWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. Otherwise it only shapes the root's
     * layout params during inflation.
     */
    @NonNull
    public static FragFormWithButtonBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        int id = R.layout.frag_form_with_button;
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
