/*
 * Serializable error with a numeric code, a message and an optional nested cause; the secondary
 * constructor gets the message from I18n for an ErrorCode and location.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n

@Serializable
data class Error constructor(
    val code: Int,
    val message: String,
    val inner: Error? = null
) {
    constructor(
        code: ErrorCode,
        location: ErrorLocation? = null,
        inner: Error? = null
    ) : this(
        code = code.code,
        message = I18n.get(code, location),
        inner = inner
    )

    /**
     * Encodes the whole chain, inner errors included.
     */
    fun toJson(): String {
        return json.encodeToString(serializer(), this)
    }
}
