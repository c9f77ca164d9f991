/*
 * Sends bodiless GET requests through the shared client with two entry points. One combines a base
 * URL, path segments and queries, and the other takes one complete url. Missing headers or queries
 * become empty maps.
 */
package net.belteria.common.http.request

import net.belteria.common.http.auth.BelteriaAuth
import net.belteria.common.http.data.BelteriaHttpResponse

abstract class GetHttpRequest<ResultType : Any> : BelteriaHttpRequest<ResultType>() {

    override suspend fun request(
        baseUrl : String?,
        relativePath : String?,
        queries : Map<String, String>?,
        headers : Map<String, String>?,
        auth : BelteriaAuth?,
    ): BelteriaHttpResponse {
        // A null relativePath gives no segments, and "a//b/" gives ["a", "b"]. A null baseUrl
        // throws at the !!.
        return client.get(
            url = baseUrl!!,
            pathSegments = relativePath?.split("/")?.filter { it.isNotEmpty() } ?: emptyList(),
            responseDataType = httpResponseReturnType,
            protocol = httpProtocol,
            headers = headers ?: emptyMap(),
            parameters = queries ?: emptyMap(),
            auth = auth,
        )
    }

    override suspend fun request(
        url : String?,
        headers : Map<String, String>?,
        auth : BelteriaAuth?,
    ): BelteriaHttpResponse {
        // Only the url, the response type, the headers and auth are passed, with no protocol or
        // parameters.
        return client.get(
            url = url!!,
            responseDataType = httpResponseReturnType,
            headers = headers ?: emptyMap(),
            auth = auth,
        )
    }

}
