package net.belteria.tracking

import kotlin.math.abs
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.DeviceInfo
import net.belteria.gisprovider.GisProviderFactory

private const val BundleFormatVersion = "2"
private val bundleLogger = Logging.logger("Bundle")
private val builderLogger = Logging.logger("BundleBuilder")

fun Bundle.AdditionalInfo.Companion.createWithContext(context: Context): Bundle.AdditionalInfo {
    val deviceInfo = DeviceInfo(context = context)
    val dataVersion = GisProviderFactory().create(context).dataVersion
    return Bundle.AdditionalInfo(
        deviceInfo.name,
        deviceInfo.version,
        deviceInfo.deviceName,
        deviceInfo.deviceModel,
        deviceInfo.appVersion,
        dataVersion.name,
        deviceInfo.appName,
    )
}

internal fun Bundle.WayPoint.Companion.fromEvents(
    events: List<Event>,
    validStopPredicate: (Event.StopInfo) -> Boolean = { _ -> true },
): List<Bundle.WayPoint> {

    val filledEvents = Event.createFilledSequence(events).toList()
    if (filledEvents.isEmpty()) {
        return emptyList()
    }

    fun isStopInfoValid(stops: List<Event.StopInfo>): Boolean =
        stops.any { info -> validStopPredicate(info) }

    // index ranges of events belonging to one stop, from found/start to lost or stop
    val foundLostGroups = sequence {
        // -1 means no group is open; every group starts at an event whose stopInfo is non-null, so
        // the `!!` on a group's first event further down holds.
        var stopFound = -1
        filledEvents.forEachIndexed { index, event ->
            if (event.action == Event.Action.StopFound || event.action == Event.Action.Start) {
                if (event.stopInfo != null) {
                    // A new found/start closes the open group, and that group includes this index,
                    // so consecutive groups share their boundary event.
                    if (stopFound != -1) yield(stopFound..index)
                    stopFound = index
                }
            } else if (event.action == Event.Action.StopLost) {
                if (event.stopInfo != null && stopFound != -1) {
                    yield(stopFound..index)
                    stopFound = -1
                }
            } else if (event.action == Event.Action.Stop) {
                if (event.stopInfo != null) {
                    if (stopFound != -1) {
                        // A Stop ends the open group just before itself and then forms a
                        // single-event group of its own.
                        yield(stopFound until index)
                        stopFound = -1
                    }
                    yield(index..index)
                }
            }
        }
        if (stopFound != -1) {
            // A group still open at the end runs through the last event.
            yield(stopFound until filledEvents.size)
        }
    }


    // skip very short, repeating stations and between stop action events
    val filteredGroups = buildList {
        foundLostGroups.forEach { group ->
            if (isEmpty()) {
                add(group)
                return@forEach
            }
            val previous = last()
            val previousEvent = filledEvents[previous.first]
            val previousStopInfo = previousEvent.stopInfo!!.first()
            val event = filledEvents[group.first]
            val stopInfo = event.stopInfo!!
            // The first group is always kept; later groups are dropped when no stop passes
            // validStopPredicate.
            if (!isStopInfoValid(stopInfo)) {
                return@forEach
            }

            val sameStop =
                stopInfo.any { info -> (info.parentId ?: info.id) == (previousStopInfo.parentId ?: previousStopInfo.id) }

            if (!sameStop) { // next to other stops
                add(group)
            } else {
                val seenInSameStation =
                    event.datetime.minus(previousEvent.datetime) < 10 * 60
                val currentEventIsStop = event.action == Event.Action.Stop
                if (currentEventIsStop) {
                    // stop next to previous station, merge with previous
                    val endOfLastevent = filledEvents[previous.last]
                    // The Stop is merged only when the previous group neither starts nor ends with
                    // a Stop; otherwise it is dropped.
                    if (previousEvent.action != Event.Action.Stop && endOfLastevent.action != Event.Action.Stop) {
                        removeLast()
                        add(previous.first..group.last)
                    } // else: event next to stop event, just skip this event
                } else if (seenInSameStation) {
                    // next to previous station, merge
                    removeLast()
                    add(previous.first..group.last)
                } else {
                    add(group)
                }
            }
        }
    }

    val possibleVehicles = vehiclesWithMinSeenMinutes(filledEvents)
    return filteredGroups.map { group ->
        val groupEvents = filledEvents.slice(group)
        val enteredAt = groupEvents.first()
        // leftAt stays null for an open group and for a group made of a single Stop event.
        val leftAt = groupEvents.last().takeIf { lastEvent ->
            lastEvent.action == Event.Action.StopLost || (lastEvent.action == Event.Action.Stop && lastEvent != enteredAt)
        }
        val enteredLocation = enteredAt.location
        val leftLocation = leftAt?.location
        val stopInfoGroups = enteredAt.stopInfo!!.groupBy { info -> info.parentId }
        val stops = stopInfoGroups.values.map {
            it.map { info ->
                val id = info.id ?: info.parentId!!
                Bundle.Stop(
                    name = info.parentName ?: info.name!!,
                    id = id,
                    parentId = info.parentId.takeIf { id != info.parentId },
                    omc = info.omc,
                    level = info.level,
                    distance = info.distance,
                    nets = info.nets?.map { Bundle.Stop.Zone(it.name, it.zones) }
                )
            }
        }.flatten().distinctBy { it.id }

        // Only vehicles accepted by vehiclesWithMinSeenMinutes count, and the first vehicle wins
        // for each line/direction pair.
        val lines = groupEvents.asSequence()
            .mapNotNull { it.vehicleInfo }
            .flatten()
            .filter { possibleVehicles.contains(it) && it.lineName != null && it.direction != null }
            .distinctBy { it.lineName to it.direction }
            .map { Bundle.Line(it.lineName!!, it.direction!!, it.id) }
            .toList()

        val (minHeight, maxHeight) = minMaxAltitude(groupEvents)

        Bundle.WayPoint(
            enteredAt = enteredAt.datetime,
            leftAt = leftAt?.datetime,
            enteredLocation = enteredLocation,
            leftLocation = leftLocation,
            minHeight = minHeight,
            maxHeight = maxHeight,
            stopped = stops,
            runningWith = lines,
        )
    }
}

