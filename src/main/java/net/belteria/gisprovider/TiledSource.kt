/*
 * Streams decoded records out of a two-level tiled file, loading only the parts near a given
 * coordinate. The Parser reads a header and folder table once into Node entries, reads a Node's
 * leaf table into Leaf entries on demand, and hands each Leaf's byte slice to a subclass's
 * parseBytes. TiledSource holds the nodes with their loaded leafs and infos as shared mutable
 * state: loadUnloadTiles fills or clears them by distance, loadedInfos reads only what is present,
 * and allInfos walks everything and clears it as it goes.
 */
package net.belteria.gisprovider

import net.belteria.common.geo.BoundingBox
import net.belteria.common.geo.Coordinate2d
import net.belteria.common.logger.Logging
import net.belteria.common.util.extensions.bytearray.readIntLE
import net.belteria.common.util.extensions.bytearray.readShortLE
import net.belteria.common.util.extensions.bytearray.toHexString

class TiledSource<I>(private val parser: Parser<I>) {

    /**
     * Parsing runs on construction, so an empty or malformed header leaves nodes empty and every
     * later call does nothing.
     */
    private val nodes = parser.parseRoot()

    /**
     * Fills leafs for nodes in range and infos for leafs in range, and drops both outside it;
     * repeated calls reuse what is loaded because the fill methods return early on non-null state.
     * A node whose leaf table fails to read keeps null leafs and is retried on the next call.
     */
    fun loadUnloadTiles(coord: Coordinate2d) {
        nodes.forEach { node ->
            if (!node.shouldLoad(coord)) {
                node.leafs = null
                return@forEach
            }

            parser.fillNodeLeafs(node)

            node.leafs?.forEach { leaf ->
                if (leaf.shouldLoad(coord)) {
                    parser.fillLeafInfos(leaf)
                } else {
                    leaf.infos = null
                }
            }
        }
    }

    /**
     * Nothing is read until the sequence is iterated. Each leaf's infos are loaded if absent,
     * yielded, then set to null, and each node's leafs are nulled after its last leaf, so a full
     * pass leaves nothing loaded, including what loadUnloadTiles had filled, and loadedInfos then
     * yields nothing.
     */
    fun allInfos(): Sequence<I> = sequence {
        nodes.forEach { node ->
            if (node.leafs.isNullOrEmpty()) {
                parser.fillNodeLeafs(node)
            }

            node.leafs?.forEach { leaf ->
                if (leaf.infos.isNullOrEmpty()) {
                    parser.fillLeafInfos(leaf)
                }

                yieldAll(leaf.infos ?: emptyList())
                leaf.infos = null
            }
            node.leafs = null
        }
    }

    /**
     * Yields only what is already in memory and never triggers a read; null or empty leafs and
     * infos are skipped.
     */
    fun loadedInfos(): Sequence<I> = sequence {
        nodes.forEach { node ->
            if (node.leafs.isNullOrEmpty()) return@forEach
            node.leafs!!.forEach { leaf ->
                if (leaf.infos.isNullOrEmpty()) return@forEach
                yieldAll(leaf.infos!!)
            }
        }
    }

    data class Node<InfoClass>(
        val boundingBox: BoundingBox,
        val tableBegin: Int,
        val tableLength: Int,
        var leafs: List<Leaf<InfoClass>>? = null
    ) {
        /**
         * True only when the distance is strictly below the range; with the default 1000.0, a
         * distance of exactly 1000.0 does not load.
         */
        fun shouldLoad(coord: Coordinate2d, loadRangeMeter: Double = 1000.0): Boolean {
            val distance = boundingBox.distance(coord)
            return distance < loadRangeMeter
        }
    }

    data class Leaf<InfoClass>(
        val boundingBox: BoundingBox,
        val dataBegin: Int,
        val dataLength: Int,
        var infos: List<InfoClass>? = null
    ) {
        fun shouldLoad(coord: Coordinate2d, loadRangeMeter: Double = 1000.0): Boolean {
            val distance = boundingBox.distance(coord)
            return distance < loadRangeMeter
        }
    }

    abstract class Parser<I>(private val fileSource: FileSource) {
        val logger = Logging.logger("TileProvider.Parser")
        /**
         * Set from the header's first byte by parseRoot; stays -1 until then.
         */
        private var format: Int = -1

