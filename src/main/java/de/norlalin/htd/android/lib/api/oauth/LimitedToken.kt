/*
 * Gson model of the token returned by getLimitedToken, with checks that compare its creation time
 * plus expiresIn seconds against the current clock.
 */
package de.norlalin.htd.android.lib.api.oauth

import java.util.Calendar

import com.google.gson.annotations.SerializedName

data class LimitedToken(

    @SerializedName("accessToken")
    val accessToken: String,

    @SerializedName("expiresIn")
    val expiresIn: Int,

    var dateCreation: Long? = null
) {

    fun isNotExpired(): Boolean {
        // Without a creation time the token counts as expired; created at 12:00 with expiresIn
        // 3600, it passes until 12:55.
        return if (dateCreation != null) {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = dateCreation!!
                // Add expiresIn secs
                add(Calendar.SECOND, expiresIn)
                // Subtract 5 mins
                add(Calendar.MINUTE, -5)
            }
            calendar.after(Calendar.getInstance())
        } else {
            false
        }
    }

    fun validForNextNHours(n: Int): Boolean {
        return Calendar.getInstance().apply { timeInMillis = dateCreation!! }.apply {
            // Add expiresIn secs
            add(Calendar.SECOND, expiresIn)
        }.after(Calendar.getInstance().apply { add(Calendar.HOUR, n) })
    }
}
