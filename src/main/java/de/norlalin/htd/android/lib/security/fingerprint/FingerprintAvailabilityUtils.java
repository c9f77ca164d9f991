/*
 * Decides whether fingerprint login can be offered by combining three checks: a flag from
 * EjcGlobal, fingerprint hardware with at least one enrolled fingerprint, and a granted
 * USE_FINGERPRINT permission on Marshmallow or later. isFingerprintAvailable runs them in that
 * order and stops at the first one that fails.
 */
package de.norlalin.htd.android.lib.security.fingerprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.VersionUtils;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public final class FingerprintAvailabilityUtils {

    /**
     * The lint suppression covers FingerprintManagerCompat calls that need the fingerprint
     * permission; this method does not check that permission itself.
     */
    @SuppressLint("MissingPermission")
    public static boolean isFingerprintReady(Context context) {
        FingerprintManagerCompat fManager = FingerprintManagerCompat.from(context);
        // Both conditions must hold, so a device with a sensor but no enrolled fingerprint gives
        // false.
        return fManager.isHardwareDetected() && fManager.hasEnrolledFingerprints();
    }

    /**
     * Helper function to check USE_FINGERPRINT permission is available to the App.
     */
    public static boolean hasFingerprintPermission(Context context) {
        // Below Marshmallow this returns false without reaching the permission check, because of
        // short-circuit evaluation.
        return VersionUtils.isMarshmallow()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isFingerprintAvailable(FragmentActivity activity) {
        // Joined with &&, so hardware and permission are only queried when the EjcGlobal flag is
        // true.
        return EjcGlobal.useIsAvailableFingerprint(activity)
            && isFingerprintReady(activity)
            && hasFingerprintPermission(activity);
    }
}
