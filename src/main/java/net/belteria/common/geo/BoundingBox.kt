/*
 * Axis-aligned rectangle whose y axis grows downward, so top is the smaller y and bottom the
 * larger. Edges, size and center are recomputed from the two corners on each read, and scale,
 * union and distance build on them and return new values.
 */
package net.belteria.common.geo

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

data class BoundingBox(val leftUpper: Coordinate2d, val rightLower: Coordinate2d) {
    val right: Double
        get() = rightLower.x

    val left: Double
        get() = leftUpper.x

    val top: Double
        get() = leftUpper.y

    val bottom: Double
        get() = rightLower.y

    val width: Double
        get() = rightLower.x - leftUpper.x

    val height: Double
        get() = rightLower.y - leftUpper.y

    val center: Coordinate2d
        get() = Coordinate2d(left + width / 2.0, top + height / 2.0)

    fun contains(x: Double, y: Double): Boolean {
        return x in left..right && y in top..bottom
    }

    fun contains(coord: Coordinate2d): Boolean = contains(coord.x, coord.y)

    fun distance(x: Double, y: Double): Double {
        // Each axis gap is zero within that axis's range, so a point inside the box gives 0; x=5
        // with left 0 and right 3 gives dx=2.
        val dx = max(0.0, max(left - x, x - right))
        val dy = max(0.0, max(top - y, y - bottom))
        return sqrt(dx * dx + dy * dy)
    }

    fun distance(p: Coordinate2d): Double = distance(p.x, p.y)

    /**
     * Keeps the center and multiplies width and height; factor 2 on a 0..2 box yields -1..3.
     */
    fun scale(factor: Double): BoundingBox {
        val halfWidth = width * factor * 0.5
        val halfHeight = height * factor * 0.5
        val center = center
        return BoundingBox(
            Coordinate2d(center.x - halfWidth, center.y - halfHeight),
            Coordinate2d(center.x + halfWidth, center.y + halfHeight)
        )
    }

    fun union(other: BoundingBox): BoundingBox {
        return BoundingBox(
            Coordinate2d(min(leftUpper.x, other.leftUpper.x), min(leftUpper.y, other.leftUpper.y)),
            Coordinate2d(max(rightLower.x, other.rightLower.x), max(rightLower.y, other.rightLower.y))
        )
    }

    fun isEmpty(): Boolean {
        return this == Empty
    }

    companion object {
        val Empty = BoundingBox(Coordinate2d.Zero, Coordinate2d.Zero)
    }
}
