/*
 * Holds a search result as two parallel lists: distances[i][j] is the distance of area j of stop
 * i. The filters walk both lists in lockstep and rebuild them together, dropping any stop left
 * with no areas, so the two lists stay aligned. Because they read distances by index, the filters
 * need one distance list per stop. Results built by the id-only lookups have empty distances and
 * do not meet this. createFromUnordered sorts the areas inside each stop and the stops themselves
 * by nearest distance.
 */
package net.belteria.gisprovider.stops

public data class StopSearchResult(
    val stops: List<Stop>,
    val distances: List<List<Double>>,
) {
    internal companion object {
        /**
         * A single shared instance is returned by empty, filterAreaId and filterStopId when
         * nothing matches.
         */
        private val Empty = StopSearchResult(emptyList(), emptyList())


        val empty: StopSearchResult get() = Empty

        internal fun createFromUnordered(
            stops: List<Stop>,
            distances: List<List<Double>>,
        ): StopSearchResult {
            // Each area is paired with its distance and sorted by it, so areas A and B at 5.0 and
            // 2.0 become B and A with 2.0 and 5.0.
            val ordered = stops.zip(distances).map { (stop, distances) ->
                val listOrder = stop.areas.zip(distances).sortedBy { (_, distance) -> distance }
                val newStop = stop.copy(
                    areas = listOrder.map { (area, _) ->
                        area
                    }
                )
                val newDistances = listOrder.map { (_, distance) -> distance }
                Pair(newStop, newDistances)
            }.sortedBy { (_, distances) ->
                distances[0]
            }
            return StopSearchResult(
                stops = ordered.map { (stop, _) -> stop },
                distances = ordered.map { (_, distances) -> distances },
            )
        }
    }


    fun filter(filterFn: (Area) -> Boolean): StopSearchResult {
        val stopsNew = mutableListOf<Stop>()
        val distancesNew = mutableListOf<List<Double>>()
        for (stopIdx in stops.indices) {
            val stop = stops[stopIdx]
            val areaNew = mutableListOf<Area>()
            val distancesNewNew = mutableListOf<Double>()
            for (areaIdx in stop.areas.indices) {
                val area = stop.areas[areaIdx]
                if (filterFn(area)) {
                    areaNew.add(area)
                    distancesNewNew.add(distances[stopIdx][areaIdx])
                }
            }
            // A stop whose areas are all rejected is dropped together with its distance list.
            if (areaNew.isNotEmpty()) {
                stopsNew.add(stop.copy(areas = areaNew))
                distancesNew.add(distancesNewNew)
            }
        }
        return StopSearchResult(stopsNew, distancesNew)
    }

    /**
     * Returns only the first matching area, as a one-area stop with one distance, even if the id
     * occurs again.
     */
    fun filterAreaId(globalId: String): StopSearchResult {
        for (stopIdx in stops.indices) {
            val stop = stops[stopIdx]
            for (areaIdx in stop.areas.indices) {
                val area = stop.areas[areaIdx]
                if (area.id == globalId) {
                    return StopSearchResult(
                        listOf(stop.copy(areas = listOf(area))),
                        listOf(listOf(distances[stopIdx][areaIdx]))
                    )
                }
            }
        }
        return Empty
    }

    fun filterAreaIds(globalIds: Collection<String>): StopSearchResult {
        val stopsNew = mutableListOf<Stop>()
        val distancesNew = mutableListOf<List<Double>>()
        for (stopIdx in stops.indices) {
            val stop = stops[stopIdx]
            val areaNew = mutableListOf<Area>()
            val distancesNewNew = mutableListOf<Double>()
            for (areaIdx in stop.areas.indices) {
                val area = stop.areas[areaIdx]
                if (globalIds.contains(area.id)) {
                    areaNew.add(area)
                    distancesNewNew.add(distances[stopIdx][areaIdx])
                }
            }
            if (areaNew.isNotEmpty()) {
                stopsNew.add(stop.copy(areas = areaNew))
                distancesNew.add(distancesNewNew)
            }
        }
        return StopSearchResult(stopsNew, distancesNew)
    }

    /**
     * Keeps the whole stop with all its areas and distances, using the first stop with this id.
     */
    fun filterStopId(globalId: String): StopSearchResult {
        val idx = stops.indexOfFirst { it.id == globalId }
        if (idx < 0) {
            return Empty
        }

        return StopSearchResult(
            listOf(stops[idx]),
            listOf(distances[idx])
        )
    }

    fun limit(i: Int): StopSearchResult {
        // Returns this unchanged when i is not smaller than the size, and take on a negative i
        // throws.
        if (stops.size <= i) {
            return this
        }
        return copy(
            stops = stops.take(i),
            distances = distances.take(i),
        )
    }

    /**
     * Works as the inverse of filterAreaIds, and stops left with no areas are removed.
     */
    fun removeAreaIds(globalIds: Collection<String>): StopSearchResult {
        val stopsNew = mutableListOf<Stop>()
        val distancesNew = mutableListOf<List<Double>>()
        for (stopIdx in stops.indices) {
            val stop = stops[stopIdx]
            val areaNew = mutableListOf<Area>()
            val distancesNewNew = mutableListOf<Double>()
            for (areaIdx in stop.areas.indices) {
                val area = stop.areas[areaIdx]
                if (!globalIds.contains(area.id)) {
                    areaNew.add(area)
                    distancesNewNew.add(distances[stopIdx][areaIdx])
                }
            }
            if (areaNew.isNotEmpty()) {
                stopsNew.add(stop.copy(areas = areaNew))
                distancesNew.add(distancesNewNew)
            }
        }
        return StopSearchResult(stopsNew, distancesNew)
    }

    val isEmpty: Boolean
        get() = stops.isEmpty()

    val isNotEmpty: Boolean
        get() = stops.isNotEmpty()
}
