/*
 * Defines the tracking event record and its nested payload types, and converts them to and from
 * JSON with kotlinx.serialization. Each Event has a timestamp, an Action saying what happened, and
 * optional payloads, and the action decides which payloads are filled. Actions travel on the wire
 * as their jsonKey strings through ActionSerializer. Each toJson variant builds a fresh Json from
 * one of the config objects. fixForUnitTests rewrites a list of events so that each vehicle keeps
 * the time it first appeared, and the companion's createFilledSequence keeps empty input away from
 * the top-level function.
 */
package net.belteria.tracking

import net.belteria.common.util.DateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.Coordinate2d
import net.belteria.common.geo.Coordinate2dSerializer
import net.belteria.common.geo.CoordinateSerializer
import net.belteria.common.util.ISO8601DateTimeSerializer

/**
 * In every VehicleUpdate [Event], sets each vehicle's firstSeenAt to the
 * [DateTime] of the event in which that vehicle was first seen. Vehicles
 * that are no longer present are forgotten.
 * */
fun List<Event>.fixForUnitTests(): List<Event> {
    // Maps each vehicle still present to the datetime of the VehicleUpdate where it first
    // appeared. Keys compare only lineName, direction and id, because data class equality uses
    // just the constructor properties, so nextStop, bytes and connectible never make two vehicles
    // different.
    val map = mutableMapOf<Event.VehicleInfo, DateTime?>()


    return map { e ->
        e.run {
            // Only VehicleUpdate events read or change the map; every other action, VehicleFound
            // and VehicleLost included, passes through unchanged.
            if (action != Event.Action.VehicleUpdate) return@run this
            vehicleInfo!!.forEach {
                // A vehicle already in the map keeps its earlier time. Example: updates at t1 with
                // A,B and at t2 with B,C give B the time t1 and C the time t2.
                if (!map.containsKey(it)) map[it] = datetime
            }
            // filter builds a separate list before anything is removed, so the map's keys are not
            // changed while they are being iterated. A, absent at t2, is dropped here and gets a
            // new time if it returns at t3.
            map.keys.filter { it !in vehicleInfo!! }.forEach { map.remove(it) }
            // The vehicles are replaced by copies, so the VehicleInfo objects of the input list
            // are not modified.
            copy(
                vehicleInfo = vehicleInfo!!.map { v ->
                    v.copy().apply { firstSeenAt = map[v]!! }
                }
            )
        }
    }
}

