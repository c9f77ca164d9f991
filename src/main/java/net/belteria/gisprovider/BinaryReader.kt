package net.belteria.gisprovider

import net.belteria.common.util.extensions.bytearray.readIntLE
import net.belteria.common.util.extensions.bytearray.readShortLE

/**
 * Reads the data files front to back. Numbers are little endian; a variable length string is
 * prefixed by its UTF-8 byte count, written 7 bits per byte with the high bit set while more
 * follow.
 */
class BinaryReader(private val bytes: ByteArray) {

    private var position = 0

    val hasNext: Boolean
        get() = position < bytes.size

    val byte: Byte
        get() = bytes[position++]

    val short: Short
        get() = bytes.readShortLE(position).also { position += 2 }

    val int: Int
        get() = bytes.readIntLE(position).also { position += 4 }

    val variableLengthString: String
        get() {
            var length = 0
            var shift = 0
            do {
                val part = byte.toInt()
                length = length or ((part and 0x7f) shl shift)
                shift += 7
            } while (part and 0x80 != 0)
            return getString(length)
        }

    /**
     * Reads length bytes as UTF-8 text.
     */
    fun getString(length: Int): String =
        bytes.decodeToString(position, position + length).also { position += length }
}
