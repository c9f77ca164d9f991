/*
 * Holds the form values for an OAuth code exchange or refresh request. The grant type is fixed at
 * construction, and the other fields are filled in by the two factories.
 */
package de.norlalin.htd.android.lib.api.oauth

import de.norlalin.htd.android.lib.api.Api
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover only grantType, so the var fields below are
 * left out of comparisons and are reset to their defaults by copy.
 */
data class TokenRequest(@field:SerializedName("grant_type") val grantType: String) {
    @SerializedName("username")
    var username: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("refresh_token")
    var refreshToken: String? = null

    @SerializedName("code")
    var authorizationCode: String? = null

    @SerializedName("code_verifier")
    var codeVerifier: String? = null

    @SerializedName("redirect_uri")
    var redirectUri: String? = null

    @SerializedName("client_id")
    var clientId: String = ""

    companion object {
        /**
         * Builds an authorization-code request with a PKCE verifier, leaving username, password
         * and refreshToken null.
         */
        fun newToken(authorizationCode: String, codeVerifier: String, redirectUri: String): TokenRequest {
            val request = TokenRequest("authorization_code")
            // Both factories fill clientId from Api.OAuth, so the default is kept only by requests
            // built directly.
            request.clientId = Api.OAuth.getClientId()
            request.authorizationCode = authorizationCode
            request.codeVerifier = codeVerifier
            request.redirectUri = redirectUri
            return request
        }

        /**
         * Builds a refresh request in which only refreshToken and clientId are set besides the
         * grant type.
         */
        fun refreshToken(refreshToken: String): TokenRequest {
            val tokenRequest = TokenRequest("refresh_token")
            tokenRequest.refreshToken = refreshToken
            tokenRequest.clientId = Api.OAuth.getClientId()
            return tokenRequest
        }
    }
}
