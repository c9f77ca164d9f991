package net.belteria.gisprovider.links

import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.Coordinate2d

/**
 * Interface for requesting isOnTrack-Result
 */
interface LinkProvider {
    /**
     * Checks if the given coordinate is on a track
     *
     * @param lat Latitude as Double
     * @param lon Longitude as Double
     * @return true if the coordinate is on a track, false otherwise
     */
    fun isOnTrack(lat: Double, lon: Double): Boolean {
        // Converts lat/lon to MRCV, so implementations only need the Coordinate2d overload.
        return isOnTrack(Coordinate(lat = lat, lon = lon).toMRCV())
    }

    /**
     * Checks if the given coordinate is on a track
     *
     * @param coord coordinate
     * @return true if the coordinate is on a track, false otherwise
     */
    fun isOnTrack(coord: Coordinate): Boolean {
        // Same conversion as above, so every overload reaches one check.
        return isOnTrack(coord.toMRCV())
    }

    /**
     * Checks if the given coordinate is on a track
     *
     * @param coord mrcv to check
     * @return true if the coordinate is on a track, false otherwise
     */
    fun isOnTrack(coord: Coordinate2d): Boolean
}
