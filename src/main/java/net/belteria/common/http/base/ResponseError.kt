/*
 * Decodes an error body keyed Subject, Message and MessageID and converts it into either error
 * type the client uses.
 */
package net.belteria.common.http.base

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.belteria.common.error.CommonError

@Serializable
data class ResponseError(
    @SerialName("Subject")
    val subject: String,
    @SerialName("Message")
    val message: String,
    @SerialName("MessageID")
    val messageID: Int
) {
    fun toCommonError(): CommonError {
        // The ID is mapped through ErrorCodes, and subject Auth with message Expired becomes
        // "Auth: Expired".
        return CommonError(ErrorCodes.fromInt(messageID).code, "$subject: $message")
    }

    internal fun toRequestError(): RequestError {
        return RequestError(ErrorCodes.fromInt(messageID), "$subject: $message")
    }
}
