/*
 * Produces the POST body as JSON, leaving null properties out of the encoded object through
 * explicitNulls = false.
 */
package net.belteria.common.http.request

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

@OptIn(ExperimentalSerializationApi::class)
abstract class JsonPostHttpRequest<PayloadType, ResponseType : Any>(
    payload: PayloadType,
) : PostHttpRequest<PayloadType, ResponseType>(payload) {

    override fun generateBody(): Any {
        // A null payload becomes an empty string, so the body is never null, unlike the DELETE
        // variant.
        return payload?.let { Json { explicitNulls = false }.encodeToString(payloadSerializer, it) } ?: ""
    }

}
