/*
 * Wraps an inflated view_alter_register layout whose LinearLayout root also serves as the
 * alterRegistrationUi field, with two BrandedTextViews found beneath it. The inflate methods pass
 * the new tree to bind. bind casts the root first, then looks up the two text views in order. It
 * either builds a binding or throws for the first missing view.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * getRoot and alterRegistrationUi return the same object, so changes made through either field
 * show in both.
 */
final public class ViewAlterRegisterBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout alterRegistrationUi;
    public final BrandedTextView btnAlterPaymentMethodsAndText;
    public final BrandedTextView btnAlterRegistration;

    /**
     * Assigns the references unchecked; bind passes the same LinearLayout for both root and
     * alterRegistrationUi.
     */
    public ViewAlterRegisterBinding(LinearLayout root, LinearLayout alterRegistrationUi,
            BrandedTextView btnAlterPaymentMethodsAndText, BrandedTextView btnAlterRegistration) {
        this.root = root;
        this.alterRegistrationUi = alterRegistrationUi;
        this.btnAlterPaymentMethodsAndText = btnAlterPaymentMethodsAndText;
        this.btnAlterRegistration = btnAlterRegistration;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ViewAlterRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent; otherwise the parent is used only to build
     * layout params.
     */
    public static ViewAlterRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_alter_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast before any lookup, so a root that is not a LinearLayout throws
     * ClassCastException even before missing views are checked. ViewBindings.findChildViewById
     * searches only below the root, which is why the root is not found by id here.
     */
    public static ViewAlterRegisterBinding bind(View viewRoot) {
        // The root layout itself is the alter registration container.
        LinearLayout alterRegistrationUi = (LinearLayout) viewRoot;
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // If both buttons are missing, btn_alter_payment_methods_and_text is checked first and
            // is the one named in the exception.
            id = R.id.btn_alter_payment_methods_and_text;
            BrandedTextView btnAlterPaymentMethodsAndText =
                    ViewBindings.findChildViewById(viewRoot, id);
            if (btnAlterPaymentMethodsAndText == null) {
                break bindMissingId;
            }
            id = R.id.btn_alter_registration;
            BrandedTextView btnAlterRegistration = ViewBindings.findChildViewById(viewRoot, id);
            if (btnAlterRegistration == null) {
                break bindMissingId;
            }
            // The same LinearLayout is passed twice, filling both root and alterRegistrationUi.
            return new ViewAlterRegisterBinding(
                alterRegistrationUi,
                alterRegistrationUi,
                btnAlterPaymentMethodsAndText,
                btnAlterRegistration);
        }

        // Reached only by a break, with id still set to the view that was not found.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
