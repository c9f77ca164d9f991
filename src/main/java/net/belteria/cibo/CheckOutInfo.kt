package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.CheckOut
import net.belteria.common.util.DateTime
import net.belteria.common.util.ISO8601DateTimeSerializer

/**
 * Holds all information regarding a CheckOut.
 */
@Serializable
data class CheckOutInfo internal constructor(
    val type: CheckOut.Payload.CheckOutType,
    @Serializable(with = ISO8601DateTimeSerializer::class)
    val dateTime: DateTime,
    val stop: Stop,
    val notification: Notification
)
