/*
 * Holds one serializable beacon record with its identity, floor level, elevation and 2D position.
 * Beacons are ordered by uuid, then major, then minor, and the provider's binary search relies on
 * that order.
 */
package net.belteria.gisprovider.beacons

import kotlinx.serialization.Serializable
import net.belteria.common.geo.Coordinate2d
import net.belteria.common.geo.Coordinate2dSerializer

@Serializable
data class Beacon(
   val type: String,
   val uuid: String,
   val major: Int,
   val minor: Int,
   val globalId: String,
   val level: Int,
   val elevation: Int,
   @Serializable(with = Coordinate2dSerializer::class)
   val coord: Coordinate2d
) : Comparable<Beacon> {

    override fun compareTo(other: Beacon): Int {
        var comparison = uuid.compareTo(other.uuid)
        // Equal uuids fall back to major, then to minor.
        if (comparison == 0) comparison = major - other.major
        if (comparison == 0) comparison = minor - other.minor
        return comparison
    }

}
