package de.norlalin.htd.android.lib.api.oauth

import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.JWTUtils
import de.norlalin.htd.android.lib.util.UserDataFromToken
import java.util.Calendar
import retrofit2.Callback as ag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import retrofit2.Response as hr1
import okhttp3.ResponseBody as jr1
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Call as wf

class TokenRepository {
    fun requestTokenAndSave(
        authorizationCode: String,
        codeVerifier: String,
        redirectUri: String,
        callback: DataRequestCallback<Token?>
    ) {
        val request: TokenRequest = TokenRequest.newToken(authorizationCode, codeVerifier, redirectUri)
        val call: wf<Token?> = RetrofitFactory().tokenClient().token(
            request.clientId,
            request.authorizationCode!!,
            request.codeVerifier!!,
            request.redirectUri!!,
            request.grantType
        )
        enqueueTokenRequest(call, callback)
    }

    private fun enqueueTokenRequest(
        call: wf<Token?>,
        callback: DataRequestCallback<Token?>
    ) {
        call.enqueue(object : ag<Token?> {
            override fun onResponse(call: wf<Token?>, response: hr1<Token?>) {
                val token: Token?
                if (response.isSuccessful) {
                    token = response.body()
                    if (token != null) {
                        // userId is filled only on this first grant; forceRefreshToken copies it
                        // forward, so it keeps this value across refreshes.
                        token.userId = token.tokenWithType()
                        token.dateCreation = Calendar.getInstance().timeInMillis
                        saveToken(token)
                    }
                    // Only a non-null body is stored, but the callback still receives the null.
                    callback.onResult(token)
                } else {
                    val errorBody: jr1? = response.errorBody()
                    if (errorBody != null) {
                        val error: ApiError? = NetUtil.convertToApiError(errorBody)
                        error?.errorCode = response.code()
                        // If conversion yields null, onError still receives null and no error code
                        // is attached.
                        callback.onError(error)
                    }
                } 
            }
            
            override fun onFailure(call: wf<Token?>, t: Throwable) {
                // The Throwable is dropped; callers receive only a null error.
                callback.onError(null)
            }
        })
    }

    private fun saveToken(token: Token) {
        // Always overwrites dateCreation with the current millis, replacing any value the caller
        // set.
        token.dateCreation = Calendar.getInstance().timeInMillis
        EjcGlobal.saveToken(token)
    }

    // The preferred username counts as a phone number only when it is numeric
    val userPhoneNumber: String
        get() {
            val token: Token? = EjcGlobal.getToken()
            if (token != null) {
                val decodedToken: UserDataFromToken? = JWTUtils.decodedUserData(token.accessToken)
                if (decodedToken != null && decodedToken.preferred_username != null && (
                        (decodedToken.preferred_username).toLongOrNull()
                    ) != null
                ) {
                    return decodedToken.preferred_username
                }
            }
            // Returns an empty string, not null, when no token is stored, it cannot be decoded, or
            // the username fails the check.
            return ""
        }

    fun logout() {
        val token: Token? = EjcGlobal.getToken()
        if (token != null) {
            // Only the server-side session is ended here; this method does not clear the stored
            // token or inspect the call's result.
            val request: TokenRequest = TokenRequest.refreshToken(token.refreshToken)
            GlobalScope.launch(Dispatchers.IO, block = {
                val call = RetrofitFactory().tokenClient().logout(
                    request.clientId,
                    request.refreshToken!!
                )
                call.execute()
            })
        }
    }

    fun refreshToken(token: Token): hr1<Token?>? {
        val request: TokenRequest = TokenRequest.refreshToken(token.refreshToken)
        val call: wf<Token?> = RetrofitFactory().tokenClient().refreshToken(
            request.clientId,
            request.refreshToken!!, "refresh_token"
        )
        var response: hr1<Token?>?
        try {
            // Any exception from the call yields null; unsuccessful responses are still returned
            // for the caller to inspect.
            response = call.execute()
            return response
        } catch (ignored: Exception) {
        }
        return null
    }

    fun forceRefreshLimitedToken(): hr1<LimitedToken?>? {
        return runBlocking(Dispatchers.IO) {
            // Without a stored token (a log-in by number and PIN only) nothing is sent and null is returned.
            val token = EjcGlobal.getToken() ?: return@runBlocking null
            val call: wf<LimitedToken?> =
                RetrofitFactory().ciBoServiceClient().getLimitedToken(token.tokenWithType())
            val response: hr1<LimitedToken?> = call.execute()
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

    fun forceRefreshToken(): hr1<Token?>? {
        return runBlocking(Dispatchers.IO) {
            var response: hr1<Token?>? = null
            val token: Token? = EjcGlobal.getToken()
            // Without a stored refresh token nothing is sent and null is returned.
            if (token?.refreshToken != null) {
                response = refreshToken(token)
                if (response != null && response.isSuccessful) {
                    val newToken: Token? = response.body()
                    if (newToken != null) {
                        // Carries the userId from the stored token over to its replacement.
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
