/*
 * Declares the form-encoded Retrofit POST calls to the OAuth server for code exchange, refresh and
 * logout. Each asks for JSON, and the paths are relative to the client's base URL.
 */
package de.norlalin.htd.android.lib.api.oauth

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.Call
import retrofit2.http.Headers

interface TokenService {
    @POST("token")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    fun token(
        @Field("client_id") clientId: String,
        @Field("code") authorizationCode: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String
    ): Call<Token?>

    /**
     * With Void as the type, no reply body is converted, and only whether the call succeeds
     * carries information.
     */
    @POST("logout")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    fun logout(
        @Field("client_id") clientId: String, @Field("refresh_token") refreshToken: String
    ): Call<Void?>

    /**
     * This shares the token endpoint with token(), and only grant_type tells the two apart;
     * callers pass "refresh_token" here.
     */
    @POST("token")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    fun refreshToken(
        @Field("client_id") clientId: String, @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String
    ): Call<Token?>
}