        fun parseRoot(): List<Node<I>> {
            logger.trace { "Reading slice ${0..4}" }
            // Header: one format byte followed by the folder count (little endian int)
            val rootBytes = fileSource.readSlice(0..4)
            // 0..4 is an inclusive range, so five bytes are requested; an empty result returns
            // silently, while a shorter one is logged as an error.
            if (rootBytes.isEmpty()) {
                return emptyList()
            }
            if (rootBytes.size < 5) {
                logger.error { "Header too short: ${rootBytes.size} bytes" }
                return emptyList()
            }

            format = rootBytes[0].toInt()
            logger.trace { "Format $format" }

            val numFolders = rootBytes.readIntLE(1)
            logger.trace { "numFolders $numFolders" }
            // The upper bound keeps 5 + 16 * numFolders from overflowing Int when the slice range
            // below is built.
            if (numFolders < 0 || numFolders > (Int.MAX_VALUE - 5) / 16) {
                logger.error { "Invalid folder count: $numFolders" }
                return emptyList()
            }

            // For example, numFolders = 3 reads bytes 5 through 52, which is 48 bytes.
            val folderBytes = fileSource.readSlice(5 until (5 + 16 * numFolders))
            logger.trace { "folderBytes ${folderBytes.toHexString()}" }
            if (folderBytes.size < 16 * numFolders) {
                logger.error { "Folder table truncated: expected ${16 * numFolders} bytes, got ${folderBytes.size}" }
                return emptyList()
            }
            // Each 16-byte entry: bounding box (4 shorts), table begin and table length (ints)
            val nodes = (0 until (16 * numFolders) step 16).map { folderNum ->
                val boundingBox = parseBoundingBox(folderBytes, folderNum, 100000.0)
                // The step makes folderNum a byte offset (0, 16, 32, ...), not a folder index, so
                // the ints sit 8 and 12 bytes into each entry after the four shorts; folder boxes
                // use factor 100000.0.
                val tableBegin = folderBytes.readIntLE(folderNum + 8)
                val tableLength = folderBytes.readIntLE(folderNum + 12)
                Node<I>(boundingBox, tableBegin, tableLength)
            }

            return nodes
        }

        fun fillNodeLeafs(node: Node<I>) {
            logger.trace { "FillNodeLeafs: Node: $node" }
            // Non-null leafs, even an empty list, count as loaded, so a node is reread only after
            // loadUnloadTiles or allInfos sets leafs back to null.
            if (node.leafs != null) {
                logger.trace { "FillNodeLeafs: node.leafs are null. returning" }
                return
            }

            // The slice below is inclusive and spans tableLength + 1 bytes, so the extra 1 keeps
            // its end index from overflowing.
            if (node.tableBegin < 0 || node.tableLength < 0 || node.tableBegin > Int.MAX_VALUE - 1 - node.tableLength) {
                logger.error { "Invalid table range for node: $node" }
                return
            }

            val tableBytes = fileSource.readSlice(node.tableBegin..(node.tableBegin + node.tableLength))
            if (tableBytes.isEmpty()) {
                logger.error { "Could not get bytes for node: $node" }
                return
            }

            // Each 16-byte entry: bounding box (4 shorts), data begin and data length (ints)
            val entryCount = minOf(node.tableLength, tableBytes.size) / 16
            // Dividing by 16 drops the extra byte and any partial trailing entry: tableLength 40
            // with 41 bytes read gives min 40, so 2 leafs; leaf boxes use factor 10000.0.
            val leafs = (0 until entryCount * 16 step 16).map { index ->
                val boundingBox = parseBoundingBox(tableBytes, index, 10000.0)
                val dataBegin = tableBytes.readIntLE(index + 8)
                val dataLength = tableBytes.readIntLE(index + 12)

                Leaf<I>(boundingBox, dataBegin, dataLength)
            }

            node.leafs = leafs
            logger.trace { "FillNodeLeafs: loaded leafs: ${node.leafs}" }
        }

        fun fillLeafInfos(leaf: Leaf<I>) {
            logger.trace { "FillLeafInfos: $leaf" }
            if (leaf.infos != null) {
                logger.trace { "FillLeafInfos: leaf.infos already set" }
                return
            }

            // Rejects negative values and ranges whose end would pass Int.MAX_VALUE.
            if (leaf.dataBegin < 0 || leaf.dataLength < 0 || leaf.dataBegin > Int.MAX_VALUE - leaf.dataLength) {
                logger.error { "FillLeafInfos: Invalid data range: $leaf" }
                return
            }

            // until makes this exactly dataLength bytes; on an empty result infos stays null, so
            // the leaf is read again on the next fill.
            val infoBytes = fileSource.readSlice(leaf.dataBegin until (leaf.dataBegin + leaf.dataLength))
            if (infoBytes.isEmpty()) {
                logger.error { "FillLeafInfos: Bytes are null: $leaf" }
                return
            }

            leaf.infos = parseBytes(infoBytes)
            logger.trace { "FillLeafInfos: Loaded ${leaf.infos?.size} infos" }
        }

        /**
         * Reads four little-endian shorts in the order minX, maxX, minY, maxY and multiplies each
         * by factor, so a stored minX of 12 with factor 100000.0 gives 1200000.0; raw values are
         * limited to -32768..32767 before scaling.
         */
        private fun parseBoundingBox(bytes: ByteArray, startIdx: Int = 0, factor: Double = 1.0): BoundingBox {
            val minX = bytes.readShortLE(startIdx + 0)
            val maxX = bytes.readShortLE(startIdx + 2)
            val minY = bytes.readShortLE(startIdx + 4)
            val maxY = bytes.readShortLE(startIdx + 6)

            return BoundingBox(
                Coordinate2d(minX * factor, minY * factor),
                Coordinate2d(maxX * factor, maxY * factor)
            )
        }

        /**
         * Turns one leaf's data bytes into records; called only when that leaf's infos are null,
         * and the result is kept in infos.
         */
        abstract fun parseBytes(byteArray: ByteArray): List<I>
    }
}
