/*
 * Holds a parsed stop with its position, nets and areas. Its boundingBox covers all the areas and
 * is visible only inside the module.
 */
package net.belteria.gisprovider.stops

import net.belteria.common.geo.BoundingBox
import net.belteria.common.geo.Coordinate2d

data class Stop(
        val id: String,
        val name: String,
        val omc: Int,
        val isTransferStation: Boolean,
        val coord: Coordinate2d,
        val nets: List<Net>,
        val areas: List<Area>,
        internal val boundingBox: BoundingBox
) {
    data class Net(val name: String, val zones: List<Int>)
}
