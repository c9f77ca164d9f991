package de.norlalin.htd.android.lib.cibo.model

import de.norlalin.htd.android.lib.util.CurrentData

import com.google.gson.annotations.SerializedName as vy1

/**
 * The default selectedKvpId is read from CurrentData each time a request is constructed, not when
 * it is sent.
 */
data class CheckInRequest(
    @field:vy1("checkInPayload")
    val checkInPayload: CheckInPayload,
    @field:vy1("paymentMethod")
    val paymentMethod: PaymentMethod,
    @field:vy1("selectedKvpId")
    val selectedKvpId: Int = CurrentData.getKvpId()
)