private fun minMaxAltitude(events: List<Event>): Pair<Double?, Double?> {
    if (events.isEmpty()) return null to null
    var min = Double.MAX_VALUE
    var max = Double.NEGATIVE_INFINITY
    events.forEach { event ->
        val height = event.altitude?.estimatedHeight
        if (height != null) {
            min = kotlin.math.min(min, height)
            max = kotlin.math.max(max, height)
        }
    }
    // If no event has an estimated height, both values are null.
    return if (min != Double.MAX_VALUE && max != Double.NEGATIVE_INFINITY) min to max else null to null
}

/**
 * At each VehicleUpdate, every vehicle from the previous update adds |firstSeenAt - now| to its
 * total. For example, with firstSeenAt 100 and updates at 160 and 250, the total is 60 + 150 =
 * 210, which is above 120, so the vehicle is kept.
 */
private fun vehiclesWithMinSeenMinutes(
    events: List<Event>,
): Set<Event.VehicleInfo> {
    val lastSeenMap = mutableMapOf<Event.VehicleInfo, Double>()
    var vehicles = emptyList<Event.VehicleInfo>()
    events.forEach { event ->
        if (event.action != Event.Action.VehicleUpdate) return@forEach
        vehicles.forEach { vehicleInfo ->
            val lastSeen = abs(vehicleInfo.firstSeenAt.minus(event.datetime))
            lastSeenMap[vehicleInfo] = lastSeenMap.getOrElse(vehicleInfo) { 0.0 } + lastSeen
        }
        vehicles = event.vehicleInfo ?: emptyList()
    }

    // add last action time for vehicleInfo
    val lastEvent = events.last()
    vehicles.forEach { vehicleInfo ->
        val lastSeen = abs(vehicleInfo.firstSeenAt.minus(lastEvent.datetime))
        lastSeenMap[vehicleInfo] = lastSeenMap.getOrElse(vehicleInfo) { 0.0 } + lastSeen
    }

    return lastSeenMap.filterValues { secondsSeen -> secondsSeen > 2 * 60.0 }.keys
}
