/*
 * Represents a polygon as a ring of planar points, closed from the last point back to the first. A
 * lazily cached bounding box lets containment reject far points early, and both distance queries
 * return 0.0 for inside points.
 */
package net.belteria.common.geo

import kotlinx.serialization.Serializable

@Serializable(with = PolygonSerializer::class)
data class Polygon(val coords: List<Coordinate2d>) {
    val boundingBox: BoundingBox by lazy {
        coords.boundingBox()
    }

    operator fun contains(coord: Coordinate2d): Boolean {
        val x = coord.x
        val y = coord.y
        return contains(x, y)
    }

    // Ray casting: counts the polygon edges crossed by a ray from the point.
    fun contains(x: Double, y: Double): Boolean {
        if (!boundingBox.contains(x, y)) {
            return false
        }

        // Starting pj at the last point makes the first pass test the closing edge. The straddle
        // test implies pj.y != pi.y, so the division never divides by zero. Example: for the
        // square (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the edge at x=10 is
        // crossed, giving one flip, so the point is inside.
        var pj = coords.last()
        var isIn = false
        for (pi in coords) {
            if ((pi.y > y) != (pj.y > y) &&
                x < ((pj.x - pi.x) * (y - pi.y) / (pj.y - pi.y) + pi.x)) {
                isIn = !isIn
            }
            pj = pi
        }
        return isIn
    }

    fun mrcvDistance(x:Double, y:Double): Double {
        val coord = Coordinate2d(x, y)
        return mrcvDistance(coord)
    }

    infix fun mrcvDistance(coord: Coordinate2d): Double {
        if (coord in this) {
            return 0.0
        }
        return coords mrcvDistance coord
    }

    fun planarDistance(x:Double, y:Double): Double {
        val coord = Coordinate2d(x, y)
        return planarDistance(coord)
    }

    infix fun planarDistance(coord: Coordinate2d): Double {
        if (coord in this) {
            return 0.0
        }
        return coords planarDistance coord
    }
}
