package de.norlalin.htd.android.lib.util;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public final class VersionUtils {

    /**
     * Android 5.0 (API 21) or newer.
     */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Android 6.0 (API 23) or newer.
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Android 7.0 (API 24) or newer.
     */
    public static boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
