/*
 * Emits a BatteryUpdate event, with the percentage converted to Double, only when the percentage
 * reported by BatteryInfo changes.
 */
package net.belteria.tracking.batteryInfo

import net.belteria.common.util.BatteryInfo
import net.belteria.common.util.Context
import net.belteria.tracking.Event

class Provider(context: Context, listener: Listener? = null) : net.belteria.tracking.Provider(listener) {

    override val logTag = "Provider.BatteryInfo"
    private var lastPercentage = -1 // Not a valid percentage

    private val batteryInfo = BatteryInfo(context) {
        if (it.percentage != lastPercentage) {
            lastPercentage = it.percentage
            sendEvent(Event(
                action = Event.Action.BatteryUpdate,
                batteryInfo = Event.BatteryInfo(percent = lastPercentage.toDouble())
            ))
        }
    }

    override fun resumeProvider(events: List<Event>) {
        // Resuming restarts updates without resetting lastPercentage, so an unchanged level is not
        // sent again.
        batteryInfo.start()
    }

    override fun start() {
        // Since -1 is not a real percentage, the first reading after start differs from it and is
        // sent.
        lastPercentage = -1
        batteryInfo.start()
    }

    override fun stop() {
        batteryInfo.stop()
    }

}
