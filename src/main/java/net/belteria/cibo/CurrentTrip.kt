/*
 * Holds the serializable state of an ongoing trip: the check-in request and response, plus
 * optional check-out stop, token and forced check-out info.
 */
package net.belteria.cibo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.CheckIn

@Serializable
data class CurrentTrip(
    @SerialName("checkIn")
    val checkInPayload: CheckIn.Payload,
    @SerialName("ticket")
    val checkInResponse: CheckIn.Response,
    val checkOutLocation: Stop? = null,
    val token: String? = null,
    @SerialName("forcedCheckOutInfo")
    val checkOutInfo: CheckOutInfo? = null,
) {
    /**
     * Null when the payload carries no options. Each entry's key and value become a CommonOption,
     * rebuilt on every read.
     */
    val commonOptions: List<CommonOption>? get() {
        return checkInPayload.commonOptions?.map {
            CommonOption(it.key, it.value)
        }
    }

    val checkInStop get() = Stop.fromCheckInPayload(checkInPayload)
    val ticket get() = Ticket.fromCheckInResponse(checkInResponse)
}
