/*
 * Converts a best-price HTTP response into a serializable result with nested ticket types, and
 * reads and writes that result as JSON through the package-level json object. fromResponse handles
 * network data, while fromJson and toJson handle the stored text form.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.BestPrice

/**
 * The two ticket lists are nullable because fromResponse passes a null response list through
 * unchanged instead of turning it into an empty list.
 */
@Serializable
data class BestPriceResult(
    val code: Int,
    val totalPriceReduction: Double,
    val totalPriceCalculatedTicket: Double,
    val optimizedTickets: List<OptimizedTicket>?,
    val notOptimizedTickets: List<ReplacedTicket>?
) {
    @Serializable
    data class OptimizedTicket(
        val priceReduction: Double,
        val replacedTickets: List<ReplacedTicket>,
        val optimizedTicketName: String,
        val optimizedTicketTotalPrice: Double
    )
    /**
     * Both optimized and not-optimized tickets use this type, with id taken from the response's
     * ticketOrderId.
     */
    @Serializable
    data class ReplacedTicket(
        val id: Long,
        val price: Double
    )

    companion object {
        internal fun fromResponse(
            response: BestPrice.BestPriceResult?
        ): BestPriceResult? {
            // A missing response yields no result rather than a result filled with defaults.
            if (response == null) return null

            // The response message carries the numeric result code; -1 if it cannot be parsed
            val code = try { response.message.toInt() }
                catch (e: Throwable) { -1 }

            // Tickets keep the response's order, and each nested replaced ticket is copied field
            // by field.
            return BestPriceResult(
                code = code,
                totalPriceReduction = response.totalPriceReduction,
                totalPriceCalculatedTicket = response.totalPriceCalculatedTicket,
                optimizedTickets = response.optimizedTickets?.map { ot ->
                    OptimizedTicket(
                        priceReduction = ot.priceReduction,
                        replacedTickets = ot.replacedTickets.map { rt ->
                            ReplacedTicket(
                                id = rt.ticketOrderId,
                                price = rt.price
                            )
                        },
                        optimizedTicketName = ot.optimizedTicketName,
                        optimizedTicketTotalPrice = ot.optimizedTicketTotalPrice
                    )
                },
                notOptimizedTickets = response.notOptimizedTickets?.map { ticket ->
                    ReplacedTicket(
                        id = ticket.ticketOrderId,
                        price = ticket.price
                    )
                }
            )
        }

        /**
         * These constants can be compared against code; the parse-failure value -1 matches none of
         * them.
         */
        const val CurrentBestPriceCode = 1003
        const val FinalPricingCode = 1004
        const val NoValidTicketsToOptimizeCode = 1002

        /**
         * Any decoding error, such as malformed or mismatched JSON, returns null instead of
         * throwing.
         */
        fun fromJson(
            str: String
        ): BestPriceResult? = try {
            net.belteria.cibo.json.decodeFromString(serializer(), str)
        } catch (e: Throwable) { null }
    }

    fun toJson(): String = net.belteria.cibo.json.encodeToString(serializer(), this)
}
