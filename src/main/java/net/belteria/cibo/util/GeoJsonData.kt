package net.belteria.cibo.util

import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.Polygon

/**
 * Outlines of the tariff areas, given as WGS84 lat/lon pairs and held as Mercator polygons (as
 * Polygon.mrcvDistance expects). The outlines are coarse; the areas of validity add 1000 m around
 * them.
 */
object GeoJsonData {

    private fun polygon(vararg latLon: Double): Polygon =
        Polygon(latLon.toList().chunked(2).map { (lat, lon) -> Coordinate(lat, lon).toMRCV() })

    /** North Rhine-Westphalia. */
    val nrwPolygons: List<Polygon> = listOf(
        polygon(
            51.83, 5.95, 52.25, 6.75, 52.35, 7.05, 52.53, 8.97, 51.95, 9.45, 51.40, 8.95,
            50.95, 8.30, 50.70, 7.95, 50.33, 6.40, 50.75, 6.02, 51.25, 6.15
        )
    )

    /** The Dutch province of Limburg. */
    val limburgPolygons: List<Polygon> = listOf(
        polygon(51.75, 5.88, 51.45, 6.23, 51.05, 6.08, 50.85, 6.02, 50.75, 5.70, 51.10, 5.75, 51.40, 5.85)
    )

    /** Vienna, Lower Austria and Burgenland. */
    val vorPolygon: List<Polygon> = listOf(
        polygon(
            49.00, 15.00, 48.75, 16.90, 48.10, 17.15, 47.50, 16.60, 46.85, 16.10, 47.50, 15.85,
            47.75, 15.00, 48.20, 14.50, 48.75, 14.90
        )
    )

    /** The Hannover region. */
    val gvhPolygon: List<Polygon> = listOf(
        polygon(52.65, 9.55, 52.60, 10.05, 52.30, 10.15, 52.20, 9.70, 52.35, 9.30, 52.55, 9.35)
    )

    /** Areas only served for test fleets; none are defined. */
    val testingPolygons: List<Polygon> = emptyList()
}
