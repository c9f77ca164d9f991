package de.norlalin.htd.android.lib.api.oauth

/**
 * Callback that receives a parsed ApiError, which may be null.
 */
interface NetErrorCallback {
    fun onError(error: ApiError?)
}
