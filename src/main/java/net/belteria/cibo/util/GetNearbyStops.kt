/*
 * Finds the stops near the device by running a beacon scan and a one-time location lookup at the
 * same time. Beacon hits are matched to stops, filtered by the area of validity and deduplicated.
 * Location stops come from a nearby-area query around the current position. getNearbyStops prefers
 * beacon stops, and failures surface as ErrorException.
 */
package net.belteria.cibo.util

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.Stop
import net.belteria.cibo.configuration.Configuration
import net.belteria.common.logger.Logging
import net.belteria.common.util.Permissions
import net.belteria.common.util.SystemLocationProvider
import net.belteria.tracking.Controller
import net.belteria.tracking.beaconInfo.BeaconScanner

private const val logTag = "GetNearbyStops"

private val logger = Logging.logger(logTag)

/**
 * Only the first stop found for each beacon's globalId and coordinate is used, and stops ignored
 * by the area of validity count as not found.
 */
private suspend fun getNearbyBeacons(controller: Controller, configuration: Configuration): List<Stop> {

    val ctx = controller.context
    val gisProvider = controller.gisProvider

    val res = BeaconScanner(ctx, gisProvider).scan(5)
    if (res.isEmpty()) return emptyList()

    // Several beacons can map to one stop, so distinctBy keeps only the first per globalId.
    return res.mapNotNull {
        gisProvider.stopProvider
            .getStopByAreaId(it.globalId, it.coord)
            .stops
            .firstOrNull()
            ?.let { info -> info.toStopInfo() }
            ?.takeIf { info -> !configuration.areaOfValidity.isIgnored(info) }
            .let { stopInfo ->
                if (stopInfo != null)
                    stopInfo.toStop()
                else
                    null.apply {
                        // Logs the miss and yields null, so mapNotNull drops this beacon.
                        logger.error(logTag) { "Could not find stop with beacon-id: ${it.globalId}" }
                    }
            }
    }
        .distinctBy { it.globalId }
}

/**
 * Checks for services, permission and mock location run before any stop query, and each throws its
 * own ErrorCode.
 */
private suspend fun getNearbyStopsLocation(controller: Controller, configuration: Configuration): List<Stop> {
    val ctx = controller.context
    if (!Permissions.isLocationServiceEnabled(ctx)) {
        logger.error { "LocationServices disabled!" }
        throw ErrorException(Error(ErrorCode.LocationServicesDisabled))
    }

    val gotPermission = Permissions.requestLocationPermission(
        ctx,
        Permissions.LocationPermission.WHEN_IN_USE
    )
    if (!gotPermission) {
        logger.error { "Missing location permission!" }
        throw ErrorException(Error(ErrorCode.MissingLocationPermission))
    }

    val oneTimeLocation = SystemLocationProvider(emptyList(), ctx).oneTimeLocation()
    if (oneTimeLocation.isMockLocation && !configuration.allowMockLocationForCheckInOut)
        throw ErrorException(Error(ErrorCode.DetectedMockLocation))
    val res = controller.gisProvider.stopProvider.getNearbyAreas(oneTimeLocation.wgs84, 500.0)

    // The distances row at the same index as the stop supplies its distance from its first
    // element.
    return res.stops.mapIndexed { i, stop ->
        stop.coord.toWGS84().let { coord ->
            Stop(
                stop.name,
                stop.id,
                (res.distances[i][0] as Number).toDouble(),
                coord.lat,
                coord.lon
            )
        }
    }
}

suspend fun getNearbyStops(
    controller: Controller,
    configuration: Configuration
): List<Stop> = coroutineScope {

    val locationReq = async {
        getNearbyStopsLocation(controller, configuration)
    }
    val bleReq = async {
        getNearbyBeacons(controller, configuration)
    }

    // If the location lookup throws, the scope cancels the beacon scan and the error propagates
    // even if beacons would have found stops.
    val gpsResult = locationReq.await()
    val bleResult = bleReq.await()

    // Location stops are used only when the beacon scan found none.
    val result = if (bleResult.isNotEmpty()) {
        bleResult
    } else if (gpsResult.isNotEmpty()) {
        gpsResult
    } else {
        throw ErrorException(Error(ErrorCode.NoStopsNearby))
    }
    logger.info { result }
    return@coroutineScope result
}
