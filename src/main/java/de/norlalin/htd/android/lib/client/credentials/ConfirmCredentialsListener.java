/*
 * Callback that receives the user's choice from ConfirmCredentialsDialog's OK button.
 */
package de.norlalin.htd.android.lib.client.credentials;

public interface ConfirmCredentialsListener {

    public void onConfirmCredentials(CredentialsManager.ConfirmCredentialsOptions option);
}
