/*
 * Holds metadata decoded from a JSON source by kotlinx.serialization through fromSource, which
 * reads the whole source as one string; every field is required because none has a default value.
 */
package net.belteria.gisprovider

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Serializable
data class DataVersion(
    val format: Int,
    val name: String,
    val date: Int,
    val time: Int,
    val mapName: String,
    val mapUnit: Int,
    val checkSum: Int,
    val stops: Int,
    val links: Int,
    val beacons: Int,
) {
    companion object {
        internal fun fromSource(source: FileSource): DataVersion {
            val content = source.readString()
            return Json.decodeFromString<DataVersion>(content)
        }
    }
}
