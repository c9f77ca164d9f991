/*
 * Turns each finished beacon scan into tracking events. Scanned beacons are sorted by distance and
 * matched against GIS beacon records, and the matched list is sent as a beacon update whenever it
 * differs from the previous scan's list. A position is then chosen from that list and sent as a
 * location update when the event changes. Losing all matches after a location was reported sends a
 * location-unknown event. The state between scans lives in lastEvent and lastMapped, and stop
 * resets both.
 */
package net.belteria.tracking.beaconInfo

import net.belteria.common.util.Beacon
import net.belteria.common.util.BeaconScanner
import net.belteria.common.util.Context
import net.belteria.gisprovider.GisProvider
import net.belteria.tracking.Event
import net.belteria.tracking.LocationProvider

class Provider(context: Context, gisProvider: GisProvider, scanIntervalSeconds: Int = 10) : LocationProvider(emptyList()), BeaconScanner.Listener {
    override val logTag: String = "BeaconInfo"
    private val beaconProvider = gisProvider.beaconProvider
    private val scanner = BeaconScanner(UUIDs, this, context, scanIntervalSeconds)
    /**
     * Holds the last location event, or an empty Event; new events are compared with it so only
     * changes are sent, and its location decides whether LocationUnknown is due.
     */
    private var lastEvent = Event()
    /**
     * Stays null until the first scan, so the first scan after construction or stop always sends a
     * BeaconUpdate, even an empty one.
     */
    private var lastMapped: List<Event.BeaconInfo>? = null

    // Uses the nearest beacon; when several levels are seen, its level is replaced by the one seen most often.
    private fun getPosition(beacons: List<Event.BeaconInfo>): Event.BeaconInfo? {
        return when {
            beacons.isEmpty() -> null
            beacons.size == 1 -> beacons.first()
            else -> {
                data class Data(val level: Int, val numBeacons: Int)

                val byLevel = mutableMapOf<Int, MutableList<Event.BeaconInfo>>()
                beacons.forEach { beacon ->
                    val level = beacon.level
                    byLevel.getOrPut(level) { mutableListOf() }.add(beacon)
                }
                // Example: nearest-first levels 2, 3, 3 give [Data(3,2), Data(2,1)], so the
                // nearest beacon is returned with level 3. On a tie the stable sort over the
                // insertion-ordered map keeps the level seen first.
                val sorted = byLevel.entries.map { byLevelEntry -> Data(byLevelEntry.key, byLevelEntry.value.size) }
                        .sortedByDescending { it.numBeacons }

                when (sorted.size) {
                    0 -> null
                    // One group means every beacon shares a level, so the nearest is returned
                    // unchanged.
                    1 -> beacons.first()
                    else -> beacons.first().copy(level = sorted[0].level)
                }
            }
        }
    }

    /**
     * Returns null for beacons with no GIS record, which mapNotNull then drops. A match keeps the
     * distance measured in the scan.
     */
    private fun searchBeaconInfos(beacon: Beacon): Event.BeaconInfo? {
        beaconProvider.find(beacon.uuid, beacon.major, beacon.minor)
                ?.let { return Event.BeaconInfo.fromGisBeacon(it, beacon.distance) }
        return null
    }

    override fun onScanFinished(scanner: BeaconScanner, beacons: List<Beacon>) {
        // Sorting before matching puts the nearest beacon first, which getPosition relies on.
        val beaconInfos: List<Event.BeaconInfo> = beacons
                .asSequence()
                .sortedBy { it.distance }
                .mapNotNull { searchBeaconInfos(it) }
                .toList()

        // List equality compares element by element, so a change in order or distance also counts
        // as new.
        if (lastMapped != beaconInfos) {
            sendEvent(Event(action = Event.Action.BeaconUpdate, beaconInfo = beaconInfos))
            lastMapped = beaconInfos
        }

        if (beaconInfos.isEmpty()) {
            when {
                beaconInfos.isEmpty() && beacons.isNotEmpty() -> logger.debug { "Could not match any the following beacons: $beacons" }
            }
            // Only sent if a location was last reported; lastEvent is then reset.
            if (lastEvent.location != null) {
                sendEvent(Event(action = Event.Action.LocationUnknown, location = Event.Location(source = "beacon")))
            }
            lastEvent = Event()
            return
        }
        val newLocation = getPosition(beaconInfos) ?: run {
            if (lastEvent.location != null) lastEvent = Event()
            return
        }
        val previous = lastEvent
        // Accuracy is the nearest beacon's distance truncated by toInt, so 2.7 becomes 2.
        lastEvent = Event(
                action = Event.Action.LocationUpdate,
                location = Event.Location(
                        wgs84 = newLocation.coord.toWGS84().roundedValues(),
                        accuracy = newLocation.distance!!.toInt(),
                        level = newLocation.level,
                        source = "beacon"
                ),
                beaconInfo = beaconInfos
        )


        // The whole event is compared, beacon list included, so a change in any matched beacon
        // resends the location.
        if (previous != lastEvent) sendEvent(lastEvent)
    }

    override fun resumeProvider(events: List<Event>) {}

    override fun start() {
        try {
            scanner.start()
        } catch (e: UnsupportedOperationException) {
        }
    }

    override fun stop() {
        scanner.stop()
        lastEvent = Event()
        lastMapped = null
    }

    override fun currentLocation(): Event.Location? = lastEvent.location
}
