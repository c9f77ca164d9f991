/*
 * Stateless helpers that take a path string for each call. The listing calls give bare names and
 * return an empty list when the path cannot be listed. The read calls return null instead of
 * throwing when the path is missing or is a directory. ResourcesManager uses these helpers to look
 * in the app's files directory first.
 */
package net.belteria.common.io

import java.io.FileInputStream

object FileManager {

    fun exists(path: String) = java.io.File(path).exists()
    fun fileExists(path: String): Boolean {
        val f = java.io.File(path)
        return f.exists() && !f.isDirectory
    }

    /**
     * listFiles returns null for a missing path or a plain file, so every listing here falls back
     * to an empty array.
     */
    fun ls(path: String) = (java.io.File(path).listFiles() ?: emptyArray()).map { it.name }
    fun lsDir(path: String) = (java.io.File(path).listFiles() ?: emptyArray()).filter { it.isDirectory }.map { it.name }
    fun lsFiles(path: String) = (java.io.File(path).listFiles() ?: emptyArray()).filter { !it.isDirectory }.map { it.name }
    fun readFile(path: String): ByteArray? {
        val f = java.io.File(path)
        return if (f.exists() && !f.isDirectory) f.readBytes() else null
    }

    /**
     * For range 4..7 this skips 4 bytes and asks for 4. The buffer length always equals
     * range.count().
     */
    fun readFileSlice(path: String, range: IntRange): ByteArray? {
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

    fun readFileText(path: String): String? {
        val f = java.io.File(path)
        return if (f.exists() && !f.isDirectory) f.readText() else null
    }

    /**
     * The JVM's user.dir property, not a folder tied to any given path.
     */
    fun cwd(): String = System.getProperty("user.dir")
    fun mkdir(path: String): Boolean = java.io.File(path).mkdir()
    fun mkdirs(path: String): Boolean = java.io.File(path).mkdirs()
    /**
     * deleteRecursively also removes everything inside a directory.
     */
    fun rm(path: String): Boolean = java.io.File(path).deleteRecursively()
}
