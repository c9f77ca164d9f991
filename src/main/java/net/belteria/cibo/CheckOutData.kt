/*
 * Serializable record of a finished check-out, built from a CheckOut.Response and converted to and
 * from JSON text with the shared json instance. fromCheckOutResponse takes the start from the
 * first leg and the end from the last leg. fromJson turns any decode failure into null.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.CheckOut

@Serializable
data class CheckOutData(
    val isForcedCheckOut: Boolean,
    val tripId: String,
    val ticketOrderId: Long,
    val origin: Stop,
    val destination: Stop?,
    val checkInTime: String,
    val checkOutTime: String?,
    val price: Double,
    val priceCap: Double,
    val refund: Double
) {
    fun toJson(): String =
        json.encodeToString(serializer(), this)

    companion object {
        // Throws if trip.legs is empty, because first() and last() need at least one leg. With a
        // single leg, origin and destination come from that same leg.
        internal fun fromCheckOutResponse(
            response: CheckOut.Response,
            tripId: String,
            checkOutType: CheckOut.Payload.CheckOutType
        ) : CheckOutData {
            val trip = response.trip
            val stopIn = trip.legs.first()
            val stopOut = trip.legs.last()
            val origin = Stop(
                name = stopIn.origin,
                globalId = stopIn.originId
            )

            // The destination is kept only when both its name and its id are present. Otherwise it
            // stays null.
            val destination = if (stopOut.destination != null && stopOut.destinationId != null) {
                Stop(
                    name = stopOut.destination,
                    globalId = stopOut.destinationId
                )
            } else null

            return CheckOutData(
                isForcedCheckOut = checkOutType.isForcedCheckOut(),
                tripId = tripId,
                ticketOrderId = response.ticketOrderId,
                origin = origin,
                destination = destination,
                checkInTime = stopIn.departure,
                checkOutTime = stopOut.arrival,
                price = trip.price,
                priceCap = trip.priceCap,
                refund = trip.refund,
            )
        }

        fun fromJson(str: String): CheckOutData? =
            // returns null if the string cannot be decoded
            try {
                json.decodeFromString(serializer(), str)
            } catch (e: Throwable) {
                null
            }
    }
}
