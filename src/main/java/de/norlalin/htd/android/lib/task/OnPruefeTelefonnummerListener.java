/*
 * Receives the three outcomes of a phone-number check: registered with a bezahlTyp, not
 * registered, or an error message.
 */
package de.norlalin.htd.android.lib.task;

public interface OnPruefeTelefonnummerListener {
    void onPruefeTelefonnummerIstRegistriert(final String bezahlTyp);

    void onPruefeTelefonnummerNichtRegistriert();

    void onPruefeTelefonnummerError(final String errorMessage);
}
