package net.belteria.tracking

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
        // Any parse failure, including an unknown Action name, is logged and returns null instead
        // of throwing.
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
         * Both waypoints must carry non-null stops and lines, or this throws. If either appearTime
         * is null, this waypoint is treated as the earlier one.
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
         * datetime is left out, so sightings of the same uuid, major and minor at different times
         * compare equal. hashCode matches this.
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
                // Written as the constant name, the same form deserialize expects.
                encoder.encodeString(value.name)
            }

            /**
             * valueOf accepts only an exact constant name and throws for anything else.
             */
            override fun deserialize(decoder: Decoder) = Action.valueOf(decoder.decodeString())
        }
    }
}
