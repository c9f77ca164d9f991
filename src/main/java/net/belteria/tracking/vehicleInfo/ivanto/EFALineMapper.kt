/*
 * Loads semicolon-separated rows of line name, direction text, net, line id and an optional
 * direction, kept sorted by line name then direction text so getEFALine can binary-search them.
 * Lookups lowercase both inputs and return the matched row's id string.
 */
package net.belteria.tracking.vehicleInfo.ivanto

import java.util.Locale

internal class EFALineMapper constructor(content: String) {
    internal data class Mapping(val lineName: String,
                                val directionText: String,
                                val net: String,
                                val lineId: String,
                                val direction: String?) {
        companion object {
            /**
             * Net, line id and direction are not compared, so rows that share name and direction
             * text count as equal.
             */
            val comparator = compareBy(Mapping::lineName, Mapping::directionText)
        }

        val efaId: String
            get() {
                // For net n, line id 7 and direction h this gives n:7::h; without a direction it
                // gives n:7::.
                return if (direction != null) {
                    "$net:$lineId::$direction"
                } else {
                    "$net:$lineId::"
                }
            }
    }

    private val mappings: List<Mapping>

    init {
        mappings = content.lines().mapNotNull {
            val line = it.split(';')
            // Rows with fewer than four fields are dropped, and fields past the fifth are ignored.
            if (line.size >= 4) {
                Mapping(line[0], line[1], line[2], line[3], line.getOrNull(4))
            } else {
                null
            }
        }.sortedWith(Mapping.comparator)
    }

    private fun binarySearch(lineName: String, directionText: String): Mapping? {
        val mapping = Mapping(lineName, directionText, "", "", "")
        val i = mappings.binarySearch(mapping, Mapping.comparator)

        return if (i < 0) {
            null
        } else {
            mappings[i]
        }
    }

    fun getEFALine(lineName: String?, directionText: String?): String? {
        if (lineName != null && directionText != null) {
            val lineTrimmed = lineName.lowercase(Locale.ROOT)
            val directionTrimmed = directionText.lowercase(Locale.ROOT)

            return binarySearch(lineTrimmed, directionTrimmed)?.efaId
        }

        return null
    }
}
