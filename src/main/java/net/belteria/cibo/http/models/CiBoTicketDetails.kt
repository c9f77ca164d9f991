/*
 * Serializable ID payload and ticket-wrapping response.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object CiBoTicketDetails {

    @Serializable
    internal data class Payload(
        @SerialName("ID") val id: Long
    )

    /**
     * Fully qualified since the bare name here resolves to this enclosing object.
     */
    @Serializable
    data class Response(
        @SerialName("Ticket") val ticketDetails: net.belteria.cibo.CiBoTicketDetails
    )

}
