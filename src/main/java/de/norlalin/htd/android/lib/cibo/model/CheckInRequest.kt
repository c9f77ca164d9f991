/*
 * Pairs a check-in payload with its payment method. Unless selectedKvpId is passed in, it is read
 * from CurrentData.getKvpId() each time a request is built.
 */
package de.norlalin.htd.android.lib.cibo.model

import de.norlalin.htd.android.lib.util.CurrentData

import com.google.gson.annotations.SerializedName

data class CheckInRequest(
    @field:SerializedName("checkInPayload")
    val checkInPayload: CheckInPayload,
    @field:SerializedName("paymentMethod")
    val paymentMethod: PaymentMethod,
    @field:SerializedName("selectedKvpId")
    val selectedKvpId: Int = CurrentData.getKvpId()
)
