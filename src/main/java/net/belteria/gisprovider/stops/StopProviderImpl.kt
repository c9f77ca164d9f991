/*
 * Answers stop and area lookups against a TiledSource of Stop records and returns StopSearchResult
 * values that pair each stop with the distances of its areas. Position-based queries first call
 * loadUnloadTiles with the query point and then scan loadedInfos. Id-only queries scan allInfos
 * and return an empty distances list. The Coordinate and x/y overloads forward to the StopProvider
 * interface defaults. When the same stop id appears more than once in a scan, the copies are
 * merged into one entry with the union of their areas, deduplicated by area id.
 */
package net.belteria.gisprovider.stops

import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.Coordinate2d
import net.belteria.gisprovider.DataVersion
import net.belteria.gisprovider.FileSource
import net.belteria.gisprovider.TiledSource

class StopProviderImpl : StopProvider {
    private val source: TiledSource<Stop>

    constructor(dataVersion: DataVersion, fileSource: FileSource) {
        source = TiledSource(
            Parser(fileSource, dataVersion)
        )
    }

    override fun getNearbyAreas(x: Double, y: Double, radius: Double) =
        super<StopProvider>.getNearbyAreas(x, y, radius)

    override fun getNearbyStops(x: Double, y: Double, radius: Double) =
        super<StopProvider>.getNearbyStops(x, y, radius)

    override fun getStopByAreaId(globalId: String, coord: Coordinate2d): StopSearchResult {
        source.loadUnloadTiles(coord)
        // Only the first loaded stop that owns the area is used, and later stops with the same
        // area id are ignored.
        val stop = source.loadedInfos().firstOrNull { stop ->
            stop.areas.any {
                it.id == globalId
            }
        } ?: return StopSearchResult.empty
        val areas = stop.areas.filter { it.id == globalId }
        val stopNew = stop.copy(areas = areas)
        // Areas stay in stop order here, and createFromUnordered then sorts them by these
        // distances.
        val distances = areas.map { area -> area.geometry.distance(coord) }
        return StopSearchResult.createFromUnordered(listOf(stopNew), listOf(distances))
    }

    override fun getStopById(globalId: String, coord: Coordinate2d): StopSearchResult {
        // Only stops whose point lies within 1000.0 of coord can match, so a farther stop returns
        // empty even if it exists.
        return getNearbyStops(coord = coord, radius = 1000.0).filterStopId(globalId)
    }

    override fun getNearbyAreas(coordinate: Coordinate, radius: Double) =
        super<StopProvider>.getNearbyAreas(coordinate, radius)

    override fun getNearbyStops(coordinate: Coordinate, radius: Double) =
        super<StopProvider>.getNearbyStops(coordinate, radius)

    override fun getNearbyAreas(coord: Coordinate2d, radius: Double): StopSearchResult {
        source.loadUnloadTiles(coord)
        val distances = mutableMapOf<String, Double>()
        val stops = mutableListOf<Stop>()
        for (stop in source.loadedInfos()) {

            // A stop whose bounding box is already beyond the radius is skipped without looking at
            // its areas.
            if (stop.boundingBox.distance(coord) > radius) {
                continue
            }

            val areas = mutableListOf<Area>()
            for (area in stop.areas) {
                // The exact geometry distance is computed only when the bounding-box distance is
                // under the radius, so the costlier check runs on fewer areas.
                var distance = area.boundingBox.distance(coord)
                if (distance < radius) {
                    distance = area.geometry.distance(coord)
                }
                if (distance < radius) {
                    // Keyed by area id, so a repeated area id keeps the last distance written.
                    distances[area.id] = distance
                    areas += area
                }
            }

            if (areas.isEmpty()) continue

            // A repeated stop id is merged: the new areas come first, and distinctBy keeps the
            // first copy of each area id.
            val idx = stops.indexOfFirst { it.id == stop.id }
            if (idx < 0) {
                stops += stop.copy(areas = areas)
            } else {
                stops[idx] = stop.copy(areas = (areas + stops[idx].areas).distinctBy { it.id })
            }
        }

        for (i in stops.indices) {
            val stop = stops[i]
            // The !! cannot fail here, because an area is only kept after its distance was stored
            // in the same loop.
            stops[i] = stop.copy(areas = stop.areas.sortedBy { distances[it.id]!! })
        }

        if (stops.size > 1) {
            // After the area sort, the first area is the nearest one, so stops are ordered by
            // their nearest area.
            stops.sortBy { distances[it.areas.first().id]!! }
        }

        return StopSearchResult(stops, stops.map { stop -> stop.areas.map { distances[it.id]!! } })
    }

    override fun getNearbyStops(coord: Coordinate2d, radius: Double): StopSearchResult {
        source.loadUnloadTiles(coord)
        val stops = mutableListOf<Pair<Stop, Double>>()
        for (stop in source.loadedInfos()) {
            val distance = stop.coord.distance(coord)
            if (distance < radius) {
                // On a repeated stop id, the pair takes the latest copy's distance, not the
                // smaller of the two.
                val idx = stops.indexOfFirst { it.first.id == stop.id }
                if (idx < 0) {
                    stops += Pair(stop, distance)
                } else {
                    val s = stops[idx].first
                    stops[idx] = Pair(
                        stop.copy(
                            areas = (stop.areas + s.areas).distinctBy { it.id }
                        ),
                        distance
                    )
                }
            }
        }

        if (stops.size > 1) {
            stops.sortBy { it.second }
        }
        return StopSearchResult(stops.map { it.first }, stops.map { listOf(it.second) })
    }

    override fun getStopById(globalId: String): StopSearchResult {

        // Without a position, no distances are computed and the first stop with this id wins.
        for (stop in source.allInfos()) {
            if (stop.id == globalId) {
                return StopSearchResult(
                    listOf(stop),
                    emptyList()
                )
            }
        }

        return StopSearchResult.empty
    }

    override fun getStopByAreaId(globalId: String): StopSearchResult {

        for (stop in source.allInfos()) {
            // The returned stop keeps only the areas with this id, and its distances list is
            // empty.
            if (stop.areas.any { it.id == globalId }) {
                return StopSearchResult(
                    stops = listOf(stop.copy(areas = stop.areas.filter { it.id == globalId })),
                    emptyList()
                )
            }
        }

        return StopSearchResult.empty
    }
}
