/*
 * Performs a check-out: it may upload a tracking bundle first, then sends the check-out request
 * and reports the outcome to delegates. If the bundle upload fails, storage.isCheckOutRunning is
 * cleared and the job returns before any check-out request is sent. On success, tracking stops and
 * delegates receive the check-out data along with check-in data built from the current trip.
 * Errors reach delegates only when notifyOnErrors is true.
 */
package net.belteria.cibo

import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.notifications.NotificationHelper
import net.belteria.cibo.util.ErrorException
import net.belteria.cibo.util.toStop
import net.belteria.common.util.DateTime
import net.belteria.tracking.Bundle
import net.belteria.tracking.BundleBuilder
import net.belteria.tracking.Event

internal suspend fun ControllerImpl.checkOutJob(
    bundleInfos: Pair<Bundle, BundleBuilder.LastSentInfo>?,
    accessToken: String,
    notifyOnErrors: Boolean,
    checkOutPayload: CheckOut.Payload,
    isFirstCheckOut: Boolean,
    checkOutStop: Event.StopInfo,
    checkOutDate: DateTime,
    currentTrip: CurrentTrip
) {
    if (bundleInfos != null) {
        val error = sendTrackingBundleRequest(bundleInfos, accessToken)
        if (error != null) {
            storage.isCheckOutRunning = false
            if (notifyOnErrors) {
                callDelegates { it.onCheckOutFailed(error) }
            }
            return
        }
    }

    val response = httpClient.checkOut(checkOutPayload, accessToken)
    if (response.isFailure) {
        var error: Error = (response.exceptionOrNull() as ErrorException).error
        // A NoActiveCheckIn reply still stops tracking. Delegates get a newly built
        // NoActiveCheckIn error at the CheckOut location, not the server's error object.
        if (error.code == ErrorCode.NoActiveCheckIn.code) {
            stopTracking()
            if (notifyOnErrors) {
                callDelegates {
                    it.onCheckOutFailed(Error(ErrorCode.NoActiveCheckIn, ErrorLocation.CheckOut))
                }
            }
            return
        }
        // Code -1064 is rewrapped as InvalidTrafficNetwork, with the server error passed as the
        // third argument.
        if (error.code == -1064) {
            error = Error(
                ErrorCode.InvalidTrafficNetwork,
                ErrorLocation.CheckOut,
                error
            )
        }
        if (notifyOnErrors) {
            callDelegates { d ->
                d.onCheckOutFailed(error)
            }
        }
    } else {
        val checkOut = response.getOrThrow()
        val checkOutData = CheckOutData.fromCheckOutResponse(
            checkOut,
            checkOutPayload.tripId,
            checkOutPayload.checkOutType
        )

        stopTracking()

        callDelegates {
            it.onDidCheckOut(
                checkOutData,
                CheckInData.fromCheckInPayload(currentTrip.checkInPayload)
            )
        }

        // The CheckOutFinished notification is skipped when isFirstCheckOut is true.
        if (!isFirstCheckOut) {
            NotificationHelper(context).displayNotification(
                Notification.create(
                    NotificationCode.CheckOutFinished,
                    false,
                    checkOutStop.toStop(),
                    checkOutDate
                ),
                true
            )
        }
    }
}
