/*
 * Decodes binary stop data into Stop objects for a tiled source. parseBytes picks a decoder from
 * the data version's format: only format 5 is understood, and any other value logs an error and
 * yields an empty list. The format-5 decoder reads blocks, each starting with its own record
 * count. For each stop it reads ids, the stop position, nets with their zones, and areas with
 * their outlines, then derives one box that covers all the areas.
 */
package net.belteria.gisprovider.stops

import net.belteria.common.geo.BoundingBox
import net.belteria.common.geo.Coordinate2d
import net.belteria.gisprovider.BinaryReader
import net.belteria.gisprovider.DataVersion
import net.belteria.gisprovider.FileSource
import net.belteria.gisprovider.TiledSource

internal class Parser(stopSource: FileSource, private val dataVersion: DataVersion) :
        TiledSource.Parser<Stop>(stopSource) {
    private fun parseBytesFormat5(bs: ByteArray): List<Stop> {
        val stops = ArrayList<Stop>()
        val reader = BinaryReader(bs)

        // Blocks are read until the reader is exhausted, so a block with a count of zero just
        // moves on to the next block.
        while (reader.hasNext) {
            val recordCount = reader.int

            (1..recordCount).forEach { _ ->
                val stopId = reader.variableLengthString
                val stopName = reader.variableLengthString
                val omc = reader.int
                // Positions are stored as integers in hundredths, so 123456 becomes 1234.56. The x
                // value is read before the y value.
                val coord = Coordinate2d(reader.int / 100.0, reader.int / 100.0)

                val nets = ArrayList<Stop.Net>(10)

                // The net count is a single byte, and a count of zero leaves the range empty,
                // giving a stop with no nets.
                for (n in 1..reader.byte) {
                    // The net name is a fixed three-character field and is lowercased before it is
                    // stored.
                    val name = reader.getString(3)
                    val zones = ArrayList<Int>(10)
                    for (z in 1..reader.byte) {
                        zones.add(reader.int)
                    }
                    nets.add(Stop.Net(name.lowercase(), zones))
                }

                // Takes the transfer flag of the last area read
                var isTransferStation = false

                val areas = ArrayList<Area>(10)
                for (a in 1..reader.short) {
                    val areaId = reader.variableLengthString
                    val areaName = reader.variableLengthString
                    val areaOmc = reader.short
                    val trafficPointCount = reader.short
                    isTransferStation = (reader.byte.toInt() == 1)
                    val coords = (1..reader.byte)
                            .map { Coordinate2d(reader.int / 100.0, reader.int / 100.0) }
                    // The same outline points build both the area's bounding box and its geometry.
                    val box = BoundingBox.fromCoords(coords)
                    val geometry = Geometry.fromCoords(coords)
                    val area = Area(areaId, areaName, areaOmc, trafficPointCount, geometry, box)
                    areas.add(area)
                }

                // This needs at least one area, because areas[0] throws when the list is empty.
                // Joining the first area's box with itself leaves it unchanged.
                var union = areas[0].boundingBox
                areas.forEach { union = union.union(it.boundingBox) }

                stops.add(Stop(stopId, stopName, omc, isTransferStation, coord, nets, areas, union))
            }
        }

        return stops
    }

    override fun parseBytes(byteArray: ByteArray): List<Stop> {
        return when (dataVersion.format) {
            5 -> parseBytesFormat5(byteArray)
            else -> {
                logger.error { "Unknown STOP_AREA format value '${dataVersion.format}'" }
                listOf()
            }
        }
    }
}
