/*
 * Holds a tracking response whose ReturnCode decodes to 0 when the field is missing.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object TrackingBundle {

    @Serializable
    internal data class Response(
        @SerialName("ReturnCode")
        val returnCode: Int = 0,
    )

}
