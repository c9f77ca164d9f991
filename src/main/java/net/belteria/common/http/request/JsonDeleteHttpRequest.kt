/*
 * Encodes the DELETE payload as JSON with explicitNulls = false, so null properties are left out
 * of the object instead of being written as null.
 */
package net.belteria.common.http.request

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

@OptIn(ExperimentalSerializationApi::class)
abstract class JsonDeleteHttpRequest<PayloadType, ResponseType : Any>(
    payload: PayloadType,
) : DeleteHttpRequest<PayloadType, ResponseType>(payload) {

    override fun generateBody(): Any? {
        // A null payload or a null payloadSerializer yields a null body instead of an encoding
        // failure.
        if (payload == null) return null
        val payloadSerializer = payloadSerializer ?: return null
        return Json { explicitNulls = false }.encodeToString(payloadSerializer, payload)
    }

}
