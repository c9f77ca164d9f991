/*
 * Decodes a six-byte line record into a Line in three steps: it turns the line id into a display
 * name through a table of range rules, loads the customer's destination list from a CSV file, and
 * looks up the destination text by destination id and line name. Each customer's destination list
 * is loaded on first use and kept in dataMap for the parser's lifetime. Failed loads are kept
 * there too. Any step that fails logs the raw bytes and returns null instead of a Line.
 */
package net.belteria.tracking.vehicleInfo.ivanto

import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.extensions.bytearray.toHexString
import net.belteria.gisprovider.generic.FileProvider
import net.belteria.tracking.util.BinaryReader

internal class ParserV0008(private val fileProvider: FileProvider, val efaLineMapper: EFALineMapper?) :
    IParserImpl {
    private val logger = Logging.logger("Ivanto.ParserV0008")
    private val dataMap = mutableMapOf<String, Data?>()
    /**
     * The first rule whose range holds the id wins. The ranges do not overlap, and ids outside all
     * of them, including negative ones, get no name. Plain Rule entries yield the id itself, so
     * 2345 gives "2345". XCharactersRule entries yield the symbol plus the last one or two digits.
     */
    private val rules = listOf(
        Rule(2300..2399, "D"),
        Rule(2400..2499, "R"),
        Rule(2500..2599, "C"),
        Rule(2600..2699, "R"),
        Rule(2700..2799, "N"),
        Rule(2800..2899, "I"),
        Rule(2900..2909, "school_bus"),
        Rule(2910..2919, "E"),
        Rule(2920..2929, "S"),
        Rule(2930..2939, "F"),
        XCharactersRule(4100..4199, "E", 2),
        XCharactersRule(4200..4299, "S", 2),
        XCharactersRule(4300..4399, "D", 2),
        XCharactersRule(4400..4499, "R", 2),
        XCharactersRule(4500..4599, "C", 2),
        XCharactersRule(4600..4699, "T", 2),
        XCharactersRule(4700..4799, "N", 2),
        XCharactersRule(4800..4899, "F", 2),
        XCharactersRule(4900..4999, "", 2),
        XCharactersRule(6100..6199, "E", 1),
        XCharactersRule(6200..6299, "S", 1),
        XCharactersRule(6300..6399, "D", 1),
        XCharactersRule(6400..6499, "R", 1),
        XCharactersRule(6500..6599, "C", 1),
        XCharactersRule(6600..6699, "T", 1),
        XCharactersRule(6700..6799, "N", 1),
        XCharactersRule(6800..6899, "F", 1),
        XCharactersRule(6900..6999, "", 1),
    )

    /**
     * Returns null when no rule matches, which parseLine treats as a record it cannot parse.
     */
    private fun getLineNumber(linieId: Short): String? {
        val rule = this.rules.firstOrNull { rule -> rule.matches(linieId) } ?: return null
        return rule.getLineName(linieId)
    }

    private fun loadData(inCustomerID: String): Data? {
        // A failed load is cached too, so a missing or unreadable file is read only once.
        if (dataMap.containsKey(inCustomerID)) return dataMap[inCustomerID]
        val loaded = Data.create(inCustomerID, fileProvider)
        dataMap[inCustomerID] = loaded
        return loaded
    }

    private fun searchForLine(
        destinations: List<Destination>,
        linienId: Short,
        lineName: String
    ): Destination? {
        // The comparison uses the same id-then-lineName order that Destination.comparator applies
        // in withContent. The search only works on a list sorted that way. When several entries
        // share the same id and line name, any one of them may be returned.
        val index = destinations.binarySearch { destination ->
            var diff = destination.id - linienId
            if (diff == 0) {
                diff = destination.lineName.compareTo(lineName)
            }
            diff
        }
        if (index < 0) return null
        return destinations[index]
    }

    override fun parseLine(reader: BinaryReader): Line? {
        val betriebstag = reader.getByte().toByte() // 0 - 1 Byte: Betriebstag
        val inCustomerID = reader.getByte().toByte() // 1 - 1 Byte: Customer ID
        val linienId = reader.getShortLE() // 2 - 2 Byte: Linien ID
        val zielID = reader.getShortLE() // 4 - 2 Byte: Ziel ID

        val lineName = getLineNumber(linienId)
        if (lineName == null) {
            logger.error { "Could not find line name. Bytes: ${reader.getBytes().toHexString()}" }
            return null
        }
        val data =
            loadData(inCustomerID.toString().padStart(2, '0')) // TODO: ist das so in ordnung?
        if (data == null) {
            logger.error { "Could not find data for line with name '$lineName'. Bytes: ${reader.getBytes().toHexString()}" }
            return null
        }
        val destination = searchForLine(data.destinations, zielID, lineName)
        if (destination?.text == null) {
            logger.error { "Could not find direction for line with name '$lineName'. Bytes: ${reader.getBytes().toHexString()}" }
            return null
        }
        return Line(
            lineName,
            destination.text,
            bytes = reader.getBytes(),
            services = betriebstag,
            efaId =  this.efaLineMapper?.getEFALine(lineName, destination.text)
        )
    }

    data class Destination(
        val id: Short,
        val lineName: String,
        val text: String,
    ) {
        companion object {
            fun withContent(content: String): List<Destination> {
                // The first line is skipped as a header. Lines with fewer than three fields are
                // dropped, and fields past the third are ignored. A non-numeric id throws from
                // toShort, which makes Data.create fail for the whole file.
                return content.lines().drop(1).mapNotNull { line ->
                    val values = line.split(';')
                    if (values.size < 3) return@mapNotNull null
                    return@mapNotNull Destination(values[0].toShort(), values[1], values[2])
                }.sortedWith(Destination.comparator)
            }

            /**
             * Orders by id, then line name, then text, so the binary search in searchForLine sees
             * a list sorted on its first two keys.
             */
            val comparator = Comparator<Destination> { dest1, dest2 ->
                var diff = dest1.id - dest2.id
                if (diff == 0) {
                    diff = dest1.lineName.compareTo(dest2.lineName)
                }
                diff = if (diff == 0) {
                    dest1.text.compareTo(dest2.text)
                } else {
                    diff
                }
                diff
            }
        }
    }

    class Data(val destinations: List<Destination>) {

        companion object {
            private val logger = Logging.logger("Ivanto.ParserV0008")

            /**
             * Any exception from reading or parsing is logged and turned into null, which loadData
             * then caches so the file is not retried.
             */
            fun create(customerID: String, fileProvider: FileProvider): Data? {
                try {
                    val fileContent =
                        fileProvider.readFile("ivanto_0008_${customerID}_destinations.csv")
                    return Data(Destination.withContent(fileContent))
                } catch (err: Throwable) {
                    logger.error { "Could not load destinations for customer '$customerID': $err" }
                    return null
                }
            }
        }
    }

    open class Rule(val range: IntRange, val symbol: String) {
        fun getLineName(linienId: Short): String {
            return this.getLineNameInternal(linienId)
        }

        open fun getLineNameInternal(linienId: Short): String {
            return linienId.toString()
        }

        fun matches(linienId: Short): Boolean {
            return this.range.contains(linienId.toInt())
        }
    }

    class XCharactersRule(range: IntRange, symbol: String, i: Int) : Rule(range, symbol) {
        /**
         * 10 to the power of i: 100 for two digits, 10 for one.
         */
        private val f = Math.pow(10.0, i.toDouble()).toInt()
        override fun getLineNameInternal(linienId: Short): String {
            // For 4123 with i = 2 this gives "E23". For 6105 with i = 1 it gives "E5". For 4905 in
            // the empty-symbol rule it gives "5".
            return "$symbol${(linienId % f)}"
        }
    }

}
