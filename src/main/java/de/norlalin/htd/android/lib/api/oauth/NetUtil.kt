package de.norlalin.htd.android.lib.api.oauth

import okhttp3.ResponseBody as jr1
import com.google.gson.GsonBuilder as nh0

object NetUtil {
    /**
     * Builds a fresh converter on every call, so nothing is shared between calls.
     */
    fun convertToApiError(errorBody: jr1) : ApiError =
        nh0().create().fromJson(errorBody.string(), ApiError::class.java)
}
