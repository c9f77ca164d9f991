/*
 * Identifies a beacon by uuid, major and minor; equals, hashCode and compareTo use only these
 * three, so readings of one beacon with a different distance, rssi or timestamp count as equal and
 * sort together.
 */
package net.belteria.common.util

data class Beacon(
    val uuid: String,
    val major: Int,
    val minor: Int,
    val distance: Double = -1.0,
    val rssi: Int = 0
) : Comparable<Beacon> {
    /**
     * Set when the object is created; being declared in the body, it is left out of the data class
     * copy and component functions.
     */
    val timestamp = DateTime()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Beacon

        if (uuid != other.uuid) return false
        if (major != other.major) return false
        if (minor != other.minor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + major
        result = 31 * result + minor
        return result
    }

    override fun compareTo(other: Beacon): Int {

        val cUUID = uuid.compareTo(other.uuid)
        if (cUUID != 0) {
            return cUUID
        }
        val cMajor = major.compareTo(other.major)
        if (cMajor != 0) {
            return cMajor
        }
        return minor.compareTo(other.minor)
    }
}
