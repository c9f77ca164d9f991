/*
 * Decodes one binary record into an Info (a flag byte, a customer code, four IDs read with
 * getUShort, then the remaining bytes) and turns it into a Line by looking those IDs up in
 * per-customer JSON tables. parseLine reads the Info, picks a DataSource by the two-digit customer
 * code and delegates to it. Unknown codes are logged and give null. Sources are built on the first
 * record for their code and kept in a map for the parser's lifetime, so each JSON file is read at
 * most once per successful construction. Each source loads its file in its constructor, and if
 * that file was empty, every later lookup returns null.
 */
package net.belteria.tracking.vehicleInfo.ivanto

import kotlinx.serialization.Serializable
import net.belteria.common.logger.Logging
import net.belteria.common.util.extensions.bytearray.toHexString
import net.belteria.common.util.jsonNonstrict
import net.belteria.gisprovider.generic.FileProvider
import net.belteria.tracking.util.BinaryReader

class ParserV0010(val fileProvider: FileProvider) : IParserImpl {
    private val logger = Logging.logger("Ivanto.ParserV0010")

    data class Info(
        val haltewunsch: Byte,
        val customerID: String,
        val lineNumberID: Int,
        val destinationId: Int,
        val stopID: Int,
        val vehicleID: Int
    ) {
        // Set in readInfo right after construction, so it is outside the data-class equals,
        // hashCode and copy. Calling toString before it is set throws
        // UninitializedPropertyAccessException.
        lateinit var bytes: ByteArray

        override fun toString(): String {
            return "Info(haltewunsch=$haltewunsch, customerID='$customerID', lineNumberID=$lineNumberID, destinationId=$destinationId, stopID=$stopID, vehicleID=$vehicleID, bytes=${bytes.toHexString()})"
        }

    }

    /**
     * Only sources that were created are stored, so an unsupported customer code is checked again
     * on every record.
     */
    private val dataSources = mutableMapOf<String, DataSource>()

    /**
     * Returns the cached source or builds one for "05" or "07"; any other code returns null and
     * nothing is cached for it.
     */
    private fun loadDataSource(customerId: String) : DataSource? {
        if (dataSources.containsKey(customerId))
            return dataSources[customerId]
        if (customerId == "05") {
            val ds = DataSourceRuhrbahn(fileProvider)
            dataSources[customerId] = ds
            return ds
        }
        if (customerId == "07") {
            val ds = DataSourceVAG(fileProvider)
            dataSources[customerId] = ds
            return ds
        }
        return null
    }

    private fun readInfo(reader: BinaryReader) : Info {
        val haltewunsch = reader.getByte().toByte()
        // The signed byte is printed in decimal and left-padded to two characters, so 5 becomes
        // "05". A byte of -3 gives "-3" and values of 10 or more stay as they are, so neither
        // matches a known source.
        val customerId = reader.getByte().toByte().toString().padStart(2, '0')
        val lineNumberId = reader.getUShort()
        val destinationId = reader.getUShort()
        val stopId = reader.getUShort()
        val vehicleId = reader.getUShort()
        // The fixed fields are read in this order: flag, customer, line, destination, stop,
        // vehicle. Whatever getBytes returns afterwards is kept as the record's raw bytes.
        return Info(haltewunsch, customerId, lineNumberId, destinationId, stopId, vehicleId).also {
            it.bytes = reader.getBytes()
        }
    }

    override fun parseLine(reader: BinaryReader): Line? {
        val info = readInfo(reader)
        val dataSource = loadDataSource(info.customerID)
        if (dataSource == null) {
            logger.error { "No dataSource for customerId specified! $info" }
            return null
        }
        return dataSource.loadLineFromInfo(info)
    }

    interface DataSource {
        fun loadLineFromInfo(info: Info) : Line?
    }

    class DataSourceRuhrbahn(fileProvider: FileProvider) : DataSource  {
        private val logger = Logging.logger("Ivanto.ParserV0010.05")
        private val data : Data?

        init {
            // An empty read counts as failure. Malformed JSON makes decodeFromString throw out of
            // this constructor, so nothing is cached and the next record for this code retries the
            // load.
            val content = fileProvider.readFile("ivanto_0010_05_data.json")
            data = if (content.isEmpty()) {
                logger.error { "Could not read file 'ivanto_0010_05_data.json'" }
                null
            } else
                jsonNonstrict.decodeFromString(Data.serializer(), content)
        }

