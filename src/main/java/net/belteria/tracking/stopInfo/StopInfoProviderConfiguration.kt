package net.belteria.tracking.stopInfo

/**
 * Configuration for the stop info provider
 * @property allowGpsSnapOnStopsWithBeacon true if Stops with Beacons may also get a GPS signal to stop.
 */
data class StopInfoProviderConfiguration(
    val allowGpsSnapOnStopsWithBeacon: Boolean,
)
