/*
 * Callback interface with two actions, registration and login, that the caller implements.
 */
package de.norlalin.htd.android.lib.dialog.listener;

public interface MonheimInformPurchaseNoAuthListener {

    void onRegistration();

    void onLogin();

}
