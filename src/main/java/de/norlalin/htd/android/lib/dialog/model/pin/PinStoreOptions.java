package de.norlalin.htd.android.lib.dialog.model.pin;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Optionen fuer das Speichern der PIN
 */
@IntDef({
        // With SOURCE retention these values are checked by lint only. At runtime they are plain
        // ints, and 0 (OPTIONAL) is also the default of any unset int field.
        PinStoreOptions.OPTIONAL,
        PinStoreOptions.FORCED,
        PinStoreOptions.WITHOUT_SAVE})
@Retention(RetentionPolicy.SOURCE)
public @interface PinStoreOptions
{
    /**
     * PIN kann gespeichert werden, oder auch nicht.
     */
    int OPTIONAL = 0;
    /**
     * PIN muss gespeichert werden
     */
    int FORCED = 1;
    /**
     * PIN wird nie direkt nach Eingabe gespeichert
     */
    int WITHOUT_SAVE = 2;
}
