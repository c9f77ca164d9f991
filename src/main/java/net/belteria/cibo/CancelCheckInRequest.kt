/*
 * Cancels a trip's check-in by sending the httpClient a confirmation payload for the trip, with
 * true as its second argument, plus the access token; on success tracking stops and the callback
 * gets null.
 */
package net.belteria.cibo

import net.belteria.cibo.http.models.CheckInConfirmed
import net.belteria.cibo.util.ErrorException

internal suspend fun ControllerImpl.cancelCheckInRequest(
        tripId: String, accessToken: String,
        callback: (Error?) -> Unit
) {

    val payload = CheckInConfirmed.Payload(tripId, true)
    val result = httpClient.confirmCheckIn(payload, accessToken)
    if (result.isSuccess) {
        stopTracking()
        callback(null)
    } else {
        // On failure the callback receives the error first, and only then is any existing
        // supervisor started again.
        val e = result.exceptionOrNull() as ErrorException
        callback(e.error)
        // cancelling failed, so resume supervising the trip
        supervisor?.start()

    }
}
