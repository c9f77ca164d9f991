/*
 * Holds one decoded line record with nullable text fields and a services byte. Equality and hash
 * use only name and direction, so records that differ in next stop, vehicle or raw bytes are
 * equal.
 */
package net.belteria.tracking.vehicleInfo.ivanto

data class Line constructor(
	val name: String? = null,
	val direction: String? = null,
	val nextStop: String? = null,
	val vehicleId: String? = null,
	val uuid: String? = null,
	val services: Byte = 0,
	val efaId: String? = null,
	val bytes: ByteArray? = null) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || javaClass != other.javaClass) return false

		other as Line

		if (name != other.name) return false
		if (direction != other.direction) return false

		return true
	}

	override fun hashCode(): Int {
		var result = name?.hashCode() ?: 0
		result = 31 * result + (direction?.hashCode() ?: 0)
		return result
	}
}
