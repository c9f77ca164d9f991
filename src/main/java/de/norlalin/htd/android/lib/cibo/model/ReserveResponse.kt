package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName as vy1

/**
 * Both orderId and urlToPsp are declared as non-null strings.
 */
data class ReserveResponse(
    @field:vy1("orderId")
    val orderId: String,
    @field:vy1("urlToPsp")
    val urlToPsp: String
)
