package de.norlalin.htd.android.lib.util;

import android.content.Context;

import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtil {

    /**
     * The first locale of the context's configuration, i.e. the language the app is shown in.
     */
    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
