package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName as vy1

/**
 * The payload string is held in the property named String.
 */
data class PaymentMethod(
    @field:vy1("type")
    val type: String,
    @field:vy1("payload")
    val String: String
)
