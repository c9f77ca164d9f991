/*
 * Models a planar point whose operators combine two points component-wise or apply one scalar to
 * both axes, and each returns a new immutable Coordinate2d. Distance, dot-product and segment
 * queries go to the package's top-level functions. mrcvDistance first converts both points with
 * toWGS84, while distance stays in the plane. Coordinate2dSerializer writes a point as [x, y].
 */
package net.belteria.common.geo

import kotlinx.serialization.Serializable
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp

@Serializable(with = Coordinate2dSerializer::class)
data class Coordinate2d(val x: Double, val y: Double) {
    companion object {
        val Zero = Coordinate2d(0.0, 0.0)
    }

    /**
     * Divides x by x and y by y; because these are Doubles, a zero component in other gives
     * Infinity or NaN instead of throwing.
     */
    operator fun div(other: Coordinate2d): Coordinate2d {
        return Coordinate2d(x / other.x, y / other.y)
    }

    fun dotProduct(): Double {
        return coordinateDotProduct(this, this)
    }

    operator fun minus(other: Coordinate2d): Coordinate2d {
        return Coordinate2d(x - other.x, y - other.y)
    }

    operator fun plus(other: Coordinate2d): Coordinate2d {
        return Coordinate2d(x + other.x, y + other.y)
    }

    operator fun times(other: Coordinate2d): Coordinate2d {
        return Coordinate2d(x * other.x, y * other.y)
    }

    /**
     * Converts this planar (mercator) coordinate to a WGS84 coordinate.
     */
    fun toWGS84(): Coordinate {
        // y enters as (12000000.0 - y), so latitude falls as y grows. Longitude is linear in x, so
        // x = 20037508.34 gives 180 and x = 0 gives 0.
        val lat = (2 * atan(exp((12000000.0 - y) / 20037508.34 * 180.0 * PI / 180.0)) - PI / 2) * (180.0 / PI)
        val lon = x / 20037508.34 * 180.0
        return Coordinate(lat, lon)
    }

    operator fun div(d: Double): Coordinate2d {
        return Coordinate2d(x / d, y / d)
    }

    fun dotProduct(other: Coordinate2d): Double {
        return coordinateDotProduct(this, other)
    }

    operator fun minus(d: Double): Coordinate2d {
        return Coordinate2d(x - d, y - d)
    }

    operator fun plus(d: Double): Coordinate2d {
        return Coordinate2d(x + d, y + d)
    }

    operator fun times(d: Double): Coordinate2d {
        return Coordinate2d(x * d, y * d)
    }

    infix fun distance(coord: Coordinate2d): Double {
        return coordinatePlanarDistance(this, coord)
    }

    infix fun distanceSquared(coord: Coordinate2d): Double {
        return coordinatePlanarDistanceSquared(this, coord)
    }

    fun isZero(): Boolean {
        return this.x == 0.0 && this.y == 0.0
    }

    fun minimumDistanceToSegment(coordA: Coordinate2d, coordB: Coordinate2d): Double {
        return minDistanceToSegment(this, coordA, coordB)
    }

    infix fun mrcvDistance(coord: Coordinate2d): Double {
        return coordinateMRCVDistance(this, coord)
    }

    // Truncates both values to one decimal place.
    fun roundedValues(): Coordinate2d {
        // toInt cuts toward zero and clamps at Int bounds, so 1.27 gives 1.2 and -1.27 gives -1.2.
        // Values beyond about 2.1e8 saturate.
        return Coordinate2d((x * 10.0).toInt() / 10.0, (y * 10.0).toInt() / 10.0)
    }
}
