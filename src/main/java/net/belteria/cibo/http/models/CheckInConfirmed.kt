/*
 * Holds the serializable check-in confirmation bodies: the payload maps to capitalized JSON keys,
 * with Cancellation defaulting to false, and the response declares no fields.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object CheckInConfirmed {

    @Serializable
    data class Payload(
        @SerialName("TripId")
        val tripId: String,
        @SerialName("Cancellation")
        val cancellation: Boolean = false
    )

    @Serializable
    class Response
}
