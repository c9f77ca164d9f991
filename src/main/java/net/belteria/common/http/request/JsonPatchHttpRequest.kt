/*
 * Encodes the PATCH payload as a JSON body. With explicitNulls = false, null properties are
 * dropped from the output rather than written as null.
 */
package net.belteria.common.http.request

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

abstract class JsonPatchHttpRequest<PayloadType, ResponseType : Any>(
    payload: PayloadType,
) : PatchHttpRequest<PayloadType, ResponseType>(payload) {

    @OptIn(ExperimentalSerializationApi::class)
    override fun generateBody(): Any? {
        // A new Json configuration is built on every call.
        return Json { explicitNulls = false }.encodeToString(payloadSerializer, payload)
    }

}
