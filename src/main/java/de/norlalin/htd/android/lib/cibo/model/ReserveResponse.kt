/*
 * Reservation reply that gives an order id and the urlToPsp value, both as strings.
 */
package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName

data class ReserveResponse(
    @field:SerializedName("orderId")
    val orderId: String,
    @field:SerializedName("urlToPsp")
    val urlToPsp: String
)
