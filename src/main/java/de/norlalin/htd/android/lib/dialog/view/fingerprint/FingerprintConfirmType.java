/*
 * FORCE_SHOW hides the don't-show-again checkbox of ActivateFingerprintView, and OPTIONAL_SHOW
 * shows it.
 */
package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FingerprintConfirmType {
    int FORCE_SHOW = 1;
    int OPTIONAL_SHOW = 0;
}
