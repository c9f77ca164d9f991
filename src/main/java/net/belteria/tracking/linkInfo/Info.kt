/*
 * Describes a region as area polygons minus hole polygons. The bounding box can be given directly,
 * and the secondary constructor computes it from the areas alone.
 */
package net.belteria.tracking.linkInfo

import net.belteria.common.geo.BoundingBox
import net.belteria.common.geo.Coordinate2d
import net.belteria.common.geo.Polygon
import net.belteria.common.geo.boundingBox
import net.belteria.common.logger.Logging

data class Info(
    val areas: List<Polygon>,
    val holes: List<Polygon>,
    val boundingBox: BoundingBox
) {
    /**
     * Holes play no part in the computed box.
     */
    constructor(areas: List<Polygon>, holes: List<Polygon>) : this(areas, holes, areas.boundingBox())

    // Inside means covered by exactly one more area than holes; any other non-zero count is logged as an error.
    fun contains(coord: Coordinate2d): Boolean {
        val countAreas = areas.count { it.contains(coord) }
        val countHoles = holes.count { it.contains(coord) }
        // Example: a point in two areas and one hole gives 1, so true. One area and one hole gives
        // 0, so false. Two areas and no hole give 2, which is logged and returns false.
        val sum = countAreas - countHoles
        return when (sum) {
            0 -> false
            1 -> true
            else -> {
                // The logger is only created on this failure path.
                val logger = Logging.logger("LinkInfo")
                logger.error { "Contains failed!. Sum: $countAreas - $countHoles = $sum" }
                logger.error { "coord: ${coord.toWGS84()}" }
                logger.error { "areas: $areas" }
                logger.error { "holes: $holes" }
                false
            }
        }
    }
}
