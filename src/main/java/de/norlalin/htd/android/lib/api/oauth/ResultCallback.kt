package de.norlalin.htd.android.lib.api.oauth

/**
 * Generic callback delivering one result of type T through onResult.
 */
interface ResultCallback<T> {
    fun onResult(result: T)
}
