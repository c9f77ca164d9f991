/*
 * Wraps one filesystem path in small read, write, append and delete calls. Each call hands off to
 * the Kotlin java.io.File extensions, which open and close the file themselves. useLocked lets
 * callers that share one instance run a block under that instance's monitor.
 */
package net.belteria.common.io

import java.io.FileInputStream

class File constructor(path: String) {
    private val file = java.io.File(path)

    /**
     * Only code that uses this same File instance waits on this lock, so two wrappers around one
     * path do not block each other.
     */
    fun useLocked(block: (File) -> Unit) = synchronized(this) {
        block(this)
    }

    fun close() {
    }

    fun create(): Boolean = file.createNewFile()
    fun exists(): Boolean = file.exists()
    fun append(text: String) = file.appendText(text)
    fun append(bytes: ByteArray) = file.appendBytes(bytes)
    fun appendLine(text: String) = file.appendText(text + "\n")
    fun isEmpty(): Boolean = file.length() == 0L
    fun mkdir(): Boolean = file.mkdir()
    fun path(): String = file.absolutePath
    fun read(): ByteArray = file.readBytes()
    fun readText(): String = file.readText()
    fun write(text: String) = file.writeText(text)
    fun write(bytes: ByteArray) = file.writeBytes(bytes)
    fun remove(): Boolean = file.deleteRecursively()
    /**
     * The range is inclusive, so 10..19 skips 10 bytes and then reads into a 10-byte buffer.
     */
    fun readBytesSlice(range: IntRange): ByteArray {
        val stream = FileInputStream(file)
        val bytes = ByteArray(range.count())
        stream.skip(range.start.toLong())
        stream.read(bytes, 0, range.count())
        stream.close()
        return bytes
    }
}
