/*
 * Source-only int constants for which input the fingerprint authentication dialog shows, either
 * the scanner or the PIN entry.
 */
package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        FingerprintAuthDialogStage.FINGERPRINT,
        FingerprintAuthDialogStage.PIN,
})
public @interface FingerprintAuthDialogStage {

    int FINGERPRINT = 0;
    int PIN = 1;

}