@Serializable
data class Event(
    @Required @Serializable(ISO8601DateTimeSerializer::class) val datetime: DateTime = DateTime(),
    val action: Action = Action.None,
    val id: String? = null,
    val location: Location? = null,
    val altitude: Altitude? = null,
    val stopInfo: List<StopInfo>? = null,
    val routeInfo: Boolean? = null,
    val vehicleInfo: List<VehicleInfo>? = null,
    val accelerometer: Accelerometer? = null,
    val batteryInfo: BatteryInfo? = null,
    val beaconInfo: List<BeaconInfo>? = null,
    val notification: List<String>? = null,
) {

    /**
     * The fully qualified call reaches the top-level function, which reads events[0] and would
     * throw on an empty list.
     */
    companion object {
        /**
         * An empty list returns an empty sequence without calling the top-level createFilledSequence.
         */
        fun createFilledSequence(events: List<Event>): Sequence<Event> =
            if (events.isEmpty()) sequenceOf() else net.belteria.tracking.createFilledSequence(events)
    }

    /**
     * Each call builds a new Json from EventToJsonElementConfig and encodes this event as a tree
     * instead of a string.
     */
    private fun toJsonElement(
    ): JsonElement = Json(
        builderAction = EventToJsonElementConfig
    ).encodeToJsonElement(
        serializer(),
        this
    )

    /**
     * Pretty-printed JSON with defaults written and null properties omitted, per
     * EventToJsonConfig.
     */
    fun toJson(
    ): String = Json(
        builderAction = EventToJsonConfig
    ).encodeToString(
        serializer(),
        this
    )

    /**
     * Same content as toJson but on a single line, per EventToJsonCompactConfig.
     */
    fun toJsonCompact(
    ): String = Json(
        builderAction = EventToJsonCompactConfig
    ).encodeToString(
        serializer(),
        this
    )

    @Serializable
    data class Accelerometer(
        val data: List<Double>
    )

    /**
     * JSON holds jsonKey, not the constant name. The keys must stay distinct, because decoding
     * returns the first constant whose key matches.
     */
    @Serializable(ActionSerializer::class)
    enum class Action(val jsonKey: String) {
        None("none"),
        Start("start"),
        Resume("resume"),
        Stop("stop"),
        BeaconUpdate("beacon_update"),
        BatteryUpdate("battery_update"),
        LocationUpdate("location_update"),
        LocationUnknown("location_unknown"),
        AltitudeUpdate("altitude_update"),
        StopFound("stop_found"),
        StopLost("stop_lost"),
        StopUpdate("stop_update"),
        RouteUpdate("route_update"),
        VehicleFound("vehicle_found"),
        VehicleLost("vehicle_lost"),
        VehicleUpdate("vehicle_update"),
        StatusDump("status_dump"),
        CheckIn("check_in"),
        CheckOut("check_out"),
        Accelerometer("accelerometer"),
        Notification("notification"),
    }

    object ActionSerializer : KSerializer<Action> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            "Action",
            PrimitiveKind.STRING
        )

        // Unknown keys fall back to Action.None
        override fun deserialize(decoder: Decoder): Action {
            val entry = String.serializer().deserialize(decoder)
            // The match is exact and case-sensitive: "stop_lost" gives StopLost, while "Stop_Lost"
            // gives None.
            return Action.values().find { it.jsonKey == entry } ?: Action.None
        }

        override fun serialize(encoder: Encoder, value: Action) {
            // None is written as "none" and reads back as None, so an unknown key and None look
            // the same after a round trip.
            String.serializer().serialize(
                encoder,
                value.jsonKey
            )
        }
    }

    @Serializable
    data class Altitude(
        val pressure_kPA: Double? = null,
        val estimatedHeight: Double? = null
    )

    @Serializable
    data class BatteryInfo(
        val percent: Double
    )

    @Serializable
    data class BeaconInfo(
        val type: String,
        val uuid: String,
        val major: Int,
        val minor: Int,
        val globalId: String,
        val level: Int,
        val elevation: Int,
        @Serializable(with = Coordinate2dSerializer::class) val coord: Coordinate2d,
        @Transient val distance: Double? = null,
    )

    @Serializable
    data class Location(
        @Serializable(with = CoordinateSerializer::class) val wgs84: Coordinate? = null,
        val accuracy: Int? = null,
        val altitude: Double? = null,
        val level: Int? = null,
        val speed: Double? = null,
        val source: String? = null,
        @Transient val isMockLocation: Boolean = false,
    )

    @Serializable
    data class StopInfo(
        val id: String? = null,
        val parentId: String? = null,
        val name: String? = null,
        val parentName: String? = null,
        val distance: Double? = null,
        val level: Int? = null,
        val omc: Int = 0,
        val nets: List<Net>? = null,
        @Serializable(with = CoordinateSerializer::class) val coordinate: Coordinate? = null,
        @Transient val isTransferStation: Boolean? = null
    ) {
        @Serializable
        data class Net(
            val name: String,
            val zones: List<Int>
        )
    }

    /**
     * Only lineName, direction and id take part in equals, hashCode and copy. The body properties
     * below are still serialized, but copy() does not carry them over.
     */
    @Serializable
    data class VehicleInfo(
        val lineName: String? = null,
        val direction: String? = null,
        val id: String? = null,
    ) {
        var nextStop: String? = null
        var bytes: String? = null
        var connectible: Connectible? = null
        /**
         * Never appears in JSON; fixForUnitTests fills it from the event where the vehicle first
         * showed up.
         */
        @Transient
        var firstSeenAt: DateTime = DateTime()

        /**
         * Shows the codes of connectible's services instead of connectible itself, or an empty
         * list when either is null, and leaves out firstSeenAt.
         */
        override fun toString(): String {
            return "VehicleInfo(lineName=$lineName, direction=$direction, id=$id, nextStop=$nextStop, services=${connectible?.services?.map{it.code} ?: emptyList()}, bytes=$bytes)"
        }
    }
}
