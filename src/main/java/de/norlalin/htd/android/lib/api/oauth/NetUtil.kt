package de.norlalin.htd.android.lib.api.oauth

import unnamed.jr1
import unnamed.nh0

object NetUtil {
    /**
     * Builds a fresh converter on every call, so nothing is shared between calls.
     */
    fun convertToApiError(errorBody: jr1) : ApiError =
        nh0().b().j(errorBody.g(), ApiError::class.java)
}
