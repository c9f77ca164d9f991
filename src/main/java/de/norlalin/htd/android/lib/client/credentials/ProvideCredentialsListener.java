/*
 * Receives the validated details when ProvideCredentialsDialog's OK succeeds.
 */
package de.norlalin.htd.android.lib.client.credentials;

public interface ProvideCredentialsListener {
    public void onProvideCredentials(CredentialsData cData);
}
