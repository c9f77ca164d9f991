/*
 * Produces repeated check-out reminders for a journey that has no route info. The rule keeps the
 * last stop seen, a route-info flag and one interval check. Each call to check first updates that
 * state from the event, then asks the interval check whether it is due. A StopFound event restarts
 * the timer and a RouteUpdate event can silence the rule. handleNotificationAction turns the
 * user's answer to the reminder into a check-out start or a cancel.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.Stop
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.supervisor.DateTimeIntervalCheck
import net.belteria.cibo.util.toStop
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

/**
 * Set up a check that repeatedly displays a reminder to check out,
 * as long as no route info is available.
 */
internal class RemindToCheckOutRule(now: DateTime) : Rule {

    /**
     * Stop attached to a started check-out; it stays null until a Start or StopFound event brings
     * stop info.
     */
    private var lastStop: Stop? = null
    private var routeInfo = false
    private var check: DateTimeIntervalCheck

    init {
        check = createCheck(now)
    }

    /**
     * Passes the given time plus DELAY (30 × 60 = 1800) as the first due time and INTERVAL (10.0 ×
     * 60 = 600.0) to the interval check, together with the reminder result the check hands back.
     */
    private fun createCheck(time: DateTime) = DateTimeIntervalCheck(
        time.plus(DELAY),
        INTERVAL,
        Rule.Result(
            notification = Notification.create(
                code = NotificationCode.RemindToCheckOut,
                isForcedCheckOut = false
            ),
            checkOutType = CheckOut.Payload.CheckOutType.AssistRemindToCheckOut
        )
    )

    override fun check(now: DateTime, event: Event?): Rule.Result? {
        when (event?.action) {
            Event.Action.Start -> {
                lastStop = event?.stopInfo?.firstOrNull()?.toStop()
            }
            Event.Action.StopFound -> {
                lastStop = event?.stopInfo?.firstOrNull()?.toStop()
                // Only StopFound restarts the timer, so the first reminder comes DELAY after the
                // latest stop; Start keeps the check created in the constructor.
                check = createCheck(now)
            }
            Event.Action.RouteUpdate -> {
                // A RouteUpdate without route info clears the flag, which lets reminders resume.
                routeInfo = event?.routeInfo ?: false
            }
            else -> {}
        }

        // While routeInfo is true no result is returned, even when the check is due.
        return if (!routeInfo && check.isElapsed(now)) check.result else null
    }

    override fun handleNotificationAction(notificationCode: NotificationCode, code: Int): Rule.Result? {
        return when (notificationCode) {
            // Every answer yields a user-action result: checkOut starts a forced check-out at
            // lastStop, continueJourney marks a cancel, and any other code gives neither a
            // notification nor a cancel.
            NotificationCode.RemindToCheckOut -> Rule.Result(
                notification = if (code == Notification.Action.checkOut.code) {
                    Notification.create(
                        code = NotificationCode.CheckOutStarted,
                        isForcedCheckOut = true,
                        stop = lastStop
                    )
                } else {
                    null
                },
                checkOutType = CheckOut.Payload.CheckOutType.AssistRemindToCheckOut,
                isCancel = code == Notification.Action.continueJourney.code,
                isUserAction = true
            )
            else -> null
        }
    }

    companion object {
        private const val DELAY: Int = 30 * 60
        private const val INTERVAL: Double = 10.0 * 60
    }
}
