/*
 * Defines the shared shape of errors: numeric code, tag, message, and a JSON encoding each
 * subclass supplies.
 */
package net.belteria.common.error

import kotlinx.serialization.Serializable

@Serializable
abstract class BelteriaError {
    abstract val code: Int
    abstract val tag: String
    abstract val message: String

    abstract fun toJson(): String

    override fun toString(): String {
        return "BelteriaError(code=$code, tag='$tag', message='$message')"
    }
}
