/*
 * Groups tickets under an index with optional string values and totals their prices as exact
 * decimals.
 */
package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class TicketCollection(
    @SerializedName("tickets")
    val tickets: List<Ticket>,
    @SerializedName("index")
    val index: Int,
    @SerializedName("value")
    val value: List<String>?
) : Serializable {

    /**
     * Starts from zero and adds each ticket's decimalPrice, so an empty list returns 0 and prices
     * 1.50 and 2.25 return 3.75 without floating-point rounding.
     */
    fun getTotalPrice(): BigDecimal {
        var bigTotal = BigDecimal(0)
        if (tickets.isNotEmpty()) {
            tickets.forEach { ticket ->
                bigTotal = bigTotal.add(ticket.decimalPrice())
            }
        }
        return bigTotal
    }
}
