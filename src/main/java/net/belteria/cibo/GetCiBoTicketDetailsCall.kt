/*
 * Fetches the details for one ticket order and passes either the details or the error to the
 * callback.
 */
package net.belteria.cibo

import net.belteria.cibo.util.ErrorException

internal suspend fun ControllerImpl.getCiBoTicketDetailsCall(
    ticketOrderID: Long,
    accessToken: String,
    callback: (ticketDetails: CiBoTicketDetails?, error: Error?) -> Unit
) {
    val data = net.belteria.cibo.http.models.CiBoTicketDetails.Payload(ticketOrderID)
    val response = httpClient.getCiBoTicketDetails(data, accessToken)
    // On failure, details is null and error is set; on success, error is null.
    val error = response.exceptionOrNull()?.let { (it as ErrorException).error }
    val details = response.getOrNull()?.ticketDetails
    callback(details, error)
}
