/*
 * Latitude/longitude point, serialized by CoordinateSerializer, that exposes lon as x and lat as
 * y, checks value ranges, truncates to five decimals, computes great-circle distance in meters and
 * projects to a planar Coordinate2d.
 */
package net.belteria.common.geo

import kotlinx.serialization.Serializable
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tan

@Serializable(with = CoordinateSerializer::class)
data class Coordinate(val lat:Double, val lon:Double) {

    fun roundedValues() : Coordinate {
        val digits = 10.0.pow(5.0)
        // toInt truncates toward zero, so 52.123456 becomes 52.12345 and -1.234567 becomes
        // -1.23456.
        val lat = (this.lat * digits).toInt().toDouble() / digits
        val lon = (this.lon * digits).toInt().toDouble() / digits

        return Coordinate(lat, lon)
    }

    fun distance(other: Coordinate) : Double {
       return distance(this, other)
    }

    fun isValid() : Boolean {
        return lon in -180.0..180.0 && lat in -90.0..90.0
    }

    val x : Double
        get() = lon

    val y : Double
        get() = lat

    fun toMRCV() : Coordinate2d{
        // half the earth's circumference in meters
        val earthRadius = 20037508.34
        val x = lon * earthRadius / 180
        // Mercator: x scales longitude linearly, while y is ln(tan(45°+lat/2)) in degrees, scaled
        // the same way, then subtracted from a fixed offset so y grows southward.
        var y = ln(tan(((90 + lat) * Math.PI) / 360)) / (Math.PI / 180)
        y = y * earthRadius / 180
        y = 12_000_000 - y
        return Coordinate2d(x,y)
    }

    companion object {
        fun distance(a: Coordinate, b: Coordinate): Double {
            val rad = Math.PI / 180
            val cosDLat = cos((b.lat - a.lat) * rad)
            // 12742 km = earth's diameter, result in meters
            return 12742 * asin(sqrt(0.5 - cosDLat / 2 + cos(a.lat * rad) * cos(b.lat * rad) *
                    (1 - cos((b.lon - a.lon) * rad)) / 2)) * 1000
        }
    }
}
