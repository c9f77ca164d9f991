/*
 * Reads little-endian integers from byte arrays at an offset, and renders each byte as two hex
 * digits, upper case by default.
 */
package net.belteria.common.util.extensions.bytearray

/**
 * Each byte is masked with 0xff to strip sign extension before shifting. Bytes 01 02 00 00 give
 * 0x0201, which is 513. Indices offset to offset+3 must all lie inside the array.
 */
fun ByteArray.readIntLE(offset: Int): Int = (
    (this[offset+0].toInt() and 0xff) or
            ((this[offset+1].toInt() and 0xff) shl 8) or
            ((this[offset+2].toInt() and 0xff) shl 16) or
            ((this[offset+3].toInt() and 0xff) shl 24)
)

fun ByteArray.readShortLE(offset: Int): Short = (
    (this[offset].toInt() and 0xff) or
            ((this[offset+1].toInt() and 0xff) shl 8)
).toShort()

private const val digitsLowercase = "0123456789abcdef"

private const val digitsUppercase = "0123456789ABCDEF"

@Suppress("EXPERIMENTAL_API_USAGE")
fun UByteArray.toHexStr(upperCase: Boolean = true): String {
    val resultLen = size * 2
    val result = CharArray(resultLen)
    val digitsMap = if (upperCase) digitsUppercase else digitsLowercase
    var i = 0
    var j = 0
    while (i < size) {
        // The value 0..255 splits into a high nibble and a low nibble, so 0xAF becomes 'A' then
        // 'F'.
        val value = this[i].toUByte().toInt()
        result[j++] = digitsMap[value shr 4]
        result[j++] = digitsMap[value and 15]
        i++
    }
    return result.concatToString()
}

fun ByteArray.toHexString(upperCase: Boolean = true): String {
    val chars = if (upperCase) digitsUppercase else digitsLowercase
    val result = StringBuilder(size * 2)

    forEach {
        val i = it.toInt() and 0xff
        result.append(chars[i shr 4])
        result.append(chars[i and 0x0f])
    }

    return result.toString()
}
