/*
 * Builds a staged check-out from a list of durations counted from the last stop, start or resume.
 * The longest duration forces a check-out and each shorter one only reminds. Those three events
 * rebuild the list of time checks, and any other event scans the list once the earliest due time
 * has passed. The user's answer to a reminder either clears the checks or starts a check-out.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.supervisor.DateTimeCheck
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

/**
 * Set up checks that, once the user has not been travelling for a while, first remind
 * the user to check out and finally start the check out.
 */
internal open class StoppedTravelBeOut(
        private val durations: List<Int> = listOf(20, 25)) : Rule {

    /**
     * Ordered from the latest due time to the earliest, as createChecks builds it; an empty list
     * means the rule is idle.
     */
    private var checks: List<DateTimeCheck> = listOf()

    override fun check(now: DateTime, event: Event?): Rule.Result? = when (event?.action) {
        Event.Action.StopFound, Event.Action.Start, Event.Action.Resume -> {
            checks = createChecks(now)
            null
        }
        else -> {
            // The last entry has the earliest time, so nothing is scanned before the shortest
            // duration has run out.
            if (checks.isNotEmpty() && checks.last().dateTime <= now) {
                var checkResult: Rule.Result? = null
                // The scan starts at the latest check and returns the first one that reports
                // elapsed, marking it and all shorter ones fired. With the defaults, if the 25
                // check reports elapsed, only the forced check-out is returned.
                for (i in checks.indices) {
                    if (checks[i].isElapsed(now)) {
                        checkResult = checks[i].result
                        for (j in i until checks.size) {
                            (checks[j]).hasFired = true
                        }
                        break
                    }
                }
                checkResult
            } else {
                null
            }
        }
    }

    /**
     * The default durations [20, 25] sort to [25, 20] and give due times now + 1500 and now +
     * 1200. Index 0 becomes a forced CheckOutStarted with maxDuration 25, and index 1 becomes a
     * RemindToCheckOut with currentDuration 20. An empty list yields no checks.
     */
    open fun createChecks(now: DateTime): List<DateTimeCheck> = durations.takeIf { it.isNotEmpty() }?.sortedDescending()?.let { sortedDurations ->

        sortedDurations.map {

            now.plus(it * 60)

        }.mapIndexed { index, time ->

            DateTimeCheck(
                dateTime = time,
                result = Rule.Result(
                    notification = Notification.create(
                        code = if (index == 0) NotificationCode.CheckOutStarted else NotificationCode.RemindToCheckOut,
                        isForcedCheckOut = index == 0,
                        maxDuration = sortedDurations.first(),
                        currentDuration = sortedDurations[index]
                    ),
                    checkOutType = CheckOut.Payload.CheckOutType.AssistRemindToCheckOut
                )
            )

        }
    }.orEmpty()

    override fun handleNotificationAction(notificationCode: NotificationCode, code: Int): Rule.Result? = when (notificationCode) {
        NotificationCode.RemindToCheckOut -> when (code) {
            Notification.Action.continueJourney.code -> {
                // Clearing the checks stops further results until the next StopFound, Start or
                // Resume.
                checks = emptyList()
                Rule.Result.fromCancel(
                    checkOutType = CheckOut.Payload.CheckOutType.AssistRemindToCheckOut,
                    isUserAction = true
                )
            }
            Notification.Action.checkOut.code -> Rule.Result(
                notification = Notification.create(NotificationCode.CheckOutStarted, isForcedCheckOut = true),
                checkOutType = CheckOut.Payload.CheckOutType.AssistRemindToCheckOut,
                isUserAction = true
            )
            else -> null
        }
        else -> null
    }
}
