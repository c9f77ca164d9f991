/*
 * Exchanges OAuth authorization codes and refresh tokens for new tokens, stores them through
 * EjcGlobal and reads the stored token back. requestTokenAndSave works asynchronously and reports
 * through a DataRequestCallback. refreshToken, forceRefreshToken and forceRefreshLimitedToken
 * block the calling thread and return the raw Retrofit response, or null when the call threw.
 * Tokens are stamped with the current time when they are stored, and logout only asks the server,
 * on a background coroutine, to end the refresh token.
 */
package de.norlalin.htd.android.lib.api.oauth

import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.JWTUtils
import de.norlalin.htd.android.lib.util.UserDataFromToken
import java.util.Calendar
import retrofit2.Callback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import retrofit2.Response
import okhttp3.ResponseBody
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Call

class TokenRepository {
    fun requestTokenAndSave(
        authorizationCode: String,
        codeVerifier: String,
        redirectUri: String,
        callback: DataRequestCallback<Token?>
    ) {
        // newToken fills the authorization code, verifier and redirect URI, which the non-null
        // assertions below rely on.
        val request: TokenRequest = TokenRequest.newToken(authorizationCode, codeVerifier, redirectUri)
        val call: Call<Token?> = RetrofitFactory().tokenClient().token(
            request.clientId,
            request.authorizationCode!!,
            request.codeVerifier!!,
            request.redirectUri!!,
            request.grantType
        )
        enqueueTokenRequest(call, callback)
    }

    private fun enqueueTokenRequest(
        call: Call<Token?>,
        callback: DataRequestCallback<Token?>
    ) {
        // enqueue returns at once, and the outcome arrives later on a background thread through
        // one of the two overrides.
        call.enqueue(object : Callback<Token?> {
            override fun onResponse(call: Call<Token?>, response: Response<Token?>) {
                val token: Token?
                if (response.isSuccessful) {
                    token = response.body()
                    if (token != null) {
                        // userId comes from the preferred_username claim of the access token and
                        // becomes null if decoding fails.
                        token.userId = JWTUtils.decodedUserData(token.accessToken)?.preferred_username
                        token.dateCreation = Calendar.getInstance().timeInMillis
                        saveToken(token)
                    }
                    // A successful response with an empty body still reaches onResult, with a null
                    // token.
                    callback.onResult(token)
                } else {
                    val errorBody: ResponseBody? = response.errorBody()
                    if (errorBody != null) {
                        val error: ApiError? = NetUtil.convertToApiError(errorBody)
                        // The HTTP status is copied into the parsed error so callers can tell
                        // statuses apart.
                        error?.errorCode = response.code()
                        callback.onError(error)
                    }
                } 
            }
            
            override fun onFailure(call: Call<Token?>, t: Throwable) {
                // A transport failure, such as having no connection, is reported as a null error,
                // unlike HTTP errors, which carry an ApiError.
                callback.onError(null)
            }
        })
    }

    private fun saveToken(token: Token) {
        // This overwrites any dateCreation the caller set, so the stored age counts from the
        // moment of saving.
        token.dateCreation = Calendar.getInstance().timeInMillis
        EjcGlobal.saveToken(token)
    }

    // The preferred username counts as a phone number only when it is numeric
    val userPhoneNumber: String
        get() {
            val token: Token? = EjcGlobal.getToken()
            if (token != null) {
                val decodedToken: UserDataFromToken? = JWTUtils.decodedUserData(token.accessToken)
                // The empty string is returned when there is no stored token, decoding fails, or
                // the name is missing or does not parse as a Long. For example "user.name" gives
                // "", and so does a 20-digit number, which overflows Long.
                if (decodedToken != null && decodedToken.preferred_username != null && (
                        (decodedToken.preferred_username).toLongOrNull()
                    ) != null
                ) {
                    return decodedToken.preferred_username
                }
            }
            return ""
        }

    fun logout() {
        val token: Token? = EjcGlobal.getToken()
        if (token != null) {
            val request: TokenRequest = TokenRequest.refreshToken(token.refreshToken)
            // This runs detached on GlobalScope, so logout returns before the server replies and
            // any failure is swallowed. This method does not clear the stored token itself.
            GlobalScope.launch(Dispatchers.IO, block = {
                val call = RetrofitFactory().tokenClient().logout(
                    request.clientId,
                    request.refreshToken!!
                )
                try {
                    call.execute()
                } catch (ignored: Exception) {
                }
            })
        }
    }

    /**
     * This blocks the calling thread until the server answers. Unsuccessful responses are returned
     * unchanged, and only a thrown exception, such as a network error, yields null.
     */
    fun refreshToken(token: Token): Response<Token?>? {
        val request: TokenRequest = TokenRequest.refreshToken(token.refreshToken)
        val call: Call<Token?> = RetrofitFactory().tokenClient().refreshToken(
            request.clientId,
            request.refreshToken!!, "refresh_token"
        )
        var response: Response<Token?>?
        try {
            response = call.execute()
            return response
        } catch (ignored: Exception) {
        }
        return null
    }

    fun forceRefreshLimitedToken(): Response<LimitedToken?>? {
        // The caller blocks through runBlocking while the request runs on the IO dispatcher. The
        // request is authorized by the stored token in the form produced by tokenWithType.
        return runBlocking(Dispatchers.IO) {
            // Without a stored token (a log-in by number and PIN only) nothing is sent and null is returned,
            // as when the call fails.
            val token = EjcGlobal.getToken() ?: return@runBlocking null
            val call: Call<LimitedToken?> =
                RetrofitFactory().ciBoServiceClient().getLimitedToken(token.tokenWithType())
            val response: Response<LimitedToken?> = try {
                call.execute()
            } catch (ignored: Exception) {
                return@runBlocking null
            }
            // A failed response is not stored but is still returned, so the caller can read its
            // status.
            if (response.isSuccessful) {
                val newToken: LimitedToken? = response.body()
                if (newToken != null) {
                    newToken.dateCreation = Calendar.getInstance().getTimeInMillis()
                    EjcGlobal.saveLimitedToken(newToken)
                }
            }
            response
        }
    }

    fun forceRefreshToken(): Response<Token?>? {
        return runBlocking(Dispatchers.IO) {
            var response: Response<Token?>? = null
            val token: Token? = EjcGlobal.getToken()
            // Without a stored refresh token nothing is sent, and null is returned.
            if (token?.refreshToken != null) {
                response = refreshToken(token)
                if (response != null && response.isSuccessful) {
                    val newToken: Token? = response.body()
                    if (newToken != null) {
                        // The refreshed token keeps the previous userId because this path does not
                        // decode it from the JWT, unlike requestTokenAndSave.
                        newToken.userId = token.userId
                        newToken.dateCreation = Calendar.getInstance().getTimeInMillis()
                        saveToken(newToken)
                    }
                }
            }
            response
        }
    }
}
