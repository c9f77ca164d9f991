/*
 * Decides whether a tracking bundle for the current trip is due and, if so, builds it from what
 * the BundleBuilder has gathered. Unless forced, bundleToSend returns null while paused, before
 * waitUntil, or within ten minutes of the last send or, if nothing was sent yet, of the ticket's
 * validity start. Otherwise it passes events, beacons, logs and check-out info, plus device and
 * trip metadata, to the tracking library's packager.
 */
package net.belteria.cibo.util

import java.util.Locale
import net.belteria.cibo.CurrentTrip
import net.belteria.cibo.configuration.Configuration
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.common.util.DeviceInfo
import net.belteria.common.util.ISO8601Formatter
import net.belteria.gisprovider.DataVersion
import net.belteria.tracking.Bundle
import net.belteria.tracking.BundleBuilder

class BundlePackager(val config: Configuration, private val dataVersion: DataVersion, private val currentTrip: CurrentTrip, private val bundleBuilder : BundleBuilder) {

    var paused = false

    private val ticket = currentTrip.ticket
    /**
     * Parsed once at construction; if the ticket's validity start cannot be parsed, the configured
     * current time at that moment is used instead.
     */
    private val validFrom = ISO8601Formatter.parse(ticket.validFrom) ?: config.currentTime()
    /**
     * Starts at construction time, so it blocks nothing until a caller moves it forward.
     */
    var waitUntil = DateTime()

    private fun getAdditionalInfo(context: Context): Bundle.AdditionalInfo {
        val checkInStop = currentTrip.checkInStop
        val deviceInfo = DeviceInfo(context)
        return Bundle.AdditionalInfo(
                deviceInfo.name,
                deviceInfo.version,
                deviceInfo.deviceName,
                deviceInfo.deviceModel,
                deviceInfo.appVersion,
                dataVersion.name,
                deviceInfo.appName,
                "CiBo",
                "2.4.13",
                checkInStop.globalId,
                validFrom,
                checkInStop.wgs84)
    }

    fun bundleToSend(context: Context, force: Boolean = false): Pair<Bundle, BundleBuilder.LastSentInfo>? {

        if (!force && paused) return null

        val lastSentInfo = bundleBuilder.getLastSentInfo()

        // Example for the interval check: with the last send at 12:00 and now at 12:07, the
        // difference is 420 seconds, which is under 600, so null is returned until 12:10.
        if (!force) {
            val now = DateTime()
            if (now < waitUntil) return null
            // send at most every 10 minutes
            if (now - (lastSentInfo?.datetime
                            ?: validFrom) < 10 * 60) return null

        }
        val events = bundleBuilder.events
        val beacons = bundleBuilder.beacons
        val logs = bundleBuilder.logs
        val checkOutInfo = bundleBuilder.checkOutInfo

        // The key match ignores case, and missing common options count as no easyconnect.
        val easyConnect = currentTrip.checkInPayload.commonOptions?.any { it.key.lowercase(Locale.ROOT) == "easyconnect" } ?: false

        return net.belteria.tracking.BundlePackager().getPackage(
                ticket.tripId,
                config.client,
                config.organization,
                events,
                beacons,
                lastSentInfo,
                getAdditionalInfo(context),
                config.currentTime(),
                logs,
                if (easyConnect) {
                    mapOf("easyconnect" to "true")
                }
                else {
                    null
                },
                checkOutInfo,
                {
                    // The predicate handed to the packager passes only items that the area of
                    // validity both allows and does not ignore.
                    config.areaOfValidity.isAllowed(it) && !config.areaOfValidity.isIgnored(it)
                }
        )
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }


}
