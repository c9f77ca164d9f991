package de.norlalin.htd.android.lib.util;

import java.util.Objects;

public final class ObjectsCompat {
    /**
     * Delegates to Objects.equals: true when both are null or a.equals(b).
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Throws a NullPointerException without a message for null; otherwise returns the argument
     * itself.
     */
    public static <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    /**
     * Delegates to Objects.hash, so the order of the values affects the result.
     */
    public static int hash(Object... values) {
        return Objects.hash(values);
    }
}
