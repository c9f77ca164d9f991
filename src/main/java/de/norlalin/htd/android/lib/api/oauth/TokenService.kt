package de.norlalin.htd.android.lib.api.oauth

import retrofit2.http.Field as a90
import retrofit2.http.FormUrlEncoded as gd0
import retrofit2.http.POST as nd1
import retrofit2.Call as wf
import retrofit2.http.Headers as xi0

interface TokenService {
    /**
     * token and refreshToken share the "token" path; the grant_type field tells the two requests
     * apart.
     */
    @nd1("token")
    @xi0("Accept: application/json")
    @gd0
    fun token(
        @a90("client_id") clientId: String,
        @a90("code") authorizationCode: String,
        @a90("code_verifier") codeVerifier: String,
        @a90("redirect_uri") redirectUri: String,
        @a90("grant_type") grantType: String
    ): wf<Token?>

    @nd1("logout")
    @xi0("Accept: application/json")
    @gd0
    fun logout(
        @a90("client_id") clientId: String, @a90("refresh_token") refreshToken: String
    ): wf<Void?>

    /**
     * Callers pass "refresh_token" literally here rather than TokenRequest.grantType; both hold
     * the same value.
     */
    @nd1("token")
    @xi0("Accept: application/json")
    @gd0
    fun refreshToken(
        @a90("client_id") clientId: String, @a90("refresh_token") refreshToken: String,
        @a90("grant_type") grantType: String
    ): wf<Token?>
}
