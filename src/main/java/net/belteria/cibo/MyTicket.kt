/*
 * Keeps a ticket as a serializable value that can round-trip through JSON text using the shared
 * `json` instance, and can be built from the HTTP `Ticket` model by copying each field, with
 * pricing mapped through `TicketPricing.fromRequestData`.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.Ticket

@Serializable
data class MyTicket(
    val id: Long,
    val origin: String?,
    val departure: String?,
    val destination: String?,
    val arrival: String?,
    val price: Double,
    val refund: Double,
    val pricing: TicketPricing? = null,
    val tripId: String?,
    val orderStatus: Int,
    val numAdults: Int,
    val numChildren: Int,
    val numBikes: Int
) {
    fun toJson() = json.encodeToString(MyTicket.serializer(), this)

    companion object {
        // Returns null instead of throwing when the text is malformed or does not match this
        // class's shape, so callers must handle a missing ticket.
        fun fromJson(str: String) =
            runCatching {
                json.decodeFromString(MyTicket.serializer(), str)
            }.getOrNull()

        internal fun fromRequestData(response: Ticket) =
            MyTicket(
                id = response.id,
                origin = response.origin,
                departure = response.departure,
                destination = response.destination,
                arrival = response.arrival,
                price = response.price,
                refund = response.refund,
                pricing = TicketPricing.fromRequestData(response.pricing),
                tripId = response.tripId,
                orderStatus = response.orderStatus,
                numAdults = response.numAdults,
                numChildren = response.numChildren,
                numBikes = response.numBikes
            )
    }
}
