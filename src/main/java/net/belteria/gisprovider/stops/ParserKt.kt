/*
 * Adds a BoundingBox factory that spans a list of coordinates by tracking the smallest and largest
 * x and y.
 */
@file:JvmName("ParserKt")

package net.belteria.gisprovider.stops

import net.belteria.common.geo.BoundingBox
import net.belteria.common.geo.Coordinate2d
import kotlin.math.max
import kotlin.math.min

/**
 * The bounds start at opposite extremes, so one point gives a zero-size box. An empty list leaves
 * each minimum above its maximum.
 */
internal fun BoundingBox.Companion.fromCoords(coords: List<Coordinate2d>): BoundingBox {
    var maxX = -Double.MAX_VALUE
    var minX = Double.MAX_VALUE
    var minY = Double.MAX_VALUE
    var maxY = -Double.MAX_VALUE
    coords.forEach {
        minX = min(it.x, minX)
        maxX = max(it.x, maxX)
        minY = min(it.y, minY)
        maxY = max(it.y, maxY)
    }
    return BoundingBox(Coordinate2d(minX, minY), Coordinate2d(maxX, maxY))
}
