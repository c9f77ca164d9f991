/*
 * Defines the request body that carries a ticket ID, and the response whose Ticket decodes to null
 * when absent.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object TicketDetails {

    @Serializable
    data class Payload(
        @SerialName("ID") val ticketId: Long
    )

    @Serializable
    data class Response(
        @SerialName("Ticket") val ticket: Ticket? = null
    )

}
