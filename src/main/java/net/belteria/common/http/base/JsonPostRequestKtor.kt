/*
 * Builds the JSON string body for Ktor POST requests by encoding the payload with
 * payloadSerializer through jsonNonstrict.
 */
package net.belteria.common.http.base

import net.belteria.common.logger.Logging
import net.belteria.common.util.jsonNonstrict

abstract class JsonPostRequestKtor<PayloadType, ResponseType: KtorResponse>(
    payload: PayloadType? = null
) : PostRequestKtor<PayloadType, ResponseType>(payload) {

    /**
     * A null payload gives an empty-string body; a payload with no serializer logs an error and
     * also falls back to an empty string.
     */
    override fun generateBody(): Any? {
        if (payload == null) {
            return ""
        } else {
            val serializer = payloadSerializer
            if (serializer == null) {
                Logging.logger("JsonPostRequestKtor").error { "Payload: No serializer set!" }
                return ""
            }
            return jsonNonstrict.encodeToString(serializer, payload)
        }
    }
}
