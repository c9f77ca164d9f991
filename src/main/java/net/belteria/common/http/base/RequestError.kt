/*
 * Nested error record serialized with the shared json instance; fromThrowable mirrors an
 * exception's cause chain into inner.
 */
package net.belteria.common.http.base

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
internal data class RequestError(
    val code: ErrorCodes,
    val message: String,
    val inner: RequestError? = null
) {
    companion object {
        /**
         * Any decode failure yields null rather than an exception.
         */
        fun fromJson(str: String): RequestError? {
            return try {
                json.decodeFromString(str)
            } catch (_: Throwable) {
                null
            }
        }

        internal fun fromThrowable(
            code: ErrorCodes,
            e: Throwable
        ): RequestError {
            // One level per cause: a throwable with one cause gives one inner, and a null message
            // becomes an empty string.
            return RequestError(
                code,
                e.message ?: "",
                e.cause?.let { fromThrowable(code, it) }
            )
        }
    }

    fun toJson(): String {
        return json.encodeToString(this)
    }
}
