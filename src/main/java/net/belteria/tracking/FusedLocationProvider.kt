/*
 * Merges a system location source and a beacon source into one event stream that prefers beacon
 * data. At construction it registers itself as a listener on both sources. onProviderUpdate then
 * forwards, replaces or drops each event before sendEvent hands it to this provider's own
 * listeners.
 */
package net.belteria.tracking

/**
 * Forwards beacon events and falls back to the system location whenever
 * the beacons provide no location.
 * */
class FusedLocationProvider(
    private val systemSystemLocationProvider: SystemLocationProvider,
    private val beaconInfoProvider: net.belteria.tracking.beaconInfo.Provider
) : Provider(null), Provider.Listener {
    override val logTag: String = "Provider.FusedLocation"

    init {
        systemSystemLocationProvider.addListener(this)
        beaconInfoProvider.addListener(this)
    }

    override fun resumeProvider(events: List<Event>) {
        //noop
    }

    override fun onProviderUpdate(provider: Provider, event: Event) {
        // A beacon LocationUnknown is swapped for a LocationUpdate built from the system's current
        // location; only when that location is null is the unknown event forwarded.
        if (
            event.action == Event.Action.LocationUnknown &&
            provider == beaconInfoProvider
        ) {
            logger.trace { "Received ${event.action.jsonKey}: $event" }
            val gpsLocation = systemSystemLocationProvider.currentLocation()
            if (gpsLocation != null) {
                // Only action and location are set, so datetime and every other field take Event's
                // defaults.
                val gpsUpdate = Event(
                    action = Event.Action.LocationUpdate,
                    location = gpsLocation
                )
                logger.trace { "Sending available gps location: $gpsUpdate" }
                sendEvent(gpsUpdate)
            } else {
                logger.trace { "No valid GPS location available. sending ${event.action.jsonKey} event" }
                sendEvent(event)
            }
            return
        }
        // All other beacon events are forwarded unchanged.
        if (provider == beaconInfoProvider) {
            logger.trace { "Sending BLE event: $event" }
            sendEvent(event)
            return
        }
        // System events pass only while the beacon source has no current location; otherwise they
        // are dropped, as are events from any other provider.
        if (
            provider == systemSystemLocationProvider &&
            beaconInfoProvider.currentLocation() == null
        ) {
            logger.trace { "Sending GPS event: $event" }
            sendEvent(event)
        }
    }

    /**
     * Starts the system source before the beacon source; stop uses the same order.
     */
    override fun start() {
        systemSystemLocationProvider.start()
        beaconInfoProvider.start()
    }

    override fun stop() {
        systemSystemLocationProvider.stop()
        beaconInfoProvider.stop()
    }
}
