/*
 * Holds a ticket's pricing breakdown as a serializable value, built from the HTTP model Pricing
 * and written to or read from JSON through the shared json instance. fromRequestData copies every
 * field across and converts each price order window entry too, while toJson and fromJson
 * round-trip the same shape.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.Pricing

/**
 * The generated serializer() backs both toJson and fromJson; priceCalculationType and
 * prFixPriceDiscount have defaults, so JSON lacking those keys still decodes.
 */
@Serializable
data class TicketPricing(
    val fixPrice: Double,
    val demandRate: Double,
    val priceLevel: String?,
    val price: Double,
    val travelKilometer: Double,
    val kilometer: Double,
    val kilometerRounded: Double,
    val kilometerAccumulated: Double,
    val distancePrice: Double,
    val priceOrderWindow: List<TicketPriceOrderWindow>,
    val costFirst: Double,
    val numberFirst: Long,
    val costBike: Double,
    val numberBike: Long,
    val costChild: Double,
    val numberChild: Long,
    val additionalPrice: Double,
    val priceCalculationType: Int = 0,
    val prFixPriceDiscount: Double = 0.0,
) {

    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        // Any failure while decoding, such as malformed text or a missing required field, is
        // caught and turned into null instead of propagating.
        fun fromJson(str: String) = try {
            json.decodeFromString(serializer(), str)
        } catch (e: Throwable) {
            null
        }

        internal fun fromRequestData(pricing: Pricing?): TicketPricing? {
            // A null request model maps straight to null.
            if (pricing == null) return null
            // The !! throws if any window conversion returns null, so one failed entry aborts the
            // whole conversion instead of being dropped.
            val priceOrderWindow = pricing.priceOrderWindow.map { TicketPriceOrderWindow.fromRequestData(it)!! }
            return TicketPricing(
                fixPrice = pricing.fixPrice,
                demandRate = pricing.demandRate,
                priceLevel = pricing.priceLevel,
                price = pricing.price,
                travelKilometer = pricing.travelKilometer,
                kilometer = pricing.kilometer,
                kilometerRounded = pricing.kilometerRounded,
                kilometerAccumulated = pricing.kilometerAccumulated,
                distancePrice = pricing.distancePrice,
                priceOrderWindow = priceOrderWindow,
                costFirst = pricing.costFirst,
                numberFirst = pricing.numberFirst,
                costBike = pricing.costBike,
                numberBike = pricing.numberBike,
                costChild = pricing.costChild,
                numberChild = pricing.numberChild,
                additionalPrice = pricing.additionalPrice,
                priceCalculationType = pricing.priceCalculationType,
                prFixPriceDiscount = pricing.prFixPriceDiscount,
            )
        }
    }
}
