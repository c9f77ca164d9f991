/*
 * Geometry helpers over point lists: a bounding box from the coordinate extremes, and the shortest
 * distance from a point to a polyline or a single segment. Each segment's nearest point comes from
 * projecting onto it with the parameter clamped to 0..1, and the metric is passed in, with
 * wrappers supplying Coordinate2d's mrcvDistance or distance.
 */
package net.belteria.common.geo

import kotlin.math.max
import kotlin.math.min

/**
 * An empty list leaves the extremes untouched, giving a box from (MAX_VALUE, MAX_VALUE) to
 * (-MAX_VALUE, -MAX_VALUE).
 */
fun List<Coordinate2d>.boundingBox() : BoundingBox {
    var minX = Double.MAX_VALUE
    var maxX = -Double.MAX_VALUE
    var minY = Double.MAX_VALUE
    var maxY = -Double.MAX_VALUE

    forEach { c ->
        minX = min(c.x, minX)
        maxX = max(c.x, maxX)
        minY = min(c.y, minY)
        maxY = max(c.y, maxY)
    }

    return BoundingBox(Coordinate2d(minX, minY), Coordinate2d(maxX, maxY))
}

fun List<Coordinate2d>.distance(point: Coordinate2d, distanceFunc: (Coordinate2d, Coordinate2d) -> Double): Double {
    var d = Double.MAX_VALUE
    // Treats each consecutive pair as a segment; with fewer than two points no iteration runs and
    // Double.MAX_VALUE is returned.
    for (i in 0 until size - 1) {
        val p1 = get(i)
        val p2 = get(i + 1)

        val distSquare = p1.distanceSquared(p2)
        if (distSquare == 0.0) {
            d = min(d, distanceFunc(p1, point))
            continue
        }

        // t is the projection fraction along p1→p2, clamped so the nearest point stays on the
        // segment; p1=(0,0), p2=(2,0), point=(3,1) gives t=1.5→1, nearest (2,0).
        val t = max(0.0, min(1.0, coordinateDotProduct(point - p1, p2 - p1) / distSquare))
        d = min(d, distanceFunc(point, p1 + (p2 - p1) * t))
    }
    return d
}



fun distanceToLine(
    a: Coordinate2d,
    b: Coordinate2d,
    p: Coordinate2d,
    distanceFunc: (Coordinate2d, Coordinate2d) -> Double
): Double {
    val distSquare = a.distanceSquared(b)

    if (distSquare == 0.0) {
        return distanceFunc(a, p)
    }

    val t = max(0.0, min(1.0, coordinateDotProduct(p - a, b - a) / distSquare))
    return distanceFunc(p, a + (b - a) * t)
}


infix fun List<Coordinate2d>.mrcvDistance(point: Coordinate2d) = distance(point) {
        a: Coordinate2d, b: Coordinate2d -> a.mrcvDistance(b)
}

fun mrcvDistanceToLine(a: Coordinate2d, b: Coordinate2d, point: Coordinate2d) = distanceToLine(a, b, point) {
        a: Coordinate2d, b: Coordinate2d -> a.mrcvDistance(b)
}


infix fun List<Coordinate2d>.planarDistance(point: Coordinate2d) = distance(point) {
        a: Coordinate2d, b: Coordinate2d -> a.distance(b)
}

fun planarDistanceToLine(a: Coordinate2d, b : Coordinate2d, point: Coordinate2d) = distanceToLine(a, b, point, Coordinate2d::distance)
