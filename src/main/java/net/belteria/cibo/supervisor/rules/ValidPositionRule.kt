/*
 * Tests each location update or found stop against the area of validity. When the position lies
 * outside it, the rule returns a forced check-out with the left-network notification. The rule
 * keeps no state, so every outside position yields a result again.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.CheckOut
import net.belteria.common.geo.Coordinate
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

/**
 * Warn the user with the [NotificationCode.LeftValidTrafficNetwork] if he leaves the allowed area of validity.
 */
class ValidPositionRule(
        private val areaOfValidity: Configuration.AreaOfValidity) : Rule {

    /**
     * true means inside or unknown, so events without a usable coordinate never trigger a result.
     */
    override fun check(now: DateTime, event: Event?): Rule.Result? = when (event?.action) {
        Event.Action.LocationUpdate -> {
            event?.location?.let {
                val coordinate = it.wgs84
                if (coordinate != null) {
                    // A missing accuracy is passed as 0.
                    areaOfValidity.isAllowed(coordinate, it.accuracy ?: 0)
                } else {
                    true // don't notify
                }
            } ?: true
        }
        Event.Action.StopFound -> {
            event?.stopInfo?.firstOrNull()?.let {
                val coordinate = it.coordinate
                if (coordinate != null) {
                    // Stop coordinates are converted to a Coordinate and tested with an accuracy
                    // of 0.
                    areaOfValidity.isAllowed(Coordinate(coordinate.lat, coordinate.lon), 0)
                } else {
                    true // don't notify
                }
            } ?: true
        }
        else -> true
    }.takeIf { !it }?.let {
        Rule.Result(
            notification = Notification.create(
                code = NotificationCode.LeftValidTrafficNetwork,
                isForcedCheckOut = true
            ),
            checkOutType = CheckOut.Payload.CheckOutType.BeOutLeftValidTrafficNetwork
        )
    }
}
