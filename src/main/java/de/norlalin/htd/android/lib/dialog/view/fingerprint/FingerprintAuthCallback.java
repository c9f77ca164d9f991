package de.norlalin.htd.android.lib.dialog.view.fingerprint;

/**
 * Callback for handling events relating to fingerprint authentication.
 */

public interface FingerprintAuthCallback {
    /**
     * Receives the text to display, for both errors and help hints.
     */
    void onAuthError(CharSequence message);

    void onAuthSucceed();
}
