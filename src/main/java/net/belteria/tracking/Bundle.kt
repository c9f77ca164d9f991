/*
 * Turns recorded tracking events into trip waypoints and defines the JSON model of a trip bundle.
 * WayPoint.fromEvents fills the event list, then splits it into index ranges per stop visit. It
 * merges ranges that repeat the same station and builds each waypoint from its range: stops from
 * the entering event, lines from vehicles seen long enough, and the altitude span. The Bundle
 * classes are kotlinx-serialization models that Bundle.toJson and Bundle.fromJson encode and
 * decode with jsonNonstrict. createWithContext fills AdditionalInfo from DeviceInfo and the GIS
 * data version.
 */
package net.belteria.tracking

import kotlin.math.abs
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.DeviceInfo
import net.belteria.gisprovider.GisProviderFactory
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.CoordinateSerializer
import net.belteria.common.util.DateTime
import net.belteria.common.util.ISO8601DateTimeSerializer
import net.belteria.common.util.jsonNonstrict

private const val BundleFormatVersion = "2"
private val bundleLogger = Logging.logger("Bundle")
internal val builderLogger = Logging.logger("BundleBuilder")

/**
 * Arguments are positional, so they fill deviceOS, deviceVersion, deviceName, deviceModel,
 * appVersion, dataVersion and appName in that order; reordering AdditionalInfo's constructor would
 * shift values silently. libName, libVersion and the check-in fields stay null.
 */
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

/**
 * Returns one waypoint per stop visit. validStopPredicate decides whether a later group's stops
 * count: if none of its first event's StopInfo entries pass, that group is dropped.
 */
internal fun Bundle.WayPoint.Companion.fromEvents(
    events: List<Event>,
    validStopPredicate: (Event.StopInfo) -> Boolean = { _ -> true },
): List<Bundle.WayPoint> {

    // All indices below refer to this filled list, not to the events argument.
    val filledEvents = Event.createFilledSequence(events).toList()
    if (filledEvents.isEmpty()) {
        return emptyList()
    }

    fun isStopInfoValid(stops: List<Event.StopInfo>): Boolean =
        stops.any { info -> validStopPredicate(info) }

    // index ranges of events belonging to one stop, from found/start to lost or stop
    val foundLostGroups = sequence {
        // Start index of the open group, or -1 when none is open. It is only set from events with
        // non-null stopInfo, so the first event of every group has stopInfo, which the !! below
        // depend on.
        var stopFound = -1
        filledEvents.forEachIndexed { index, event ->
            if (event.action == Event.Action.StopFound || event.action == Event.Action.Start) {
                if (event.stopInfo != null) {
                    // A found or start event while a group is open closes that group including
                    // this index, so neighbouring groups share this event. For example, StopFound
                    // at 2 and again at 5 yields 2..5 and opens a new group at 5.
                    if (stopFound != -1) yield(stopFound..index)
                    stopFound = index
                }
            } else if (event.action == Event.Action.StopLost) {
                // A lost event with no open group is ignored.
                if (event.stopInfo != null && stopFound != -1) {
                    yield(stopFound..index)
                    stopFound = -1
                }
            } else if (event.action == Event.Action.Stop) {
                if (event.stopInfo != null) {
                    if (stopFound != -1) {
                        // A Stop closes the open group before itself and then forms its own
                        // one-event group. For example, found at 3 and Stop at 7 yield 3..6 and
                        // 7..7.
                        yield(stopFound until index)
                        stopFound = -1
                    }
                    yield(index..index)
                }
            }
        }
        // A group still open at the end runs to the last event.
        if (stopFound != -1) {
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
            // Only the first StopInfo of the previous group's first event is compared.
            val previousStopInfo = previousEvent.stopInfo!!.first()
            val event = filledEvents[group.first]
            val stopInfo = event.stopInfo!!
            if (!isStopInfoValid(stopInfo)) {
                return@forEach
            }

            // Stops match by parentId, falling back to id, so different platforms of one station
            // count as the same stop.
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
                    // The Stop group is merged only if neither the first nor the last event of the
                    // previous group is a Stop. Otherwise the group is dropped.
                    if (previousEvent.action != Event.Action.Stop && endOfLastevent.action != Event.Action.Stop) {
                        removeLast()
                        // Merging replaces the previous range with one spanning to this group's
                        // end, so any events between the two groups join the waypoint.
                        add(previous.first..group.last)
                    } // else: event next to stop event, just skip this event
                } else if (seenInSameStation) {
                    // next to previous station, merge
                    removeLast()
                    add(previous.first..group.last)
                } else {
                    // Same station but outside the time window, so it becomes a separate waypoint.
                    add(group)
                }
            }
        }
    }

    // Computed once over all filled events, not per group.
    val possibleVehicles = vehiclesWithMinSeenMinutes(filledEvents)
    return filteredGroups.map { group ->
        val groupEvents = filledEvents.slice(group)
        val enteredAt = groupEvents.first()
        // A disappear time exists only when the group ends with StopLost, or with a Stop that is
        // not its entering event. A single-Stop group like 7..7 has first equal to last, so it
        // gets none.
        val leftAt = groupEvents.last().takeIf { lastEvent ->
            lastEvent.action == Event.Action.StopLost || (lastEvent.action == Event.Action.Stop && lastEvent != enteredAt)
        }
        val enteredLocation = enteredAt.location
        val leftLocation = leftAt?.location
        // Stops come only from the entering event, not from later events in the group.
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
                    zones = info.nets?.map { Bundle.Stop.Zone(it.name, it.zones) }
                )
            }
        }.flatten().distinctBy { it.id }

        // Vehicles from every event in the group are kept only if they passed the seen-time filter
        // and have both a line name and a direction. For each line and direction pair, the first
        // vehicle's id wins.
        val lines = groupEvents.asSequence()
            .mapNotNull { it.vehicleInfo }
            .flatten()
            .filter { possibleVehicles.contains(it) && it.lineName != null && it.direction != null }
            .distinctBy { it.lineName to it.direction }
            .map { Bundle.Line(it.lineName!!, it.direction!!, it.id) }
            .toList()

        val (minHeight, maxHeight) = minMaxAltitude(groupEvents)

        Bundle.WayPoint(
            appearTime = enteredAt.datetime,
            disappearTime = leftAt?.datetime,
            locationAppear = enteredLocation,
            locationDisappear = leftLocation,
            minAltitude = minHeight,
            maxAltitude = maxHeight,
            stops = stops,
            lines = lines,
        )
    }
}

