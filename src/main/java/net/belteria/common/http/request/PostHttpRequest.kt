/*
 * Sends a POST request by forwarding both request overloads to client.post, with the body built by
 * generateBody on each call. Unlike the PATCH variant, generateBody must return a non-null value
 * here.
 */
package net.belteria.common.http.request

import kotlinx.serialization.KSerializer
import net.belteria.common.http.auth.BelteriaAuth
import net.belteria.common.http.data.BelteriaHttpResponse

abstract class PostHttpRequest<PayloadType, ResponseType : Any>(
    val payload: PayloadType
) : BelteriaHttpRequest<ResponseType>() {

    abstract fun generateBody(): Any

    abstract val payloadSerializer: KSerializer<PayloadType>

    /**
     * The path is split into non-empty segments, so "a//b" is sent as ["a", "b"]. A null url makes
     * url!! throw, and run turns that throwable into a failed result.
     */
    override suspend fun request(
        url: String?,
        customPath: String?,
        additionalQueryParams: Map<String, String>?,
        customHeaders: Map<String, String>?,
        auth: BelteriaAuth?
    ): BelteriaHttpResponse {
        return client.post(
            url = url!!,
            body = generateBody(),
            responseDataType = httpResponseReturnType,
            protocol = httpProtocol,
            pathSegments = customPath?.split("/")?.filter { it.isNotEmpty() } ?: emptyList(),
            parameters = additionalQueryParams ?: emptyMap(),
            headers = customHeaders ?: emptyMap(),
            auth = auth,
            contentType = httpContentType
        )
    }

    /**
     * This overload gives client.post no protocol, path segments or query parameters, so
     * httpProtocol and path are ignored.
     */
    override suspend fun request(
        url: String?,
        customHeaders: Map<String, String>?,
        auth: BelteriaAuth?
    ): BelteriaHttpResponse {
        return client.post(
            url = url!!,
            body = generateBody(),
            responseDataType = httpResponseReturnType,
            headers = customHeaders ?: emptyMap(),
            auth = auth,
            contentType = httpContentType
        )
    }
}
