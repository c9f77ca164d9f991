/*
 * Models a serialized price breakdown, binding each PascalCase key to a Kotlin property through
 * @SerialName.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer requires every key that has no default, and decoding fails with a
 * MissingFieldException if one is missing. When PriceCalculation or PRFixPriceDiscount is absent,
 * it decodes as 0 or 0.0. PriceLevel accepts null, and PriceOrderWindow is decoded element by
 * element with the PriceOrderWindow type's own serializer.
 */
@Serializable
data class Pricing(
    @SerialName("FixPrice")
    val fixPrice: Double,
    @SerialName("DemandRate")
    val demandRate: Double,
    @SerialName("PriceLevel")
    val priceLevel: String?,
    @SerialName("Price")
    val price: Double,
    @SerialName("TravelKilometer")
    val travelKilometer: Double,
    @SerialName("Kilometer")
    val kilometer: Double,
    @SerialName("KilometerRounded")
    val kilometerRounded: Double,
    @SerialName("KilometerAccumulated")
    val kilometerAccumulated: Double,
    @SerialName("DistancePrice")
    val distancePrice: Double,
    @SerialName("PriceOrderWindow")
    val priceOrderWindow: List<PriceOrderWindow>,
    @SerialName("CostFirst")
    val costFirst: Double,
    @SerialName("NumberFirst")
    val numberFirst: Long,
    @SerialName("CostBike")
    val costBike: Double,
    @SerialName("NumberBike")
    val numberBike: Long,
    @SerialName("CostChild")
    val costChild: Double,
    @SerialName("NumberChild")
    val numberChild: Long,
    @SerialName("AdditionalPrice")
    val additionalPrice: Double,
    @SerialName("PriceCalculation")
    val priceCalculationType: Int = 0,
    @SerialName("PRFixPriceDiscount")
    val prFixPriceDiscount: Double = 0.0,
)
