/*
 * Wraps an ordered list of planar points as a polyline. Its bounding box is computed lazily once,
 * and each distance query delegates to the list's planarDistance or mrcvDistance extension.
 */
package net.belteria.common.geo

data class Line(val coords: List<Coordinate2d>) {
    val boundingBox: BoundingBox by lazy {
        coords.boundingBox()
    }

    fun distance(x:Double, y:Double): Double {
        val coord = Coordinate2d(x, y)
        return distance(coord)
    }

    fun mrcvDistance(x:Double, y:Double): Double {
        val coord = Coordinate2d(x, y)
        return mrcvDistance(coord)
    }

    infix fun distance(coord: Coordinate2d): Double {
        return coords planarDistance coord
    }

    infix fun mrcvDistance(coord: Coordinate2d): Double {
        return coords mrcvDistance coord
    }
}
