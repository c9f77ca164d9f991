/*
 * Reads a named Android asset whole, as a byte range, or as UTF-8 text, fulfilling the FileSource
 * contract.
 */
package net.belteria.gisprovider

import android.content.Context

class AssetFileSource(
    private val ctx: Context,
    private val fileName: String,
) : FileSource {
    override fun readBytes(): ByteArray {
        val inputStream = ctx.assets.open(fileName)
        val bytes = inputStream.readBytes()
        inputStream.close()
        return bytes
    }

    override fun readSlice(range: IntRange): ByteArray {
        val buffer = ByteArray(range.count())
        val assetFileDescriptor = ctx.assets.openFd(fileName)
        val dataStream = assetFileDescriptor.createInputStream()
        var skipped = 0L
        // Moves to range.first; when skip returns 0 a single byte is read instead, and end of
        // stream stops the loop early.
        while (skipped < range.first) {
            val n = dataStream.skip(range.first - skipped)
            if (n > 0) {
                skipped += n
            } else if (dataStream.read() >= 0) {
                skipped++
            } else {
                break
            }
        }
        var total = 0
        if (skipped == range.first.toLong()) {
            while (total < buffer.size) {
                val n = dataStream.read(buffer, total, buffer.size - total)
                if (n < 0) break
                total += n
            }
        }
        dataStream.close()
        assetFileDescriptor.close()
        // If the asset ends inside the range the result is trimmed: range 6..15 of a 12-byte asset
        // yields 6 bytes, and a start past the end yields an empty array.
        return if (total == buffer.size) buffer else buffer.copyOf(total)
    }

    override fun readString(): String {
        return readBytes().toString(Charsets.UTF_8)
    }
}
