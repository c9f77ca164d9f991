/*
 * Order window value copied field by field from the HTTP model and converted to and from JSON
 * through json.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable

@Serializable
data class OrderWindow(
    val id: Long,
    val start: String,
    val days: Int,
    val active: Boolean
) {
    companion object {
        internal fun fromRequestData(response: net.belteria.cibo.http.models.OrderWindow.OrderWindow): net.belteria.cibo.OrderWindow =
            OrderWindow(id = response.id, start = response.start, days = response.days, active = response.active)

        /**
         * Returns null instead of throwing when the string cannot be decoded into this shape.
         */
        fun fromJson(str: String): OrderWindow? = runCatching { json.decodeFromString(serializer(), str) }.getOrNull()
    }

    fun toJson(): String = json.encodeToString(serializer(), this)
}
