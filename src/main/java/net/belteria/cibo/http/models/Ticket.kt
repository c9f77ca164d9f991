/*
 * Holds one ticket record that kotlinx.serialization maps to and from JSON using capitalized keys
 * such as "ID" and "TripId".
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id, price and refund keys are required, so decoding fails when any is missing. The other
 * keys default to null or zero when absent.
 */
@Serializable
data class Ticket (
    @SerialName("ID")
    val id: Long,

    @SerialName("Origin")
    val origin: String? = null,

    @SerialName("Departure")
    val departure: String? = null,

    @SerialName("Destination")
    val destination: String? = null,

    @SerialName("Arrival")
    val arrival: String? = null,

    @SerialName("Price")
    val price: Double,

    @SerialName("Refund")
    val refund: Double,

    @SerialName("Pricing")
    val pricing: Pricing?= null,

    @SerialName("TripId")
    val tripId: String? = null,

    @SerialName("OrderStatus")
    val orderStatus: Int = 0,

    @SerialName("NumAdults")
    val numAdults: Int = 0,

    @SerialName("NumChildren")
    val numChildren: Int = 0,

    @SerialName("NumBikes")
    val numBikes: Int = 0
)
