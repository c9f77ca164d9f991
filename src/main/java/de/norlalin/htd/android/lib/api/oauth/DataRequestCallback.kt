/*
 * Joins result and error callbacks; onError defaults to doing nothing.
 */
package de.norlalin.htd.android.lib.api.oauth

interface DataRequestCallback<T>: ResultCallback<T>, NetErrorCallback {

    override fun onError(error: ApiError?) { }
}
