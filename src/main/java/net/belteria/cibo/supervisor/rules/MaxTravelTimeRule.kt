/*
 * Warns as the end of a validity window approaches and forces a check-out at validTo. The checks
 * are built once in init, final check first, and check reports the most advanced elapsed one; a
 * Resume event clears the fired flags so the warnings can be reported again.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.supervisor.DateTimeCheck
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

class MaxTravelTimeRule(validFrom: DateTime, validTo: DateTime,
                        maxTravelTimeWarnings: List<Int> = listOf(10, 20, 30)) : Rule {

    private val checks:List<DateTimeCheck>

    init{
        // validTo.minus(validFrom) is divided by 60 to get minutes and truncated by toInt.
        val validTimeInMinutes = (validTo.minus(validFrom) / 60).toInt()
        val list = mutableListOf<DateTimeCheck>()
        val beOutReason = CheckOut.Payload.CheckOutType.BeOutMaxTravelTime

        list.add(DateTimeCheck(validTo,
                result = Rule.Result(Notification.create(code = NotificationCode.MaxTravelTimeExceeded, isForcedCheckOut = true,  maxDuration = validTimeInMinutes),
                        checkOutType = beOutReason)))

        // warnings ordered from the one closest to validTo to the earliest
        maxTravelTimeWarnings.sorted().mapIndexed { i, elapsedMinutes ->
            list.add(DateTimeCheck(validTo.minus(60 * elapsedMinutes),
                    result = Rule.Result(notification = Notification.create(code = if(i == 0)
                                NotificationCode.MaxTravelTimeExceededLastWarning
                                    else NotificationCode.MaxTravelTimeExceededWarning, isForcedCheckOut = false,
                            maxDuration = validTimeInMinutes, currentDuration =
                                        validTimeInMinutes - elapsedMinutes),
                            checkOutType = beOutReason)))
        }
        // Example for a 90-minute window with the defaults: the list holds the forced check at
        // validTo (maxDuration 90), then the last warning 10 minutes before (currentDuration 80)
        // and warnings 20 and 30 minutes before (70 and 60).
        checks = list
    }

    override fun check(now: DateTime, event: Event?):Rule.Result? {
        // checks.last() is the earliest warning, so before it nothing is done, not even handling a
        // Resume.
        if(now < checks.last().dateTime) {
            return null
        }

        if(event?.action == Event.Action.Resume) {
            for (check in checks) {
                check.hasFired = false
            }
            return null
        }

        // Scans from validTo backwards; the first elapsed check wins and it and every
        // earlier-dated check after it are marked fired.
        for((i, _) in checks.withIndex()){
            if(checks[i].isElapsed(now)){
                val result = checks[i].result
                for(j in i until checks.size){
                    checks[j].hasFired = true
                }
                return result
            }
        }
        return null
    }

    override fun handleNotificationAction(notificationCode: NotificationCode, actionCode: Int): Rule.Result? {
        if(notificationCode != NotificationCode.MaxTravelTimeExceeded
                && notificationCode != NotificationCode.MaxTravelTimeExceededWarning
                && notificationCode != NotificationCode.MaxTravelTimeExceededLastWarning)
            return null
        // Only checkOut is answered; continueJourney and other actions return null.
        if(actionCode == Notification.Action.checkOut.code){
            return Rule.Result(Notification.create(NotificationCode.CheckOutStarted, true),
                    CheckOut.Payload.CheckOutType.BeOutMaxTravelTime,
                    isUserAction = true)
        }
        return null
    }

}
