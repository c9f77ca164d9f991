/*
 * Callbacks for token retrieval: one receives a GetTokenResponse, the other an error string.
 */
package de.norlalin.htd.android.lib.abo;

public interface TokenReceiveListener {
    void OnTokenReceived(GetTokenResponse response);
    void OnTokenReceiveError(String err);
}
