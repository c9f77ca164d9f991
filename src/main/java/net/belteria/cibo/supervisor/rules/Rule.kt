/*
 * Defines the contract for supervisor rules. check receives the current time and an optional
 * tracking event and returns a Result only when it wants a notification or a check-out.
 * handleNotificationAction maps the user's answer to a notification back to a Result.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

interface Rule {

    fun check(now: DateTime, event: Event?): Result?

    fun handleNotificationAction(notificationCode: NotificationCode, code: Int): Result? = null

    data class Result(
        val notification: Notification?,
        val checkOutType: CheckOut.Payload.CheckOutType,
        val checkOutStop: Event.StopInfo? = null,
        val checkOutDateTime: DateTime? = null,
        val isCancel: Boolean = false,
        val isUserAction: Boolean = false
    ) {
        companion object {
            /**
             * Builds a Result with no notification and isCancel set, used to withdraw a pending
             * check-out.
             */
            fun fromCancel(checkOutType: CheckOut.Payload.CheckOutType, isUserAction: Boolean) = Result(
                notification = null,
                checkOutType = checkOutType,
                isCancel = true,
                isUserAction = isUserAction
            )
        }
    }
}
