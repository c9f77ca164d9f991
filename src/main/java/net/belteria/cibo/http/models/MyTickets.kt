/*
 * Pairs an all-optional payload of ID, range, count and index fields with a response that carries
 * a "MyTickets" list.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object MyTickets {

    /**
     * Every field defaults to null, so callers can set only some of them; kotlinx omits fields
     * left at their defaults unless encodeDefaults is on.
     */
    @Serializable
    data class Payload(
        @SerialName("ID")
        val orderWindowID: Long? = null,
        @SerialName("From")
        val from: String? = null,
        @SerialName("To")
        val to: String? = null,
        @SerialName("MaxNumber")
        val maxNumber: Int? = null,
        @SerialName("Index")
        val index: Int? = null,
    )

    @Serializable
    data class Response(
        @SerialName("MyTickets")
        val myTickets: List<Ticket>
    )

}
