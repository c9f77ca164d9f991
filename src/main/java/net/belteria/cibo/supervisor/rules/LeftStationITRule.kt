/*
 * Detects a passenger who left a stop but moves too slowly to be riding, warns them and then
 * forces a check-out. Each check first applies the event through updateMembers, which arms speed
 * recording on StopLost, gathers samples from location updates and resets on StopFound. A warning
 * needs 60 seconds since the stop was lost, no vehicles and an average speed of at most 10 km/h,
 * and it arms a 120-second deadline plus a reminder.
 */
package net.belteria.cibo.supervisor.rules

import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.Stop
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.supervisor.DateTimeCheck
import net.belteria.cibo.supervisor.DateTimeIntervalCheck
import net.belteria.cibo.util.toStop
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event
import kotlin.math.abs

class LeftStationITRule : Rule {

    /**
     * While set, check returns null until it elapses, then returns its be-out result and resets;
     * it takes precedence over reminder.
     */
    private var checkOutDeadline: DateTimeCheck? = null
    private var reminder: DateTimeIntervalCheck? = null

    /**
     * Replaced on every VehicleUpdate (empty when the event has none); any entry suppresses the
     * warning.
     */
    private var currentVehicles:List<Event.VehicleInfo> = listOf()
    private var stopLost:Stop? = null

    private var recordSpeed:Boolean = false

    private var lastLocationUpdate:Event? = null

    private var accSpeed = 0.0
    private var accCount = 0
    private var stopLostDateTime = DateTime()


    private fun beOutResult() = Rule.Result(
            Notification.create(NotificationCode.StoppedUsingPublicTransportBeOut, true,
                    stopLost),
            CheckOut.Payload.CheckOutType.BeOutStoppedUsingPublicTransport)

    /**
     * Clears the timers and speed samples but keeps stopLost, stopLostDateTime, currentVehicles
     * and lastLocationUpdate; recording only restarts on the next StopLost.
     */
    private fun reset(){
        checkOutDeadline = null
        reminder = null
        recordSpeed = false
        accCount = 0
        accSpeed = 0.0
    }

    /**
     * The first parameter is check's current time; it is stored as the stop-lost time only on
     * StopLost and serves as the sample time on LocationUpdate.
     */
    private fun updateMembers(stopLostDateTime:DateTime, lastLocationUpdate: Event?){
        lastLocationUpdate ?: return
        when(lastLocationUpdate.action){
            Event.Action.StopFound -> reset()
            Event.Action.StopLost -> {
                stopLost = lastLocationUpdate.stopInfo?.firstOrNull()?.toStop()
                this.stopLostDateTime = stopLostDateTime
                recordSpeed = true
            }
            Event.Action.VehicleUpdate -> currentVehicles = lastLocationUpdate.vehicleInfo ?: listOf()
            Event.Action.LocationUpdate ->{
                lastLocationUpdate.location?.let { updateSpeed(stopLostDateTime, it) }
                this.lastLocationUpdate = lastLocationUpdate
            }
            else -> {}
        }
    }

    private fun updateSpeed(time:DateTime, location:Event.Location){
        if (!recordSpeed) return
        // too inaccurate positions invalidate the measurement
        if ((location.accuracy ?: 0) > 300) {
            reset()
            return
        }
        val speed = location.speed
        if(speed != null && speed > 0){
            // Samples of 0.27 or less are dropped; a positive reported speed never falls through
            // to the derived calculation.
            if(speed > 0.27){
                accSpeed += speed
                accCount++
            }
            return
        }
        // no reported speed: derive it from the distance to the previous location update
        val lastSpeedEvent = lastLocationUpdate ?: return
        val wgs84 = location.wgs84 ?: return
        val wgs842 = lastSpeedEvent.location?.wgs84 ?: return
        val calculatedSpeed = wgs84.distance(wgs842) / abs(time.minus(lastSpeedEvent.datetime))
        if(calculatedSpeed > 0.27) {
            accSpeed += calculatedSpeed
            accCount++
        }
    }

    private fun warningResult()= Rule.Result(
            Notification.create(NotificationCode.StoppedUsingPublicTransportWarning, false, stopLost,
                    maxDuration = 2, currentDuration = 0),
            CheckOut.Payload.CheckOutType.BeOutStoppedUsingPublicTransport)

    override fun check(now: DateTime, event: Event?):Rule.Result?{
        updateMembers(now, event)
        val deadline = checkOutDeadline
        if(deadline != null && deadline.isElapsed(now)){
            reset()
            return deadline.result
        }
        if (checkOutDeadline != null) return null

        val tmpReminder = reminder
        if(tmpReminder != null){
            if(tmpReminder.isElapsed(now)){
                // An elapsed reminder re-arms a fresh 120-second deadline and returns its warning
                // again.
                checkOutDeadline = DateTimeCheck(now.plus(120), beOutResult())
                reminder = null
                return tmpReminder.result
            }
            return null
        }

        if(!recordSpeed || !currentVehicles.isEmpty()) return null

        if(now.minus(stopLostDateTime) < 60.0) {
            return null
        }

        if(accCount == 0) {
            return null
        }

        // average speed in km/h
        val speed = (accSpeed / accCount) * 3.6
        // Example: samples 1.0 and 2.0 average 1.5, times 3.6 gives 5.4 km/h, so a warning
        // follows; samples 4.0 and 2.0 give 10.8 km/h and reset the rule.
        if(speed > 10) {
            reset()
            return null
        }

        checkOutDeadline = DateTimeCheck(now.plus(120), beOutResult())
        // The deadline is due after 120 and the reminder after 600, so the reminder only matters
        // once the checkOut action has cleared the deadline.
        reminder =  DateTimeIntervalCheck(now.plus(600), 600.0, warningResult())
        return warningResult()
    }

    override fun handleNotificationAction(notificationCode: NotificationCode, actionCode: Int): Rule.Result? {
        if(notificationCode != NotificationCode.StoppedUsingPublicTransportBeOut &&
                notificationCode != NotificationCode.StoppedUsingPublicTransportWarning)
            return null

        // continueJourney drops every timer and speed sample; checkOut below clears only the
        // deadline and leaves the reminder running.
        if(actionCode == Notification.Action.continueJourney.code){
            cancelBeOut()
            return Rule.Result.fromCancel(
                    CheckOut.Payload.CheckOutType.BeOutStoppedUsingPublicTransport, true)
        }
        if(actionCode == Notification.Action.checkOut.code){
            checkOutDeadline = null
            return Rule.Result(
                    Notification.create(NotificationCode.CheckOutStarted, true),
                    CheckOut.Payload.CheckOutType.BeOutStoppedUsingPublicTransport,
                    isUserAction = true)
        }
        return null
    }

    internal fun cancelBeOut(){
        reset()
    }
}
