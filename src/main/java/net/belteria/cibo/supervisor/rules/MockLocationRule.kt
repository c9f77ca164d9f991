/*
 * Forces a fake-GPS check-out whenever a LocationUpdate event reports a mock location; a null
 * event, any other action, a missing location or a false flag all yield null.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

class MockLocationRule : Rule {
    override fun check(now: DateTime, event: Event?): Rule.Result? {
        event ?: return null
        if(event.action != Event.Action.LocationUpdate)
            return null
        return if(event.location?.isMockLocation == true)
            return Rule.Result(
                    Notification.create(NotificationCode.DetectedMockLocation, true),
                    CheckOut.Payload.CheckOutType.BeOutFakeGPS)
            else null
    }
}
