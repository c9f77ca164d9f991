/*
 * Lazily loads a two-level spatial index from a binary resource file and unloads parts that are
 * far from a coordinate. The parser reads a header and folder table once, at construction, to
 * build the root's nodes. Each node points to a byte range holding its leaf table, and each leaf
 * points to a range whose bytes a subclass's parseBytes turns into infos. The mutable leafs and
 * infos fields act as the cache: null means not loaded, and loadUnloadTiles fills or clears them
 * on each call.
 */
package net.belteria.tracking

import net.belteria.common.geo.BoundingBox
import net.belteria.common.geo.Coordinate2d
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.extensions.bytearray.readIntLE
import net.belteria.common.util.extensions.bytearray.readShortLE
import net.belteria.common.util.extensions.bytearray.toHexString

abstract class TileProvider<I>(listeners: List<Provider.Listener>, val parser: Parser<I>) :
    Provider(listeners) {

    data class Root<InfoClass>(var nodes: List<Node<InfoClass>>)
    data class Node<InfoClass>(
        val boundingBox: BoundingBox,
        val tableBegin: Int,
        val tableLength: Int,
        var leafs: List<Leaf<InfoClass>>? = null,
    ) {
        /**
         * True only when the box's distance to coord is strictly below radius, which defaults to
         * 1000.0.
         */
        fun shouldLoad(coord: Coordinate2d, radius: Double = 1000.0): Boolean =
            (boundingBox.distance(coord) < radius)
    }

    data class Leaf<InfoClass>(
        val boundingBox: BoundingBox,
        val dataBegin: Int,
        val dataLength: Int,
        var infos: List<InfoClass>? = null
    ) {
        fun shouldLoad(coord: Coordinate2d, radius: Double = 1000.0): Boolean =
            (boundingBox.distance(coord) < radius)

    }


    /**
     * Stays null if the header or folder slice cannot be read, and then loadUnloadTiles does
     * nothing.
     */
    val root: Root<I>? = parser.parseRoot()


    fun loadUnloadTiles(coord: Coordinate2d) {
        root?.nodes?.forEach {

            if (it.shouldLoad(coord)) {
                // Leaves that are already loaded are not read again, so repeated calls cost one
                // file read per node until the node is dropped. A failed read leaves leafs null,
                // and the loop below is skipped.
                parser.fillNodeLeafs(it)
                it.leafs?.forEach { leaf ->
                    if (leaf.shouldLoad(coord)) {
                        parser.fillLeafInfos(leaf)
                    } else {
                        leaf.infos = null
                    }
                }

            } else {
                // Dropping the leaf list also discards every loaded info under it, so coming back
                // near this node re-reads both levels.
                it.leafs = null
            }

        }

    }

    abstract class Parser<I>(
        private val fileName: String,
        private val context: Context
    ) {

        val logger: Logger = Logging.logger("TileProvider.Parser")

        private var format: Int = -1

        abstract fun parseBytes(bytes: ByteArray): List<I>

        // Four little-endian shorts, scaled by div: first corner from offsets 0 and 4, second from 2 and 6
        private fun parseBoundingBox(
            bytes: ByteArray,
            offset: Int = 0,
            div: Double = 1.0
        ): BoundingBox =
            BoundingBox(
                Coordinate2d(bytes.readShortLE(offset + 0) * div, bytes.readShortLE(offset + 4) * div),
                Coordinate2d(bytes.readShortLE(offset + 2) * div, bytes.readShortLE(offset + 6) * div)
            )

        fun parseRoot(): Root<I>? {
            logger.trace { "Reading slice ${0..4}" }
            // The range 0..4 is inclusive, giving five bytes: a format byte, then a little-endian
            // int count at offset 1, which is why the folder table starts at offset 5.
            val headerBytes = context.resourcesManager.readFileSlice(fileName, 0..4) ?: return null

            // Header Informations
            format = headerBytes[0].toInt()
            logger.trace { "Format $format" }

            val numFolders = headerBytes.readIntLE(1)
            logger.trace { "numFolders $numFolders" }


            // Folder Table
            val folderBytes = context.resourcesManager.readFileSlice(fileName,5 until 5 + numFolders * 16) ?: return null
            logger.trace { "folderBytes ${folderBytes.toHexString()}" }

            // Each folder record is 16 bytes: box shorts at 0–7 multiplied by 100000.0, then the
            // table offset at 8 and the table length at 12. The third record, for example, starts
            // at offset 32.
            return Root(
                nodes = (0 until numFolders * 16 step 16).map {
                    Node<I>(
                        boundingBox = parseBoundingBox(folderBytes, it, 100000.0),
                        tableBegin = folderBytes.readIntLE(it + 8),
                        tableLength = folderBytes.readIntLE(it + 12)
                    )
                }
            )
        }

        fun fillNodeLeafs(node: Node<I>) {
            logger.trace { "FillNodeLeafs: Node: $node" }
            // This branch runs when the leaves are already present.
            if (node.leafs != null) {
                logger.trace { "FillNodeLeafs: node.leafs are null. returning" }
                return
            }

            val bytes = context.resourcesManager.readFileSlice(fileName,node.tableBegin until (node.tableBegin + node.tableLength))

            if (bytes == null) {
                logger.error { "Could not get bytes for node: $node" }
                return
            }


            // The table is split into 16-byte records with the same layout as folder records, but
            // the box is multiplied by 10000.0. For example, a tableLength of 48 gives offsets 0,
            // 16 and 32, which makes three leaves.
            node.leafs = (0 until node.tableLength step 16).map {
                Leaf<I>(
                    boundingBox = parseBoundingBox(bytes, it, 10000.0),
                    dataBegin = bytes.readIntLE(it + 8),
                    dataLength = bytes.readIntLE(it + 12),
                )
            }
            logger.trace { "FillNodeLeafs: loaded leafs: ${node.leafs}" }
        }

        fun fillLeafInfos(leaf: Leaf<I>) {
            logger.trace { "FillLeafInfos: $leaf" }
            if (leaf.infos != null) {
                logger.trace { "FillLeafInfos: leaf.infos already set" }
                return
            }

            val bytes = context.resourcesManager.readFileSlice(
                fileName,
                leaf.dataBegin until (leaf.dataBegin + leaf.dataLength)
            )

            if (bytes == null) {
                logger.error { "FillLeafInfos: Bytes are null: $leaf" }
                return
            }

            // The subclass decides how the leaf's raw data range becomes infos.
            leaf.infos = parseBytes(bytes)
            logger.trace { "FillLeafInfos: Loaded ${leaf.infos?.size} infos" }
        }
    }
}
