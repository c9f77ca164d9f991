/*
 * Scans for nearby beacons with the platform scanner and matches each detection against the GIS
 * beacon data, returning only known beacons ordered by distance. scan runs one suspended scan and
 * resumes once with its results, or with an empty list when scanning is unavailable. asFlow keeps
 * a scanner running and emits the results of each finished scan until the collector cancels.
 */
package net.belteria.tracking.beaconInfo

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.Beacon
import net.belteria.common.util.Context
import net.belteria.gisprovider.GisProvider
import net.belteria.gisprovider.GisProviderFactory
import net.belteria.gisprovider.beacons.BeaconProvider
import net.belteria.tracking.Event
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import net.belteria.common.util.BeaconScanner as NativeBeaconScanner

class BeaconScanner(private val context: Context, gisProvider: GisProvider) {

    private val logger: Logger = Logging.logger("BeaconScanner")
    private val beaconProvider: BeaconProvider = gisProvider.beaconProvider

    constructor(context: Context) : this(context, GisProviderFactory().create(context))

    /**
     * Beacons are sorted nearest first, and any without a GIS match on uuid, major and minor are
     * skipped. Example: detections at 4.0 and 1.5 where only the 4.0 one is known give a
     * one-element list.
     */
    private fun toBeaconInfo(scanned: List<Beacon>): List<Event.BeaconInfo> {

        val result = mutableListOf<Event.BeaconInfo>()

        scanned.sortedBy { it.distance }.forEach { beacon ->

            val clean = run {
                val gisBeacon = beaconProvider.find(uuid = beacon.uuid, major = beacon.major, minor = beacon.minor) ?: return@run null
                Event.BeaconInfo.fromGisBeacon(gisBeacon, beacon.distance)
            }

            clean?.let { result.add(it) }
        }

        return result
    }

    suspend fun scan(scanDuration: Int = 3): List<Event.BeaconInfo> = suspendCoroutine<List<Event.BeaconInfo>> { cont ->

        logger.trace { "Scanning for uuids: $UUIDs" }

        val scanner = NativeBeaconScanner(UUIDs, object : NativeBeaconScanner.Listener {
            // Guards against a second onScanFinished call, because resuming a continuation twice
            // throws.
            var resumed = false
            override fun onScanFinished(scanner: NativeBeaconScanner, beacons: List<Beacon>) {
                scanner.stop()
                if (!resumed) {
                    resumed = true
                    logger.trace { "Beacons: $beacons" }
                    val out = toBeaconInfo(beacons)
                    cont.resume(out)
                }
            }
        }, context, scanDuration)

        val available = scanner.isAvailable
        if (available) {
            scanner.start()
        } else if (!available) {
            cont.resume(emptyList())
        }
    }

    fun asFlow(scanInterval: Duration = 10.seconds): Flow<List<Event.BeaconInfo>> {

        return callbackFlow {

            val listener = object : NativeBeaconScanner.Listener {
                override fun onScanFinished(scanner: NativeBeaconScanner, beacons: List<Beacon>) {
                    val out = toBeaconInfo(beacons)
                    trySendBlocking(out)
                }
            }

            // The scanner uses the GIS provider's uuids, and the interval is passed in whole
            // seconds, so 10.seconds becomes 10.
            val scanner = NativeBeaconScanner(beaconProvider.uuids.toHashSet(), listener, context, scanInterval.inWholeSeconds.toInt())
            scanner.start()

            // awaitClose keeps the flow open until the collector cancels or the channel closes,
            // then stops the scanner.
            awaitClose {
                scanner.stop()
            }
        }
    }
}
