/*
 * In debug builds only, emits a non-forced RemindToCheckOut reminder at most once per 20 seconds.
 * The first check only records the time. A later check at least 20 seconds after the recorded time
 * emits and records the new time; for example, first seen at 0, a check at 10 returns null and one
 * at 25 emits.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.util.isDebug
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

class DummyNotificationRule: Rule {

    var lastTimeStamp: DateTime? = null

    override fun check(now: DateTime, update: Event?) : Rule.Result? {

        if (isDebug().not())
            return null

        val lastTimeStamp = lastTimeStamp

        if (lastTimeStamp == null) {
            this.lastTimeStamp = now
            return null
        }

        if (now.minus(lastTimeStamp) < 20.0)
            return null

        this.lastTimeStamp = now

        return Rule.Result(
            Notification.create(NotificationCode.RemindToCheckOut, false),
            CheckOut.Payload.CheckOutType.AssistRemindToCheckOut
        )
    }
}
