package net.belteria.common.geo

import kotlin.math.sqrt

fun coordinateMRCVDistance(a: Coordinate2d, b: Coordinate2d): Double {
    return a.toWGS84().distance(b.toWGS84())
}

fun coordinatePlanarDistance(a: Coordinate2d, b: Coordinate2d): Double {
    val dx = b.x - a.x
    val dy = b.y - a.y
    return sqrt(dx * dx + dy * dy)
}

/**
 * Skips sqrt; it keeps the same order, so it works for comparing distances.
 */
fun coordinatePlanarDistanceSquared(a: Coordinate2d, b: Coordinate2d): Double {
    val dx = b.x - a.x
    val dy = b.y - a.y
    return dx * dx + dy * dy
}

/**
 * Returns the distance from [p] to the segment between [a] and [b].
 */
fun minDistanceToSegment(p: Coordinate2d, a: Coordinate2d, b: Coordinate2d): Double {
    // if start and end point are the same
    val dx = b.x - a.x
    val dy = b.y - a.y
    // A zero-length segment would make the divisor below zero, so it falls back to point distance.
    if (dx == 0.0 && dy == 0.0) {
        return a distance p
    }
    // Calculate the t that minimizes the distance.
    val t = ((p.x - a.x) * dx + (p.y - a.y) * dy) /
            (dx * dx + dy * dy)

    // See if this represents one of the segment's
    // end points or a point in the middle.
    return if (t < 0) {
        a distance p
    } else if (t > 1) {
        b distance p
    } else {
        p distance Coordinate2d(
            a.x + t * dx,
            a.y + t * dy
        )
    }
}

fun coordinateDotProduct(a: Coordinate2d, b: Coordinate2d): Double {
    return (a.x * b.x) + (a.y * b.y)
}
