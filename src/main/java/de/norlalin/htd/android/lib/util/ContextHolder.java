package de.norlalin.htd.android.lib.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application so its context can be retrieved outside of components.
 */
public final class ContextHolder {

    public static Application application;

    /**
     * Returns null until set() has been called.
     */
    public static Context get() {
        return application;
    }

    public static void set(Application application) {
        ContextHolder.application = application;
    }
}
