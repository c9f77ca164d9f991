/*
 * Checks each stop that is found or checked in at against the area of validity, and forces a
 * check-out when the stop is neither allowed nor ignored. It remembers the last event whose stop
 * was allowed and gives that event's first stop info as the check-out stop.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.CheckOut
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

/**
 * Automatically perform a check out if the user leaves the area of valid traffic.
 */
class ValidTrafficNetworkRule(
        private val areaOfValidity: Configuration.AreaOfValidity) : Rule {

    /**
     * Updated only for allowed stops; ignored stops leave it unchanged, and it is null until the
     * first allowed stop.
     */
    private var lastStopFound: Event? = null

    override fun check(now: DateTime, event: Event?): Rule.Result? = when (event?.action) {
        Event.Action.StopFound, Event.Action.CheckIn -> {
            val stopInfo = event?.stopInfo?.firstOrNull()
            if (stopInfo == null) {
                null
            } else if (areaOfValidity.isAllowed(stopInfo)) {
                lastStopFound = event
                null
            } else if (areaOfValidity.isIgnored(stopInfo)) {
                null
            } else {
                // checkOutStop is null if no allowed stop has been seen yet. lastStopFound is not
                // reset, so each later outside stop repeats the result.
                Rule.Result(
                    notification = Notification.create(
                        code = NotificationCode.LeftValidTrafficNetwork,
                        isForcedCheckOut = true
                    ),
                    checkOutType = CheckOut.Payload.CheckOutType.BeOutLeftValidTrafficNetwork,
                    checkOutStop = lastStopFound?.stopInfo?.firstOrNull()
                )
            }
        }
        else -> null
    }
}
