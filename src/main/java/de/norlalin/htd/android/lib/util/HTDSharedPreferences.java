package de.norlalin.htd.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the app's preference files (the main one is named "HTD").
 */
public final class HTDSharedPreferences {

    public static SharedPreferences getPrefs(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
