/*
 * Holds one price order window as a serializable value: it is copied field by field from the HTTP
 * model and converted to and from JSON text through a shared json instance.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.PriceOrderWindow

@Serializable
data class TicketPriceOrderWindow(
    val duration: Long,
    val trips: Long,
    val price: Double,
    val priceLevel: String?,
    val priceLevelCap: Double,
    val cap: Double,
    val accumulative: Double,
    val owID: Long,
    val owStart: String,
    val priceGuarantee: Double,
    val discountLevel: Double,
    val priceReduction: Double,
    val pricePRReduction: Double = 0.0,
) {
    companion object {

        /**
         * A null window yields null; otherwise the fields are passed positionally, so their order
         * must match the constructor's parameter order.
         */
        internal fun fromRequestData(window: PriceOrderWindow?): TicketPriceOrderWindow? {
            return window?.run {
                TicketPriceOrderWindow(
                    this.duration,
                    this.trips,
                    this.price,
                    this.priceLevel,
                    this.priceLevelCap,
                    this.cap,
                    this.accumulative,
                    this.owID,
                    this.owStart,
                    this.priceGuarantee,
                    this.discountLevel,
                    this.priceReduction,
                    this.pricePRReduction,
                )
            }
        }

        fun fromJson(str: String): TicketPriceOrderWindow? = try {
            json.decodeFromString(serializer(), str)
        } catch (e: Throwable) {
            // Any Throwable during decoding, such as malformed text, becomes null, so callers
            // cannot tell why parsing failed.
            null
        }

    }

    /**
     * Encodes with the same json instance and generated serializer that fromJson decodes with.
     */
    fun toJson(): String = json.encodeToString(serializer(), this)

}
