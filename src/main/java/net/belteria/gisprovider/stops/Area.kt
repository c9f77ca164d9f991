/*
 * Describes one named stop area with its level, elevation, shape and bounding box.
 */
package net.belteria.gisprovider.stops

import net.belteria.common.geo.BoundingBox

data class Area(
    val id: String,
    val name: String,
    val level: Short,
    val elevation: Short,
    val geometry: Geometry,
    internal val boundingBox: BoundingBox,
)
