/*
 * Parses an error ResponseBody's JSON into ApiError; string() consumes the body, so read once.
 */
package de.norlalin.htd.android.lib.api.oauth

import okhttp3.ResponseBody
import com.google.gson.GsonBuilder

object NetUtil {
    fun convertToApiError(errorBody: ResponseBody) : ApiError =
        GsonBuilder().create().fromJson(errorBody.string(), ApiError::class.java)
}
