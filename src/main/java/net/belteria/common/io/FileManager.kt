package net.belteria.common.io

import java.io.FileInputStream

/**
 * Every path is passed to java.io.File as given, so relative paths resolve against cwd().
 */
actual object FileManager {

    actual fun exists(path: String) = java.io.File(path).exists()
    actual fun fileExists(path: String): Boolean {
        val f = java.io.File(path)
        return f.exists() && !f.isDirectory
    }

    /**
     * A missing path or a non-directory yields an empty list rather than null.
     */
    actual fun ls(path: String) = (java.io.File(path).listFiles() ?: emptyArray()).map { it.name }
    actual fun lsDir(path: String) = (java.io.File(path).listFiles() ?: emptyArray()).filter { it.isDirectory }.map { it.name }
    actual fun lsFiles(path: String) = (java.io.File(path).listFiles() ?: emptyArray()).filter { !it.isDirectory }.map { it.name }
    /**
     * Returns null for a missing path or a directory, so callers can fall back to another source.
     */
    actual fun readFile(path: String): ByteArray? {
        val f = java.io.File(path)
        return if (f.exists() && !f.isDirectory) f.readBytes() else null
    }

    actual fun readFileSlice(path: String, range: IntRange): ByteArray? {
        val f = java.io.File(path)
        return if (f.exists() && !f.isDirectory) {
            val stream = FileInputStream(f)
            val bytes = ByteArray(range.count())
            stream.skip(range.start.toLong())
            stream.read(bytes, 0, range.count())
            stream.close()
            bytes
        } else null
    }

    actual fun readFileText(path: String): String? {
        val f = java.io.File(path)
        return if (f.exists() && !f.isDirectory) f.readText() else null
    }

    actual fun cwd(): String = System.getProperty("user.dir")
    actual fun mkdir(path: String): Boolean = java.io.File(path).mkdir()
    actual fun mkdirs(path: String): Boolean = java.io.File(path).mkdirs()
    /**
     * Directories are removed together with everything inside them.
     */
    actual fun rm(path: String): Boolean = java.io.File(path).deleteRecursively()
}
