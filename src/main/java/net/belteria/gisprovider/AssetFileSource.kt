package net.belteria.gisprovider

import android.content.Context

class AssetFileSource(
    private val ctx: Context,
    private val fileName: String,
) : FileSource {
    /**
     * Loads the whole asset into memory; readString decodes this same content as UTF-8.
     */
    override fun readBytes(): ByteArray {
        val inputStream = ctx.assets.open(fileName)
        val bytes = inputStream.readBytes()
        inputStream.close()
        return bytes
    }

    /**
     * Reads range.count() bytes from offset range.first, so the inclusive range 10..19 yields a
     * 10-byte buffer.
     */
    override fun readSlice(range: IntRange): ByteArray {
        val buffer = ByteArray(range.count())
        val assetFileDescriptor = ctx.assets.openFd(fileName)
        val dataStream = assetFileDescriptor.createInputStream()
        dataStream.skip(range.first.toLong())
        dataStream.read(buffer, 0, range.count())
        dataStream.close()
        assetFileDescriptor.close()
        return buffer
    }

    override fun readString(): String {
        return readBytes().toString(Charsets.UTF_8)
    }
}
