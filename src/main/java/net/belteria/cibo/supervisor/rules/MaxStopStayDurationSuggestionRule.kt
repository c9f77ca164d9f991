/*
 * Keeps the parent's timing and event handling but builds only non-forced
 * MaxStopStayDurationExceededWarning checks, one per duration sorted longest first, each carrying
 * its duration as currentDuration and no maxDuration argument.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.supervisor.DateTimeCheck
import net.belteria.common.util.DateTime

class MaxStopStayDurationSuggestionRule(durations: List<Int> = listOf(30, 40, 50, 60))
    : MaxStopStayDurationRule(durations) {

    override fun createChecks(now: DateTime): List<DateTimeCheck> {
        if(durations.isEmpty()) return listOf()
        val warnings = durations.sortedDescending()
        val code =  NotificationCode.MaxStopStayDurationExceededWarning
        // With the defaults, warnings fall due 30, 40, 50 and 60 minutes after the stop was found
        // and none forces a check-out.
        return warnings.map {
            val dateTime = now.plus(60*it)
            DateTimeCheck(dateTime, result = Rule.Result(
                    notification = Notification.create(code = code, isForcedCheckOut = false,
                            currentDuration = it),
                    checkOutType = CheckOut.Payload.CheckOutType.BeOutMaxStopStayPeriod))
        }
    }
}
