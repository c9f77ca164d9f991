/*
 * Serializable response holding two boolean flags.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object Entitlement {

    /**
     * No defaults, so decoding fails if either field is missing.
     */
    @Serializable
    data class Response(
        @SerialName("HasEntitlement") val hasEntitlement: Boolean,
        @SerialName("IsLastCheckOutByBackend") val isLastCheckOutByBackend: Boolean
    )

}
