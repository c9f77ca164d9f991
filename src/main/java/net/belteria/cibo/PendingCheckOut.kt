/*
 * Pairs a stop with a date-time that uses a custom serializer for its field.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.common.util.DateTime

@Serializable
data class PendingCheckOut(
    @Serializable(with=net.belteria.common.util.ISO8601DateTimeSerializer::class)
    val dateTime: DateTime,
    val stop: Stop
)
