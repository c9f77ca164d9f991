/*
 * Detects that the user left a vehicle away from a transit station and, after a 30-second wait,
 * returns a forced check-out result. Non-empty vehicle updates are recorded. An empty one, while
 * not moving fast, treats vehicles seen for over two minutes as the user's own transport. If the
 * last stop update qualifies, it then arms a threshold. Later location, stop or vehicle events can
 * clear that threshold, and the first check after it passes fires once, with or without an event.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

open class ExitVehicleBeOutRule : Rule {

    private var lastLocationUpdate: Event? = null
    var lastStopUpdate: Event? = null
    /**
     * Time after which the rule fires; null means nothing is pending.
     */
    private var exitVehicleThreshold: DateTime? = null
    /**
     * Vehicles from the latest non-empty vehicle update, kept until an empty update that isn't
     * ignored for speed.
     */
    private var currentVehicles: List<Event.VehicleInfo> = listOf()

    open fun result(): Rule.Result {
        return Rule.Result(
            Notification.create(NotificationCode.ExitVehicleNoTransitStationBeOut, true),
            CheckOut.Payload.CheckOutType.BeOutExitVehicleNoTransitStation
        )
    }

    override fun check(now: DateTime, update: Event?): Rule.Result? {

        val exitVehicleThreshold = exitVehicleThreshold

        // Checked before the update is looked at, so a check with no event can fire; clearing it
        // first makes the result fire only once.
        if (exitVehicleThreshold != null && exitVehicleThreshold < now) {
            this.exitVehicleThreshold = null
            return result()
        }

        if (update == null)
            return null

        when (update.action) {
            Event.Action.VehicleUpdate -> {

                val vehicleInfo = update.vehicleInfo

                if (vehicleInfo != null && vehicleInfo.isNotEmpty()) {
                    // we reset all exit threshold if there are current vehicle passing
                    this.exitVehicleThreshold = null
                    currentVehicles = vehicleInfo
                    return null
                }

                // we only ignore vehicle updates if we are going fast
                val lastLocationUpdateIsFaster = isFasterThan10kmh(lastLocationUpdate?.location?.speed)

                // A missing last location or speed also counts as fast, so nothing is armed before
                // a slow location update arrives.
                if (lastLocationUpdateIsFaster) {
                    // ignoring vehicle update
                    return null
                }

                // only take vehicles that are be active for > 2min
                val probableOwnTransport = currentVehicles.filter {
                    // Example: a vehicle first seen at 100 qualifies when now is 221 but not at
                    // 220.
                    now - it.firstSeenAt > 120.0
                }

                // remove all current vehicles
                currentVehicles = listOf()

                if (probableOwnTransport.isEmpty()) {
                    return null
                }

                val lastStopUpdate = lastStopUpdate ?: return null

                // A StopLost more than 60 seconds old stops the rule; a StopFound of any age
                // passes.
                if (lastStopUpdate.action == Event.Action.StopLost && (now - lastStopUpdate.datetime > 60)) {
                    return null
                }

                val firstStop = lastStopUpdate.stopInfo?.firstOrNull() ?: return null

                if (firstStop.isTransferStation == true) {
                    // if we are in transfer station don't trigger notification
                    return null
                }

                // Fires on the first check later than 30 seconds from now unless cleared first.
                this.exitVehicleThreshold = now.plus(30)

                return null
            }
            Event.Action.LocationUpdate -> {

                lastLocationUpdate = update
                // set to null if fast

                if (isFasterThan10kmh(update.location?.speed)) {
                    this.exitVehicleThreshold = null
                }
            }
            Event.Action.StopFound -> {

                // reset to null if stop found and set last stop update
                lastStopUpdate = update
                this.exitVehicleThreshold = null
            }
            Event.Action.StopLost -> {

                // set last stop update
                lastStopUpdate = update
            }
            else -> {
            }
        }

        return null
    }

    /**
     * Speed is taken as metres per second: 2.8 gives 10.08 km/h and counts as fast, 2.7 gives 9.72
     * and doesn't.
     */
    private fun isFasterThan10kmh(speed: Double?): Boolean {
        return speed?.times(3.6)?.let { it >= 10.0 } ?: true
    }
}
