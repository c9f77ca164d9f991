/*
 * Models stop shapes as a sealed set of point, line, closed area or none, each giving a center and
 * a distance to a coordinate. fromCoords picks the kind from the coordinate list alone.
 */
package net.belteria.gisprovider.stops

import net.belteria.common.geo.Coordinate2d
import net.belteria.common.geo.Polygon

sealed class Geometry {

    companion object {
        fun fromCoords(coords: List<Coordinate2d>): Geometry {
            return when {
                coords.isEmpty() -> None
                coords.size == 1 -> Point(coords)
                // A list whose first and last coordinates are equal counts as an area, so a
                // two-point list with equal ends also becomes an area rather than a line.
                coords.first() == coords.last() -> Area(coords)
                else -> Line(coords)
            }
        }
    }


    abstract fun center(): Coordinate2d
    abstract fun distance(coord: Coordinate2d): Double


    data class Point(val coord: Coordinate2d) : Geometry() {
        constructor(coords: List<Coordinate2d>) : this(coord = coords[0])

        override fun center(): Coordinate2d = coord
        override fun distance(coord: Coordinate2d): Double {
            return this.coord.mrcvDistance(coord)
        }
    }

    data class Line(val line: net.belteria.common.geo.Line) : Geometry() {
        constructor(coords: List<Coordinate2d>) : this(line = net.belteria.common.geo.Line(coords))

        override fun center(): Coordinate2d {
            // Takes the middle vertex by index, not the geometric midpoint; for example, five
            // coordinates give index 2.
            val i = line.coords.size / 2
            return line.coords[i]
        }

        override fun distance(coord: Coordinate2d): Double = line.mrcvDistance(coord)
    }

    data class Area(private val polygon: Polygon) : Geometry() {


        constructor(coords: List<Coordinate2d>) : this(polygon = Polygon(coords))


        override fun center(): Coordinate2d = polygon.boundingBox.center
        override fun distance(coord: Coordinate2d): Double = polygon.mrcvDistance(coord)
    }

    object None : Geometry() {
        override fun center(): Coordinate2d = Coordinate2d.Zero
        /**
         * Using the maximum distance means an empty geometry never comes out nearer than a real
         * one.
         */
        override fun distance(coord: Coordinate2d): Double = Double.MAX_VALUE
    }
}
