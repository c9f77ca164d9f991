/*
 * Stop value built from tracking event stop info or a check-in payload, converted to and from
 * JSON, and turned back into a tracking event. Equality and hashing use only name and global id,
 * so stops that differ just in distance or coordinates compare equal.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.CheckIn
import net.belteria.common.geo.Coordinate
import net.belteria.tracking.Event

@Serializable
data class Stop(
    val name: String, val globalId: String,
    val distance: Double? = null,
    val lat: Double? = null, val lon: Double? = null
) {
    constructor(name: String, globalId: String) : this(name, globalId, null)

    companion object {
        internal fun fromEventStopInfo(info: Event.StopInfo?): Stop? {
            if (info == null) return null
            // Missing info, name or id yields null rather than a partial stop.
            val name = info.name ?: return null
            val id = info.id ?: return null
            return Stop(
                name = name,
                globalId = id,
                distance = info.distance,
                lat = info.coordinate?.lat,
                lon = info.coordinate?.lon
            )
        }

        // Only the first entry of the coordinate list is used; an empty list leaves lat and lon
        // null.
        internal fun fromCheckInPayload(payload: CheckIn.Payload): Stop = Stop(
            name = payload.stop, globalId = payload.stopId,
            lat = payload.coord.firstOrNull()?.lat, lon = payload.coord.firstOrNull()?.lon
        )

        fun fromJson(str: String): Stop? = runCatching { json.decodeFromString(serializer(), str) }.getOrNull()
    }

    fun toJson(): String = json.encodeToString(serializer(), this)

    // A stop is identified by its name and global id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Stop) return false
        return name == other.name && globalId == other.globalId
    }

    /**
     * Mixes only name and global id, so it agrees with equals.
     */
    override fun hashCode(): Int = name.hashCode() * 31 + globalId.hashCode()

    internal fun toEvent(type: String?): Event =
        Event(
            location = wgs84?.let { coordinate -> Event.Location(wgs84 = coordinate, source = type) },
            stopInfo = listOf(
                Event.StopInfo(
                    id = globalId,
                    name = name,
                    distance = distance,
                    coordinate = wgs84
                )
            )
        )

    /**
     * A coordinate exists only when both lat and lon are set; toEvent then omits the location when
     * this is null.
     */
    internal val wgs84: Coordinate? get() = (lat?.let { lat -> lon?.let { lon -> Coordinate(lat, lon) } })
}