        override fun loadLineFromInfo(info: Info) : Line? {
            // With no table loaded, this returns null without logging again; the constructor
            // already logged the failure.
            data ?: return null
            val line = data.findLine(info.lineNumberID)
            if (line == null) {
                logger.error { "Could not find Line for $info." }
                return null
            }
            val direction = data.findDirection(info.destinationId, line)
            if (direction == null) {
                logger.error { "Could not find direction for $info" }
                return null
            }
            // The stop is optional, so a missing entry gives a null stop text instead of rejecting
            // the line.
            val dest = data.findStop(info.stopID)

            return Line(
                line.text,
                direction.text,
                dest?.text,
                info.vehicleID.toString(),
                services = info.haltewunsch,
                efaId = direction.toEFAID(),
                bytes = info.bytes)
        }

        @Serializable
        data class Data(val directions: List<Direction>, val lines: List<Line>, val destinations: List<Destination>) {
            /**
             * Candidates must match the target number and the line's EFA branch and line code. For
             * example, two matches with richtung "H" and "R" return a copy of the first with
             * richtung "", so its EFA ID ends in "::".
             */
            fun findDirection(zielNr: Int, line: Line) : Direction? {
                val directions = directions.filter { (it.zielNr == zielNr) && (it.betriebszweig == line.efaBetriebszweig) && (it.linie == line.efaLinie) }
                if (directions.isEmpty())
                    return null
                if (directions.size == 1)
                    return directions[0]

                // If the directions all have the same "richtung", use that; otherwise leave "richtung" empty.

                val firstDirection = directions[0]
                if (directions.all { it.richtung == firstDirection.richtung })
                    return firstDirection

                return firstDirection.copy(richtung = "")
            }

            fun findLine(linienNr: Int): Line? {
                return lines.find { it.linienNr == linienNr }
            }

            fun findStop(hstNr: Int) : Destination? {
                return destinations.find { it.hstNr == hstNr }
            }

            @Serializable
            data class Line(val linienNr: Int,
                            val text: String,
                            val efaBetriebszweig: Int,
                            val efaLinie: String)

            @Serializable
            data class Direction(val teilnetz: String,
                                 val betriebszweig: Int,
                                 val linie: String,
                                 val richtung: String,
                                 val strLiVar: String,
                                 val zielNr: Int,
                                 val text: String,
                                 val zusatz: String) {

                /**
                 * Branch and line are joined with no separator, so teilnetz "x", branch 1, line
                 * "U18" and richtung "H" give "x:1U18::H".
                 */
                fun toEFAID() = "$teilnetz:$betriebszweig$linie::$richtung"
            }

            @Serializable
            data class Destination(val hstNr: Int,
                                   val text: String,
                                   val efaHstNr: Int,
                                   val ort: String)
        }
    }

    class DataSourceVAG(fileProvider: FileProvider) : DataSource {
        private val logger = Logging.logger("Ivanto.ParserV0010.07")
        private val data : Data?

        init {
            val content = fileProvider.readFile("ivanto_0010_07_data.json")
            data = if (content.isEmpty()) {
                logger.error { "Could not read file 'ivanto_0010_07_data.json'" }
                null
            } else
                jsonNonstrict.decodeFromString(Data.serializer(), content)
        }

        @Serializable
        data class Data(
            val lineNumbers: Map<String, String>,
            val lineIds: Map<String, String>,
            val directions: Map<String, String>
        )

        override fun loadLineFromInfo(info: Info) : Line? {
            data ?: return null
            /**
             * The tables are keyed by the decimal string of each ID, so lineNumberID 42 looks up
             * "42".
             */
            val txt = data.lineNumbers[info.lineNumberID.toString()]
            if (txt == null) {
                logger.error { "Could not find Line for $info." }
                return null
            }
            val dest = data.directions[info.destinationId.toString()]
            if (dest == null) {
                logger.error { "Could not find direction for $info" }
                return null
            }
            /**
             * The EFA ID is optional and passes null when missing. This source never supplies a
             * stop text, so the third field is always null.
             */
            val id = data.lineIds[info.lineNumberID.toString()]

            return Line(
                txt,
                dest,
                null,
                info.vehicleID.toString(),
                services = info.haltewunsch,
                efaId = id,
                bytes = info.bytes)
        }
    }
}
