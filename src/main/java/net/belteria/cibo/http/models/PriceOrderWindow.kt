package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PriceOrderWindow represents a price order window.
 */
@Serializable
data class PriceOrderWindow(
    @SerialName("Duration") val duration: Long,
    @SerialName("Trips") val trips: Long,

    @SerialName("Price") val price: Double,
    @SerialName("PriceLevel") val priceLevel: String?,

    @SerialName("PriceLevelCap") val priceLevelCap: Double,
    @SerialName("Cap") val cap: Double,
    @SerialName("Accumulative") val accumulative: Double,

    @SerialName("OWID") val owID: Long,
    @SerialName("OWStart") val owStart: String,
    @SerialName("PriceGuarantee") val priceGuarantee: Double,
    @SerialName("DiscountLevel") val discountLevel: Double,
    @SerialName("PriceReduction") val priceReduction: Double,
    @SerialName("PricePRReduction") val pricePRReduction: Double = 0.0
)
