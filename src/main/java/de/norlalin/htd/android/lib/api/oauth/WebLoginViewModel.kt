/*
 * Holds the OAuth authorization-code login with PKCE for the login WebView. It builds the
 * authorization URL with an S256 challenge, recognises the callback redirect, and requests a token
 * with the matching verifier through TokenRepository. It receives the result as the repository
 * callback and publishes it through tokenResponse for the fragment to observe.
 */
package de.norlalin.htd.android.lib.api.oauth

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.norlalin.htd.android.lib.api.Api
import de.norlalin.htd.android.lib.util.CurrentData
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom

class WebLoginViewModel : ViewModel(), DataRequestCallback<Token?> {

    // LiveData, nur von ViewModel änderbar
    private val mutableTokenResponse: MutableLiveData<Token?> = MutableLiveData()
    /**
     * Read-only view; only onResult writes to it, and only with non-null tokens.
     */
    val tokenResponse: LiveData<Token?> = mutableTokenResponse


    val redirectUri = "auth://callback"
    val scope = "openid"
    val responseType = "code"


    /**
     * Generated once per view model on first use; the challenge is derived from this same value,
     * and the verifier later goes to requestToken, so the two stay paired.
     */
    private val codeVerifier: String by lazy { generateCodeVerifier() }
    private val codeChallenge: String by lazy { computeCodeChallenge(codeVerifier) }

    override fun onResult(result: Token?) {
        if (result != null) {
            // postValue may be called off the main thread; observers get the value on the main
            // thread.
            mutableTokenResponse.postValue(result)
        }
    }
    /**
     * Delegates obtaining the token to the repository.
     */
    fun requestToken(code: String) {
        TokenRepository().requestTokenAndSave(
            code,
            codeVerifier,
            redirectUri,
            this
        )
    }

    /**
     * Building the Url
     */
    fun createUrl(): String {
        val stringBuilder = StringBuffer(Api.OAuth.getAuthUrl())
        return stringBuilder
            .append("?client_id=" + Api.OAuth.getClientId())
            .append("&redirect_uri=" + redirectUri)
            .append("&response_type=" + responseType)
            .append("&scope=" + scope)
            .append("&code_challenge=" + codeChallenge)
            .append("&code_challenge_method=S256")
            .append("&orgId=" + CurrentData.getKvpId())
            .toString()
    }

    /**
     * Generate a 32-byte length Base64 Code Verifier
     * Base64URL entspricht Base64 mit substituierten + und / und ohne Padding
     */
    fun generateCodeVerifier(): String {
        val secureRandom = SecureRandom()
        // 32 random bytes encode to 43 Base64URL characters without padding, all ASCII.
        val bytes = ByteArray(32)
        secureRandom.nextBytes(bytes)
        return Base64.encodeToString(
            bytes,
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
    }


    /**
     * Create the Code Challenge bei Hashen des Codes
     */
    fun computeCodeChallenge(codeVerifier: String): String {
        // ASCII is enough, since the verifier holds only Base64URL characters; the 32-byte SHA-256
        // digest also encodes to 43 characters.
        val bytes = codeVerifier.toByteArray(Charset.forName("ASCII"))
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()
        return Base64.encodeToString(
            digest,
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
    }
    fun handleAuthCodeFromUri(uri: String?): Boolean {
        if (uri != null && uri.startsWith(redirectUri) && uri.contains("code=")) {
            val code = uri.substringAfter("code=").substringBefore("&")
            requestToken(code)
            return true
        }
        return false
    }
}
