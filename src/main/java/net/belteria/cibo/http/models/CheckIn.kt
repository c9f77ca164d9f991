/*
 * Defines the JSON bodies of a check-in exchange: a Payload sent with party counts, stop,
 * coordinates, class and optional ticket and passenger details, and a Response carrying a QR code,
 * trip id, validity window and tariff scope. Each SerialName maps a Kotlin property to its
 * capitalised wire key. Nullable properties default to null, so decoding accepts JSON that leaves
 * them out.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.CoordinateSerializer
import net.belteria.common.util.DateTime
import net.belteria.common.util.ISO8601DateTimeSerializer

/**
 * Acts only as a namespace, so callers write CheckIn.Payload and CheckIn.Response.
 */
object CheckIn {

    /**
     * Coord is a list whose elements each go through CoordinateSerializer; the other required
     * fields must all be present when decoding.
     */
    @Serializable
    data class Payload(
        @SerialName("NumAdults") val numAdults: Int,
        @SerialName("NumChildren") val numChildren: Int,
        @SerialName("NumBikes") val numBikes: Int,
        @SerialName("NumAnimals") val numAnimals: Int,
        @SerialName("Stop") val stop: String,
        @SerialName("StopId") val stopId: String,
        @SerialName("Coord") val coord: List<@Serializable(with = CoordinateSerializer::class) Coordinate>,
        @SerialName("FirstClass") val firstClass: Boolean,
        @SerialName("DiscountCard") val discountCard: String? = null,
        @SerialName("ExistingTicket") val existingTicket: ExistingTicket? = null,
        @SerialName("PassengerData") val passengerData: List<Passenger>? = null,
        @SerialName("CommonOptions") val commonOptions: List<CommonOption>? = null
    ) {
        /**
         * All three fields are required whenever ExistingTicket appears.
         */
        @Serializable
        data class ExistingTicket(
            @SerialName("Ticket") val ticket: String,
            @SerialName("TicketID") val ticketID: String,
            @SerialName("AreaNumber")  val areaNumber: String
        )

        @Serializable
        data class Passenger(
            @SerialName("AttributeKey")  val attributeKey: String,
            @SerialName("Num")  val num: Int,
            @SerialName("Usage")  val usage: Int
        )
    }

    /**
     * ValidFrom and ValidTo are read and written through ISO8601DateTimeSerializer;
     * TariffScopeArea and TariffScope have no defaults, so decoding fails if either is absent.
     */
    @Serializable
    data class Response(
        @SerialName("QrCode") val qrCode: String,
        @SerialName("TripId") val tripId: String,
        @SerialName("ValidFrom") @Serializable(with = ISO8601DateTimeSerializer::class) val validFrom: DateTime,
        @SerialName("ValidTo") @Serializable(with = ISO8601DateTimeSerializer::class) val validTo: DateTime,
        @SerialName("Holder") val holder: String? = null,
        @SerialName("Dob") val dob: String? = null,
        @SerialName("Gender") val gender: String? = null,
        @SerialName("TariffScopeArea") val tariffScopeArea: String,
        @SerialName("TariffScope") val tariffScope: List<String>
    )
}
