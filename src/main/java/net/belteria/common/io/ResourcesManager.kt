/*
 * Reads app files from two places. Each lookup tries the app's private files directory first, then
 * falls back to the packaged assets. That lets a file written at runtime take the place of a
 * bundled one with the same path. The same class also gives the documents and cache folder paths
 * and wraps new files there as File objects.
 */
package net.belteria.common.io

import android.content.Context
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging

class ResourcesManager(private val ctx: Context) {
    /**
     * Checks only the assets, not filesDir. An open that throws counts as absent.
     */
    fun fileExists(path: String) = try {
        ctx.assets.open(path).close()
        true
    }catch (e: Exception){
        false
    }

    fun ls(path: String): List<String> {
        // A leading slash is added for the filesystem lookup. The asset fallback uses the
        // unchanged path.
        val p = (if (path.startsWith("/")) "" else "/") +path
        val files = FileManager.ls(ctx.filesDir.absolutePath + p)
        val assets = if (files.isEmpty()) ctx.assets.list(path)?.toList() ?: listOf() else files
        return assets
    }

    fun readFile(path: String): ByteArray? {
        // A path with exactly one slash has it removed, so "/data.bin" becomes "data.bin". Paths
        // with two or more slashes are used as given.
        val p = if(path.countSubstring("/") == 1){
            path.replace("/","")
        } else path
        val filePath = "${ctx.filesDir.absolutePath}/$p"
        return when {
            FileManager.fileExists(filePath) -> FileManager.readFile(filePath)
            else -> try {
                val stream = ctx.assets.open(p)
                val bytes = stream.readBytes()
                stream.close()
                bytes
            }catch (e: Exception){
                null
            }
        }
    }

    fun readFileSlice(path: String, range: IntRange): ByteArray? {
        val p = if(path.countSubstring("/") == 1){
            path.replace("/","")
        } else path
        val filePath = "${ctx.filesDir.absolutePath}/$p"
        return when {
            FileManager.fileExists(filePath) -> FileManager.readFileSlice(filePath, range)
            else -> try {
                val bytes = ByteArray(range.count())
                // openFd works only for assets stored uncompressed in the package. Otherwise it
                // throws, and the error is logged and null returned.
                val descriptor = ctx.assets.openFd(p)
                val stream = descriptor.createInputStream()
                stream.skip(range.start.toLong())
                stream.read(bytes, 0, range.count())
                stream.close()
                descriptor.close()
                bytes
            }catch (e: Exception){
                logger.error(e){"readFileSlice - error" }
                null
            }
        }
    }

    fun readFileString(path: String): String? {
        val bytes = readFile(path)
        // Returns null exactly when readFile does, and decodes with the platform default charset.
        return String(bytes ?: return null)
    }

    fun documentsFolder(): String = ctx.filesDir.absolutePath
    fun tempFolder(): String = ctx.cacheDir.absolutePath
    /**
     * Only builds the wrapper. Nothing exists on disk until create or a write is called on it.
     */
    fun createFileInDocumentsFolder(name: String): File = File("${documentsFolder()}/$name")
    fun createTempFile(prefix: String, suffix: String) = File("${tempFolder()}/$prefix$suffix")
}

/**
 * File-level logger, used by readFileSlice to report asset read errors.
 */
private val logger: Logger = Logging.logger("ResourcesManager")

/**
 * Counts separators by splitting, so "a/b/c" gives 3 parts and a count of 2, and a string without
 * the separator gives 0.
 */
fun String.countSubstring(sub: String) = split(sub).size - 1
