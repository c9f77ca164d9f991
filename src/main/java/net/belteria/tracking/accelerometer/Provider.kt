/*
 * Turns each accelerometer sample into an Accelerometer event whose values list holds x, y and z
 * in that order, delivered straight to the constructor's listener, and lets start and stop control
 * the sensor.
 */
package net.belteria.tracking.accelerometer

import net.belteria.common.util.Accelerometer
import net.belteria.common.util.Context
import net.belteria.tracking.Event

class Provider(context: Context, listener: Listener? = null) : net.belteria.tracking.Provider(listener) {

    override val logTag = "Provider.Accelerometer"
    private val accelerometer = Accelerometer(context) {
        listener?.onProviderUpdate(this, Event(
            action = Event.Action.Accelerometer, accelerometer = Event.Accelerometer(listOf(it.x, it.y, it.z))
        ))
    }

    /**
     * Nothing needs restoring on resume.
     */
    override fun resumeProvider(events: List<Event>) {}

    override fun start() {
        accelerometer.start()
    }

    override fun stop() {
        accelerometer.stop()
    }

}
