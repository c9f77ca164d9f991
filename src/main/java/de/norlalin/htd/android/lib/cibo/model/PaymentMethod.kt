/*
 * Payment type and payload string, where the property named String carries the JSON key payload.
 */
package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("payload")
    val String: String
)