/**
 * Events without an estimated height are skipped. For example, heights 12.0, none and 9.5 give 9.5
 * to 12.0. If no event has a height, both values are null.
 */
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
    return if (min != Double.MAX_VALUE && max != Double.NEGATIVE_INFINITY) min to max else null to null
}

/**
 * At each VehicleUpdate, the vehicles from the previous update are credited with the absolute gap
 * between their firstSeenAt and this event's time. The list is then replaced. After the loop, the
 * last update's vehicles are credited against the final event of any action. For example, a
 * vehicle first seen at 0, in updates at 60 and 100 with the final event at 200, scores 100 + 200
 * = 300 > 120 and is kept.
 */
private fun vehiclesWithMinSeenMinutes(
    events: List<Event>,
): Set<Event.VehicleInfo> {
    // Totals accumulate per equal VehicleInfo, so one vehicle reported with differing fields is
    // counted separately.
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

@Serializable
data class Bundle(
    val tripId: String? = null,
    @Required val format: String? = "2",
    val packageId: String? = null,
    val clientName: String? = null,
    val organizationName: String? = null,
    val timestamps: Timestamps? = null,
    val wayPoints: List<WayPoint>? = null,
    val beacons: List<Beacon>? = null,
    val additionalInfo: AdditionalInfo? = null,
    val rawData: List<Event>? = null,
    val logs: List<LogEntry>? = null,
    val checkOutInfo: List<CheckOutInfo>? = null,
    val properties: Map<String, String>? = null
) {

    fun toJson(): String = jsonNonstrict.encodeToString(serializer(), this)

    companion object {
        // Returns null both for null input and for any decoding exception, which is logged;
        // callers cannot tell the two apart.
        fun fromJson(s: String?): Bundle? = if (s == null) null else {
            try{
                jsonNonstrict.decodeFromString(serializer(), s)
            } catch (e:Exception){
                bundleLogger.error(e) { "Failed to parse bundle" }
                null
            }
        }
    }

    @Serializable
    data class Line(
        val line: String,
        val direction: String,
        val id: String? = null
    )

    @Serializable
    data class Stop(
        @Transient val name: String? = null,
        val id: String,
        val parentId: String? = null,
        val omc: Int = 0,
        val level: Int? = null,
        val distance: Double? = null,
        val zones: List<Zone>? = null
    ) {
        @Serializable
        data class Zone(val name: String, val zones: List<Int>)
    }

    @Serializable
    data class Timestamps(
        @Serializable(with = ISO8601DateTimeSerializer::class) val begin: DateTime,
        @Serializable(with = ISO8601DateTimeSerializer::class) val end: DateTime,
        @Serializable(with = ISO8601DateTimeSerializer::class) val send: DateTime
    ) {
        // Send time defaults to the current time.
        constructor(begin: DateTime, end: DateTime) : this(begin, end, DateTime())
    }


    @Serializable
    data class WayPoint(
        @Serializable(with = ISO8601DateTimeSerializer::class)
        val appearTime: DateTime? = null,
        @Serializable(with = ISO8601DateTimeSerializer::class)
        val disappearTime: DateTime? = null,
        val locationAppear: Event.Location? = null,
        val locationDisappear: Event.Location? = null,
        val minAltitude: Double? = null,
        val maxAltitude: Double? = null,
        val stops: List<Stop>? = null,
        val lines: List<Line>? = null
    ) {
        /**
         * The waypoint with the later appearTime becomes b. If either appearTime is null, the
         * receiver is treated as the earlier one. Both stops and lines must be non-null, or the !!
         * calls throw.
         */
        internal infix fun merge(other: WayPoint): WayPoint {
            // a is the earlier waypoint, b the later one
            val (a, b) = if (appearTime != null && other.appearTime != null && appearTime > other.appearTime) other to this
            else this to other
            return WayPoint(
                appearTime = a.appearTime,
                disappearTime = b.disappearTime ?: b.appearTime,
                locationAppear = a.locationAppear,
                locationDisappear = b.locationDisappear ?: b.locationAppear,
                minAltitude = if (a.minAltitude != null && b.minAltitude != null) min(
                    a.minAltitude,
                    b.minAltitude
                )
                else (a.minAltitude ?: b.minAltitude),
                maxAltitude = if (a.maxAltitude != null && b.maxAltitude != null) max(
                    a.maxAltitude,
                    b.maxAltitude
                )
                else (a.maxAltitude ?: b.maxAltitude),
                stops = (a.stops!! + b.stops!!).sortedBy { stop -> stop.distance }
                    .distinctBy { localStop -> localStop.id },
                lines = a.lines!!.union(b.lines!!).toList()
            )
        }
    }

    @Serializable
    data class Beacon(
        val uuid: String,
        val major: Int,
        val minor: Int,
        @Serializable(with = ISO8601DateTimeSerializer::class)
        val datetime: DateTime
    ) {
        /**
         * Equality and hashCode ignore datetime, so sightings of the same uuid, major and minor at
         * different times are equal and collapse in sets.
         */
        override fun equals(other: Any?) =
            this === other || (other is Beacon
                    && uuid == other.uuid
                    && major == other.major
                    && minor == other.minor)

        override fun hashCode() = ((uuid.hashCode() * 31) + major) * 31 + minor
    }

    @Serializable
    data class AdditionalInfo(
        val deviceOS: String? = null,
        val deviceVersion: String? = null,
        val deviceName: String? = null,
        val deviceModel: String? = null,
        val appVersion: String? = null,
        val dataVersion: String? = null,
        val appName: String? = null,
        val libName: String? = null,
        val libVersion: String? = null,
        val checkInStopId: String? = null,
        @Serializable(with = ISO8601DateTimeSerializer::class) val checkInTime: DateTime? = null,
        @Serializable(with = CoordinateSerializer::class) val checkInWgs84: Coordinate? = null
    )

    @Serializable
    data class LogEntry(
        val text: String,
        val lvl: Int,
        @Serializable(with = ISO8601DateTimeSerializer::class) val datetime: DateTime
    )

    @Serializable
    data class CheckOutInfo(
        @Serializable(with = ISO8601DateTimeSerializer::class) val datetime: DateTime,
        val checkOutType: Int,
        val action: Action
    ) {

        /**
         * The value is written as the enum name. valueOf throws on an unknown name, which makes
         * fromJson return null for the whole bundle.
         */
        @Serializable(with = ActionSerializer::class)
        enum class Action {
            Assist,
            CheckOut,
            Cancel
        }

        object ActionSerializer : KSerializer<Action> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("CheckOutInfo.Action", PrimitiveKind.STRING)

            override fun serialize(encoder: Encoder, value: Action) {
                encoder.encodeString(value.name)
            }

            override fun deserialize(decoder: Decoder) = Action.valueOf(decoder.decodeString())
        }
    }
}
