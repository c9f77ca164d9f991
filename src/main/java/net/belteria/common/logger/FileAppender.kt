/*
 * Appender that writes every level's message as one line appended to a single file. It creates the
 * parent directories up front if the file is absent. Equality is by absolute path, so the
 * configuration's appender set holds at most one appender per file.
 */
package net.belteria.common.logger

import java.util.concurrent.atomic.AtomicReference
import net.belteria.common.io.File
import net.belteria.common.io.FileManager

class FileAppender(file: File) : Appender {

    private val atomicFile = AtomicReference(file)
    private val path = atomicFile.get().path()

    init {
        if (!file.exists()) {
            // For "/data/logs/app.log" this creates "/data/logs". Without it the first append
            // would fail on a missing folder.
            FileManager.mkdirs(atomicFile.get().path().substringBeforeLast('/'))
        }
    }

    /**
     * All five levels write the same way, and message.toString() turns a null into "null".
     */
    override fun trace(message: Any?) = atomicFile.get().useLocked { it.appendLine(message.toString()) }

    override fun debug(message: Any?) = atomicFile.get().useLocked { it.appendLine(message.toString()) }

    override fun info(message: Any?) = atomicFile.get().useLocked { it.appendLine(message.toString()) }

    override fun warn(message: Any?) = atomicFile.get().useLocked { it.appendLine(message.toString()) }

    override fun error(message: Any?) = atomicFile.get().useLocked { it.appendLine(message.toString()) }

    /**
     * Hashes the path so it agrees with equals.
     */
    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != FileAppender::class.java) return false
        other as FileAppender
        return this.path == other.path
    }
}
