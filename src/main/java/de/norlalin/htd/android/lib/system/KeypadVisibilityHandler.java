/*
 * Declares one operation that hides the on-screen keypad.
 */
package de.norlalin.htd.android.lib.system;

public interface KeypadVisibilityHandler {
    void hideKeyPad();
}
