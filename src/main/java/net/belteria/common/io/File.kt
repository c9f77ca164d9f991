package net.belteria.common.io

import java.io.FileInputStream

actual class File actual constructor(path: String) {
    private val file = java.io.File(path)

    /**
     * Serialises only callers that share this instance. Another File object for the same path
     * takes a different lock.
     */
    fun useLocked(block: (File) -> Unit) = synchronized(this) {
        block(this)
    }

    fun close() {
    }

    actual fun create(): Boolean = file.createNewFile()
    actual fun exists(): Boolean = file.exists()
    actual fun append(text: String) = file.appendText(text)
    actual fun append(bytes: ByteArray) = file.appendBytes(bytes)
    actual fun appendLine(text: String) = file.appendText(text + "\n")
    actual fun isEmpty(): Boolean = file.length() > 0
    actual fun mkdir(): Boolean = file.mkdir()
    actual fun path(): String = file.absolutePath
    actual fun read(): ByteArray = file.readBytes()
    actual fun readText(): String = file.readText()
    actual fun write(text: String) = file.writeText(text)
    actual fun write(bytes: ByteArray) = file.writeBytes(bytes)
    actual fun remove(): Boolean = file.deleteRecursively()
    /**
     * Returns range.count() bytes starting at offset range.start. For example, 10..19 gives ten
     * bytes beginning at byte 10.
     */
    actual fun readBytesSlice(range: IntRange): ByteArray {
        val stream = FileInputStream(file)
        val bytes = ByteArray(range.count())
        stream.skip(range.start.toLong())
        stream.read(bytes, 0, range.count())
        stream.close()
        return bytes
    }
}
