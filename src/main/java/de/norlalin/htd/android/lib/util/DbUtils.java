package de.norlalin.htd.android.lib.util;

import android.database.DatabaseUtils;

/**
 * Utility methods for
 * android.database.sqlite package.
 *
 */
public class DbUtils {

    /**
     * Returns 1 for true and 0 for false.
     *
     */
    public static int getBoolean(boolean iBoolean) {
        // SQLite has no boolean type, so flags are stored as the integers 1 and 0.
        return iBoolean ? 1 : 0;
    }

    /**
     * SqlEscapeString
     *
     * @param iString
     * @return String in SqlEscapeString format
     */
    public static String sqlEscapeString(String iString) {
        // Input that TextUtil.isEmpty accepts is escaped as the empty string, giving the literal
        // ''.
        String lString = TextUtil.isEmpty(iString) ? "" : iString;

        return DatabaseUtils.sqlEscapeString(lString);
    }
}
