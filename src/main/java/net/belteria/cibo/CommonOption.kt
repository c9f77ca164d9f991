package net.belteria.cibo

import kotlinx.serialization.Serializable

/**
 * common options are defined at client (tenant) level and are common between all organizations or brands
 */
@Serializable
data class CommonOption(
    val key: String,
    val value: String
) {
    companion object {
        /**
         * Any failure, whether malformed JSON or a missing key or value, returns null instead of
         * throwing.
         */
        fun fromJson(str: String): CommonOption? {
            return try {
                json.decodeFromString(CommonOption.serializer(), str)
            } catch (e: Throwable) {
                null
            }
        }
    }

    fun toJson(): String {
        return json.encodeToString(CommonOption.serializer(), this)
    }
}
