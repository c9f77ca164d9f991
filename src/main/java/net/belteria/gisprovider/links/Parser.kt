/*
 * Decodes one tile of link data from binary. The data starts with a polygon count, and each
 * polygon has a kind byte, a short coordinate count and integer coordinate pairs. Polygons are
 * sorted into areas and holes, and a tile with no polygons gives an empty list instead of an Info.
 */
package net.belteria.gisprovider.links

import net.belteria.common.geo.Coordinate2d
import net.belteria.common.geo.Polygon
import net.belteria.gisprovider.BinaryReader
import net.belteria.gisprovider.FileSource
import net.belteria.gisprovider.TiledSource

class Parser(stopSource: FileSource) : TiledSource.Parser<Info>(stopSource) {

    override fun parseBytes(byteArray: ByteArray): List<Info> {
        val reader = BinaryReader(byteArray)

        val numAreas = reader.int

        val areas = ArrayList<Polygon>()
        val holes = ArrayList<Polygon>()

        repeat(numAreas) {
            val isArea = isArea(reader)
            val numCoords = numCoords(reader)
            val coords = ArrayList<Coordinate2d>(10)


            repeat(numCoords) {
                val x = reader.int
                val y = reader.int

                // The stored integers are hundredths, so x = 12345 becomes 123.45.
                coords.add(Coordinate2d(x = x / 100.0, y = y / 100.0))
            }

            val polygon = Polygon(coords)

            if (isArea) {
                areas.add(polygon)
            } else {
                holes.add(polygon)
            }
        }

        // An empty tile gives no Info, so it adds nothing to later containment checks.
        val result = if (areas.isEmpty() && holes.isEmpty()) {
            emptyList()
        } else {
            listOf(Info(areas, holes))
        }
        return result
    }

    // 8bit per bool
    private fun isArea(reader: BinaryReader) = reader.byte == 0.toByte()

    // short
    private fun numCoords(reader: BinaryReader) = reader.short.toInt()
}
