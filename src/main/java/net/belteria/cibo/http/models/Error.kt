/*
 * Serializable error body; each field has a default, so absent fields decode without failing.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Error(
    @SerialName("Subject") val subject: String = "",
    @SerialName("Message") val message: String = "",
    @SerialName("MessageID") val messageID: Int = -1
)
