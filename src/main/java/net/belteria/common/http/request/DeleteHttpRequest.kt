/*
 * Sends DELETE requests that carry a payload through the shared client. Each subclass turns the
 * payload into a body by overriding generateBody. One request overload builds the target from
 * baseUrl, path segments and queries. The other sends to a complete url, and both pass the same
 * body and content type.
 */
package net.belteria.common.http.request

import kotlinx.serialization.KSerializer
import net.belteria.common.http.auth.BelteriaAuth
import net.belteria.common.http.data.BelteriaHttpResponse

abstract class DeleteHttpRequest<PayloadType, ResultType : Any>(
    val payload: PayloadType,
) : BelteriaHttpRequest<ResultType>() {

    /**
     * This is nullable so that a subclass can declare it has no serializer, and generateBody then
     * decides what to send.
     */
    abstract val payloadSerializer: KSerializer<PayloadType>?
    abstract fun generateBody(): Any?

    override suspend fun request(
        baseUrl: String?,
        relativePath: String?,
        queries: Map<String, String>?,
        headers: Map<String, String>?,
        auth: BelteriaAuth?
    ): BelteriaHttpResponse {
        // baseUrl must be non-null or !! throws a NullPointerException. relativePath "/v1//items/"
        // splits into ["v1", "items"], because empty pieces are dropped.
        return client.delete(
            url = baseUrl!!,
            body = generateBody(),
            responseDataType = httpResponseReturnType,
            protocol = httpProtocol,
            pathSegments = relativePath?.split("/")?.filter { it.isNotEmpty() } ?: emptyList(),
            headers = headers ?: emptyMap(),
            parameters = queries ?: emptyMap(),
            auth = auth,
            contentType = httpContentType
        )
    }

    override suspend fun request(
        url: String?,
        headers: Map<String, String>?,
        auth: BelteriaAuth?
    ): BelteriaHttpResponse {
        // Unlike the other overload, no protocol, path segments or query parameters are passed
        // here.
        return client.delete(
            url = url!!,
            responseDataType = httpResponseReturnType,
            body = generateBody(),
            headers = headers ?: emptyMap(),
            auth = auth,
            contentType = httpContentType
        )
    }

}
