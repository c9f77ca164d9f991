/*
 * Persists the current trip of one configuration as a JSON file in a per-key documents folder,
 * with an in-memory layer in Cache in front of it. Reads go through Cache first and fall back to
 * the file; writes update Cache and the file together. The check-in and check-out flags live only
 * in Cache.
 */
package net.belteria.cibo

import kotlinx.serialization.KSerializer
import net.belteria.cibo.configuration.Configuration
import net.belteria.common.io.File
import net.belteria.common.io.FileManager
import net.belteria.common.util.Context
import net.belteria.common.util.jsonNonstrict

internal class Storage(config: Configuration, context: Context) {
    private val baseDir = "cibo/${config.key}"
    /**
     * Every Storage built with the same config key points at the same file, so instances share the
     * stored trip.
     */
    private val currentTripFile = context.resourcesManager.createFileInDocumentsFolder("$baseDir/current_trip.json")

    init {
        // Creates the trip file's parent folder up front, cutting the path at its last slash, so
        // later writes have a directory to land in.
        FileManager.mkdirs(currentTripFile.path().substringBeforeLast('/'))
    }

    private fun <T> load(serializer: KSerializer<T>, file: File): T? {
        if (!file.exists()) return null
        val raw = file.readText()
        // A file that exists but yields no text reads as no trip; text that fails to decode throws
        // from decodeFromString rather than returning null.
        return if (raw != null) jsonNonstrict.decodeFromString(serializer, raw) else null
    }

    // A null value deletes the stored file instead of writing it
    private fun <T> save(obj: T?, serializer: KSerializer<T>, properties: File) {
        if (obj == null) {
            properties.remove()
        } else {
            properties.write(jsonNonstrict.encodeToString(serializer, obj))
            properties.close()
        }
    }

    var currentTrip: CurrentTrip?
        get() {
            val cache = Cache
            // The file is read only while Cache reports no trip set; the loaded result is then
            // stored in Cache so later reads can skip the disk.
            return if (cache.isCurrentTripSet) cache.currentTrip else loadCurrentTrip().also { cache.currentTrip = it }
        }
        set(value) {
            // Cache is updated before the file, so readers see the new trip at once; a null value
            // also removes the file through save.
            Cache.currentTrip = value
            saveCurrentTrip(value)
        }

    private fun loadCurrentTrip(): CurrentTrip? = load(CurrentTrip.serializer(), currentTripFile)
    private fun saveCurrentTrip(value: CurrentTrip?) = save(value, CurrentTrip.serializer(), currentTripFile)

    fun clear() {
        // Deletes only the file; the trip held in Cache is not touched here.
        currentTripFile.remove()
    }

    /**
     * Both running flags are kept only in Cache and are never written to disk.
     */
    var isCheckInRunning: Boolean
        get() = Cache.isCheckInRunning
        set(value) { Cache.isCheckInRunning = value }

    var isCheckOutRunning: Boolean
        get() = Cache.isCheckOutRunning
        set(value) { Cache.isCheckOutRunning = value }
}
