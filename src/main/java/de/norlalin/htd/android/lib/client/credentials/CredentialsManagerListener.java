/*
 * Notified when the credentials flow finishes, whichever option led there.
 */
package de.norlalin.htd.android.lib.client.credentials;

public interface CredentialsManagerListener {
    public void credentialsProvided();
}
