/*
 * Declares lookups of a stop by stop id or area id, optionally near a coordinate, and radius
 * searches for nearby stops or areas. The latitude/longitude and Coordinate overloads convert
 * through toMRCV and forward to the Coordinate2d versions. Implementers therefore only need to
 * supply the Coordinate2d variants and the id lookups.
 */
package net.belteria.gisprovider.stops

import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.Coordinate2d

interface StopProvider {
    fun getStopById(id: String): StopSearchResult
    fun getStopById(id: String, coord: Coordinate2d): StopSearchResult

    fun getStopByAreaId(id: String): StopSearchResult
    fun getStopByAreaId(id: String, coord: Coordinate2d): StopSearchResult

    /**
     * Latitude comes first, in the same order as the Coordinate constructor arguments.
     */
    fun getNearbyStops(lat: Double, lon: Double, radius: Double): StopSearchResult =
            getNearbyStops(Coordinate(lat, lon).toMRCV(), radius)
    fun getNearbyStops(coord: Coordinate2d, radius: Double): StopSearchResult
    fun getNearbyStops(coord: Coordinate, radius: Double): StopSearchResult = getNearbyStops(coord.toMRCV(), radius)

    fun getNearbyAreas(lat: Double, lon: Double, radius: Double): StopSearchResult =
            getNearbyAreas(Coordinate(lat, lon).toMRCV(), radius)
    fun getNearbyAreas(coord: Coordinate2d, radius: Double): StopSearchResult
    fun getNearbyAreas(coord: Coordinate, radius: Double): StopSearchResult = getNearbyAreas(coord.toMRCV(), radius)
}
