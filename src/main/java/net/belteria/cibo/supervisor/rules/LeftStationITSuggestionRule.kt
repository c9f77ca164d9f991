/*
 * Turns the left-station detection into a one-off suggestion: any non-null result from the wrapped
 * LeftStationITRule, whether warning, reminder or be-out, is replaced by beOutSuggestion and the
 * wrapped rule is reset at once, so no deadline stays armed and a new StopLost is needed before
 * the next suggestion.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event

class LeftStationITSuggestionRule: Rule {

    private val mainRule = LeftStationITRule()

    private val beOutSuggestion = Rule.Result(
            Notification.create(NotificationCode.StoppedUsingPublicTransportSuggestion, false),
            CheckOut.Payload.CheckOutType.AssistLeftStationOnFoot)

    override fun check(now: DateTime, event: Event?):Rule.Result? {
        mainRule.check(now, event) ?: return null
        mainRule.cancelBeOut()
        return beOutSuggestion
    }

    override fun handleNotificationAction(notificationCode: NotificationCode, actionCode: Int): Rule.Result? {
        if(notificationCode != NotificationCode.StoppedUsingPublicTransportSuggestion)
            return null

        val notification = if(actionCode == Notification.Action.checkOut.code)
            Notification.create(NotificationCode.CheckOutStarted, true)
        else null


        // Every action yields a user-action result; only checkOut carries a notification and only
        // continueJourney marks it as a cancel.
        return Rule.Result(notification = notification,
                checkOutType = CheckOut.Payload.CheckOutType.AssistLeftStationOnFoot,
                isCancel = actionCode == Notification.Action.continueJourney.code,
                isUserAction = true)
    }
}
