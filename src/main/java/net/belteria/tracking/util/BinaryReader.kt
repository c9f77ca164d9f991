package net.belteria.tracking.util

import net.belteria.common.util.extensions.bytearray.readShortLE

/**
 * Reads a vehicle telegram front to back; getBytes gives the whole telegram.
 */
class BinaryReader(private val bytes: ByteArray) {

    private var position = 0

    fun getByte(): Byte = bytes[position++]

    fun getShortLE(): Short = bytes.readShortLE(position).also { position += 2 }

    /**
     * An unsigned short in network order (big endian).
     */
    fun getUShort(): Int =
        ((bytes[position].toInt() and 0xff) shl 8 or (bytes[position + 1].toInt() and 0xff)).also { position += 2 }

    /**
     * Reads length bytes as UTF-8 text.
     */
    fun getString(length: Int): String =
        bytes.decodeToString(position, position + length).also { position += length }

    fun getBytes(): ByteArray = bytes
}
