package de.norlalin.htd.android.lib.util

import android.util.Base64
import com.google.gson.Gson

object JWTUtils {
    /**
     * URL_SAFE expects '-' and '_' in place of '+' and '/', the alphabet JWT segments use.
     */
    private fun decodeUrlSafeBase64(value: String): String
    {
        val decodedBytes = Base64.decode(value, Base64.URL_SAFE)
        return String(decodedBytes, Charsets.UTF_8)
    }

    /**
     * Cut data from JWT and parse UserDataFromToken
     * @param jwt String - JWT to decode
     */
    fun decodedUserData(jwt: String?): UserDataFromToken? {
        return try {
            // The payload is the second dot-separated segment. A null jwt, one without a dot, or
            // bad Base64 ends in the catch and yields null.
            val it = jwt!!.split(".").toTypedArray()
            parseUserData(decodeUrlSafeBase64(it[1]))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Cut data from JWT
     * @param jwt String - JWT to decode
     */
    fun decodedUserDataAndGetJson(jwt: String?): String? {
        return try {
            val it = jwt!!.split(".").toTypedArray()
            decodeUrlSafeBase64(it[1])
        } catch (e: Exception) {
            null
        }
    }

    /**
     * parse user data into [UserDataFromToken] Object
     * @param json String - JSON payload of the token
     */
    fun parseUserData(json: String?): UserDataFromToken? {
        // Nothing here catches exceptions from this call, so they reach the caller.
        return Gson().fromJson(json, UserDataFromToken::class.java)
    }
}
