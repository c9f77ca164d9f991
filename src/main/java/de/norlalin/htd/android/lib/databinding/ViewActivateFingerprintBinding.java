/*
 * Wraps an inflated view_activate_fingerprint layout: a LinearLayout root with a BrandedCheckBox,
 * a PinDialogView and a SwitchCompat found beneath it. The inflate methods create the tree and
 * pass it to bind, which looks up the three children by id in a fixed order and either builds an
 * immutable binding or throws for the first missing one.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.view.pin.PinDialogView;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Use inflate or bind to create instances, since only bind checks that the views exist.
 */
final public class ViewActivateFingerprintBinding implements ViewBinding {
    public final LinearLayout root;
    public final BrandedCheckBox activateFingerprintViewDontShowFurther;
    public final PinDialogView pinInputFingerprintAuth;
    public final SwitchCompat useFingerprint;

    /**
     * Assigns the references unchecked; bind passes only non-null views.
     */
    public ViewActivateFingerprintBinding(LinearLayout root, BrandedCheckBox activateFingerprintViewDontShowFurther,
            PinDialogView pinInputFingerprintAuth, SwitchCompat useFingerprint) {
        this.root = root;
        this.activateFingerprintViewDontShowFurther = activateFingerprintViewDontShowFurther;
        this.pinInputFingerprintAuth = pinInputFingerprintAuth;
        this.useFingerprint = useFingerprint;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ViewActivateFingerprintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params during inflation but is attached to only when
     * attachToParent is true, in which case it must not be null.
     */
    public static ViewActivateFingerprintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_activate_fingerprint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Succeeds only when all three children exist under viewRoot and viewRoot is a LinearLayout; a
     * missing child ends in NullPointerException and a root of another type ends in
     * ClassCastException at the cast below.
     */
    public static ViewActivateFingerprintBinding bind(View viewRoot) {
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // Order matters for the error: with both the switch and the check box missing, the
            // check box is looked up first, so its id is the one reported.
            id = R.id.activate_fingerprint_view_dont_show_further;
            BrandedCheckBox activateFingerprintViewDontShowFurther =
                    ViewBindings.findChildViewById(viewRoot, id);
            if (activateFingerprintViewDontShowFurther == null) {
                break bindMissingId;
            }
            id = R.id.pin_input_fingerprint_auth;
            PinDialogView pinInputFingerprintAuth = ViewBindings.findChildViewById(viewRoot, id);
            if (pinInputFingerprintAuth == null) {
                break bindMissingId;
            }
            id = R.id.use_fingerprint;
            SwitchCompat useFingerprint = ViewBindings.findChildViewById(viewRoot, id);
            if (useFingerprint == null) {
                break bindMissingId;
            }
            return new ViewActivateFingerprintBinding(
                (LinearLayout) viewRoot,
                activateFingerprintViewDontShowFurther,
                pinInputFingerprintAuth,
                useFingerprint);
        }

        // Only reached by a break, with id still set to the view that was not found.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
