/*
 * Models a scanned beacon service with an optional advertisement payload and a mutable signal
 * strength. Equality and hashing use only uuid and name, so sets of beacons hold one entry per
 * uuid and name pair.
 */
package net.belteria.common.util

import net.belteria.common.util.extensions.bytearray.toHexString

data class BeaconService(val uuid: String, val name: String, val advertisementData: AdvertisementData? = null) {
    /**
     * Declared outside the constructor, so rssi is left out of the generated copy and toString.
     */
    var rssi: Int = 0

    data class AdvertisementData(
        val byteArray: ByteArray? = null,
        val serviceUDIDS: List<String> = emptyList()
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdvertisementData) return false

            // Arrays are compared by content: two nulls match, but null against non-null does not.
            if (byteArray != null) {
                if (other.byteArray == null) return false
                if (!byteArray.contentEquals(other.byteArray)) return false
            } else if (other.byteArray != null) {
                return false
            }
            if (serviceUDIDS != other.serviceUDIDS) return false

            return true
        }

        override fun hashCode(): Int {
            // A null array hashes to 0, which agrees with equals treating two nulls as equal.
            var result = byteArray?.contentHashCode() ?: 0
            result = 31 * result + serviceUDIDS.hashCode()
            return result
        }

        override fun toString(): String {
            return "AdvertisementData(byteArray=[${byteArray?.toHexString()}], serviceUDIDS=$serviceUDIDS)"
        }

        companion object
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check rejects subclasses.
        if (other?.javaClass != javaClass) return false

        other as BeaconService

        // advertisementData is not compared, so scans with different payloads still count as
        // equal.
        if (uuid != other.uuid) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    companion object
}
