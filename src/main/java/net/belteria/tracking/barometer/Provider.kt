/*
 * Throttles barometer readings into AltitudeUpdate events: a reading is sent only if enough time
 * has passed since the last sent one and its estimated height has moved more than 0.15.
 */
package net.belteria.tracking.barometer

import net.belteria.common.util.Barometer
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event
import kotlin.math.abs

class Provider(context: Context, listener: Listener? = null) : net.belteria.tracking.Provider(listener) {

    private val barometer = Barometer(context, update = ::altimeterUpdate)
    private var lastSentValue = Barometer.Data(0.0, 0.0)
    private var lastSentDateTime = DateTime()

    override val logTag = "Provider.Barometer"

    private fun altimeterUpdate(data: Barometer.Data) {

        val now = DateTime()

        // Readings less than 2.0 apart from the last send, as measured by DateTime.minus, are
        // dropped before the height check.
        if (abs(now.minus(lastSentDateTime)) < 2.0) {
            return
        }

        // Example: last sent height 10.0 and new height 10.1 are dropped, while 10.2 is sent and
        // becomes the new reference.
        if (abs(data.estimatedHeight - lastSentValue.estimatedHeight) <= 0.15) {
            return
        }

        lastSentValue = data
        lastSentDateTime = DateTime()

        sendEvent(Event(
            action = Event.Action.AltitudeUpdate,
            altitude = Event.Altitude(data.pressure_kPa,
                data.estimatedHeight)
        ))

    }

    override fun resumeProvider(events: List<Event>) {}

    override fun start() {

        if (!barometer.isAvailable) {
            logger.debug { "Not available" }
            return
        }

        lastSentValue = Barometer.Data(0.0, 0.0)
        barometer.start()
    }

    override fun stop() {
        barometer.stop()
    }

}
