/*
 * Gson model of the OAuth token response, plus a creation time and a user id. Expiry checks add
 * expiresIn seconds to dateCreation.
 */
package de.norlalin.htd.android.lib.api.oauth

import java.util.Calendar

import com.google.gson.annotations.SerializedName

data class Token(

    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("token_type")
    val tokenType: String,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("expires_in")
    val expiresIn: Int,

    @SerializedName("scope")
    val scope: String
) {

    /**
     * Creation time of the token in milliseconds.
     */
    @SerializedName("date_creation")
    var dateCreation: Long? = null

    var userId: String? = "0"

    /**
     * Unlike LimitedToken, dateCreation!! throws NullPointerException when unset; with expiresIn
     * 3600 the token passes until 55 minutes after creation.
     */
    fun isNotExpired(): Boolean {
        return Calendar.getInstance().apply { timeInMillis = dateCreation!! }.apply {
            // Add expiresIn secs
            add(Calendar.SECOND, expiresIn)
            // Subtract 5 mins
            add(Calendar.MINUTE, -5)
        }.after(Calendar.getInstance())
    }

    fun validForNextNHours(n: Int): Boolean {
        return Calendar.getInstance().apply { timeInMillis = dateCreation!! }.apply {
            // Add expiresIn secs
            add(Calendar.SECOND, expiresIn)
        }.after(Calendar.getInstance().apply { add(Calendar.HOUR, n) })
    }

    /**
     * Yields "type token", e.g. "Bearer abc" for tokenType Bearer and accessToken abc.
     */
    fun tokenWithType() = "$tokenType $accessToken"
}
