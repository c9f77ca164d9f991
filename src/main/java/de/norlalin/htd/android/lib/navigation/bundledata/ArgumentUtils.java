/*
 * Static helpers that read a typed value from a Bundle only when its key is present, and treat a
 * null Bundle as one with no keys. When the key is absent, each returns a default: the caller's
 * value, or fixed ones (an empty string for strings, 0 for ints, null for the object types). The
 * null results let callers tell an absent entry apart from false or zero.
 */
package de.norlalin.htd.android.lib.navigation.bundledata;

import android.os.Bundle;

import java.io.Serializable;

public final class ArgumentUtils {

    public static String getStringIfExist(String key, Bundle data) {
        return ArgumentUtils.getStringIfExist(key, data, "");
    }

    public static String getStringIfExist(String key, Bundle data, String defaultValue) {
        // Bundle.getString with a default also returns defaultValue when the key is present but
        // mapped to null.
        return hasKey(key, data) ? data.getString(key, defaultValue) : defaultValue;
    }

    public static int getIntIfExist(String key, Bundle data) {
        return getIntOrDefault(key, data, 0);
    }

    public static int getIntOrDefault(String key, Bundle data, int defaultValue) {
        return hasKey(key, data) ? data.getInt(key, defaultValue) : defaultValue;
    }

    public static Serializable getSerializableIfExist(String key, Bundle data) {
        return hasKey(key, data) ? data.getSerializable(key) : null;
    }


    public static boolean hasKey(String key, Bundle data) {
        return data != null && data.containsKey(key);
    }

    public static Boolean getBooleanIfExist(String key, Bundle data) {
        // Returns null only when the key is missing; a key that is present is unboxed into a
        // definite true or false.
        return hasKey(key, data) ? data.getBoolean(key) : null;
    }

    public static int[] getIntArrayIfExist(String key, Bundle data) {
        return hasKey(key, data) ? data.getIntArray(key) : null;
    }

    public static Long getLongIfExist(String key, Bundle data) {
        return hasKey(key, data) ? data.getLong(key) : null;
    }
}
