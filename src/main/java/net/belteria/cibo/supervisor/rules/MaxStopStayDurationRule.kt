/*
 * Warns about and finally forces a check-out when a passenger stays too long after a stop was
 * found. StopFound, Start and Resume rebuild the list of timed checks from the current time,
 * StopLost discards it, and every other call reports the most advanced check that has elapsed.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.supervisor.DateTimeCheck
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

open class MaxStopStayDurationRule(val durations: List<Int> = listOf(30, 40, 50, 60)) : Rule {

    private var checks:List<DateTimeCheck> = listOf()

    override fun check(now: DateTime, event: Event?):Rule.Result? {
        when(event?.action){
            Event.Action.StopFound,Event.Action.Start, Event.Action.Resume ->{
                this.checks = createChecks(now)
                return null
            }
            Event.Action.StopLost ->{
                this.checks = listOf()
                return null
            }
            else -> {}
        }
        // Checks run from latest to earliest, so checks.last() is the first warning; nothing is
        // evaluated before it is due.
        if(checks.isEmpty() || checks.last().dateTime > now) return null
        for((i, _) in checks.withIndex()){
            if(checks[i].isElapsed(now)){
                val result = checks[i].result
                // The chosen check and all earlier-dated ones after it in the list are marked
                // fired together.
                for(j in i until checks.size){
                    checks[j].hasFired = true
                }
                return result
            }
        }
        return null
    }

    open fun createChecks(now: DateTime): List<DateTimeCheck> {
        if(durations.isEmpty()) return listOf()
        // longest duration first, so the final check precedes the warnings
        val warnings = durations.sortedDescending()
        val totalTime = warnings.first()
        return warnings.mapIndexed { i, it ->
            val dateTime = now.plus(60*it)
            val code =  when(i){
                0 -> NotificationCode.MaxStopStayDurationExceeded
                1 -> NotificationCode.MaxStopStayDurationExceededLastWarning
                else -> NotificationCode.MaxStopStayDurationExceededWarning
            }
            DateTimeCheck(dateTime, result = Rule.Result(
                    notification = Notification.create(code = code, isForcedCheckOut = i == 0,
                            maxDuration = totalTime, currentDuration = it),
                    checkOutType = CheckOut.Payload.CheckOutType.BeOutMaxStopStayPeriod))
        }
    }

    override fun handleNotificationAction(notificationCode: NotificationCode, actionCode: Int): Rule.Result? {
        if(notificationCode != NotificationCode.MaxStopStayDurationExceeded
                && notificationCode != NotificationCode.MaxStopStayDurationExceededWarning
                && notificationCode != NotificationCode.MaxStopStayDurationExceededLastWarning)
            return null

        // continueJourney returns a cancel result; the checks list is left as it is, so later
        // checks can still fire.
        if(actionCode == Notification.Action.continueJourney.code){
            return Rule.Result.fromCancel(CheckOut.Payload.CheckOutType.BeOutMaxStopStayPeriod,
                    true)
        }
        if(actionCode == Notification.Action.checkOut.code){
            return Rule.Result(Notification.create(NotificationCode.CheckOutStarted, true),
                    CheckOut.Payload.CheckOutType.BeOutMaxStopStayPeriod,
                    isUserAction = true)
        }
        return null
    }
}
