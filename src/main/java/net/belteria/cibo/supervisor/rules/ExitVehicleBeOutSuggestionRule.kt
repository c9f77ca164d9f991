/*
 * Uses the inherited exit-vehicle detection but offers a non-forced suggestion instead of a forced
 * check-out, and turns the user's answer into a result.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.http.models.CheckOut

class ExitVehicleBeOutSuggestionRule : ExitVehicleBeOutRule() {

    override fun result(): Rule.Result {
        return Rule.Result(
            Notification.create(NotificationCode.ExitVehicleNoTransitStationSuggestion, false),
            CheckOut.Payload.CheckOutType.AssistExitVehicleNoTransitStation
        )
    }

    /**
     * Only answers to its own suggestion count. The checkOut action yields a forced
     * CheckOutStarted notification and any other action none; the fifth argument is true only for
     * continueJourney and the last is always true.
     */
    override fun handleNotificationAction(notificationCode: NotificationCode, action: Int): Rule.Result? {

        if (notificationCode != NotificationCode.ExitVehicleNoTransitStationSuggestion) {
            return null
        }

        return Rule.Result(
            if (action == Notification.Action.checkOut.code) Notification.create(NotificationCode.CheckOutStarted, true) else null,
            CheckOut.Payload.CheckOutType.AssistExitVehicleNoTransitStation,
            null,
            null,
            action == Notification.Action.continueJourney.code,
            true
        )
    }
}
