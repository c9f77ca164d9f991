/*
 * Holds one tile's link areas and holes, and tests a point by counting the polygons that contain
 * it: the point is inside when exactly one more area than hole contains it. The bounding box
 * defaults to the box around the areas.
 */
package net.belteria.gisprovider.links

import net.belteria.common.geo.BoundingBox
import net.belteria.common.geo.Coordinate2d
import net.belteria.common.geo.Polygon
import net.belteria.common.geo.boundingBox
import net.belteria.common.logger.Logging

data class Info(
    val areas: List<Polygon>,
    val holes: List<Polygon>,
    val boundingBox: BoundingBox = areas.boundingBox(),
) {

    fun contains(coord: Coordinate2d): Boolean {

        val numAreas = areas.count { it.contains(coord) }
        val numHoles = holes.count { it.contains(coord) }


        // For example, a point in two areas and one hole gives 1, so it is inside; any sum other
        // than 1 or 0 is logged and treated as outside.
        val sum = numAreas - numHoles

        return when (sum) {
            1 -> true
            0 -> false
            else -> {
                val logger = Logging.logger("LinkInfo")
                logger.error { "Contains failed!. Sum: $numAreas - $numHoles = $sum" }
                logger.error { "coord: ${coord.toWGS84()}" }
                logger.error { "areas: $areas" }
                logger.error { "holes: $holes" }
                false
            }
        }
    }
}
