/*
 * Wraps a system location source and forwards filtered fixes as LocationUpdate events. The inner
 * controller lists only this object as its listener, so start() and stop() control whether
 * onUpdate receives fixes. onUpdate caches one fix in lastLocation and sends an event only on a
 * meaningful change. currentLocation() serves that cache while it is at most 5 seconds old, and
 * stop() clears it so the next fix is sent at once.
 */
package net.belteria.tracking

import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.common.util.SystemLocation

class SystemLocationProvider(val context: Context): LocationProvider(null), net.belteria.common.util.SystemLocationProvider.Listener {

    private val locationController = net.belteria.common.util.SystemLocationProvider(listOf(this), context)
    override val logTag = "SystemLocationProvider"
    /**
     * Latest accepted fix; null before the first fix, after stop(), and once found stale.
     */
    private var lastLocation: SystemLocation? = null

    override fun onUpdate(lastLocation: SystemLocation) {
        val currentLocation = this.lastLocation
        if (currentLocation == null) {
            // we have no location, so we instantly set current location
            this.lastLocation = lastLocation
            sendLocationUpdate()
            return
        }

        val distance = currentLocation.wgs84.distance(lastLocation.wgs84)
        // Example: cached fix at 100 s, new fix at 108 s, 3 m away, equal accuracy gives 8 s and 3
        // m, no flag set, so the fix is dropped.
        val timeStampDifference = lastLocation.timeStamp.secondsSince1970 - currentLocation.timeStamp.secondsSince1970
        val timeBasedUpdate = timeStampDifference > 10
        val distanceBasedUpdate = distance > 5
        // A smaller accuracy value means a better fix.
        val accuracyBasedUpdate = lastLocation.accuracy < currentLocation.accuracy

        // skip update if there are no significant changes
        if (!(timeBasedUpdate || distanceBasedUpdate || accuracyBasedUpdate)) {
            logger.trace { "Dropping location update. Distance $distance m, $timeStampDifference sec." }
            return
        }

        this.lastLocation = lastLocation
        // Keeping the old timestamp lets a stationary fix keep ageing, so the 10-second check and
        // the staleness check still apply.
        if (distance < 1 && accuracyBasedUpdate) {
            // we have better accuracy, but no distance update. so we keep the old timeStamp
            this.lastLocation = lastLocation.copy(timeStamp = currentLocation.timeStamp)
        }

        sendLocationUpdate()
    }

    override fun currentLocation(): Event.Location? {
        val systemLocation = lastLocation ?: return null

        // don't send locations that are older than 5 Seconds.
        if ((DateTime() - systemLocation.timeStamp) > 5.0) {
            logger.trace { "currentLocation() lastLocation is older than 5 seconds. Dismiss." }
            lastLocation = null
            return null
        }
        return lastLocation?.toEventLocation()
    }

    private fun sendLocationUpdate() {
        sendEvent(Event(action = Event.Action.LocationUpdate, location = lastLocation?.toEventLocation()))
    }

    private fun SystemLocation.toEventLocation(): Event.Location {
        return Event.Location(
            wgs84 = this.wgs84,
            accuracy = this.accuracy.toInt(),
            altitude = this.altitude,
            level = this.level,
            speed = this.speed,
            source = "gps",
            isMockLocation = this.isMockLocation
        )
    }

    override fun start() {
        locationController.start()
    }

    override fun stop() {
        locationController.stop()
        lastLocation = null
    }

    override fun resumeProvider(events: List<Event>) {
        // do nothing here
    }
}
