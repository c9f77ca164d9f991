package net.belteria.common.http.request

import net.belteria.common.http.auth.BelteriaAuth
import net.belteria.common.http.data.BelteriaHttpResponse

abstract class GetHttpRequest<ResultType> : BelteriaHttpRequest<ResultType>() {

    /**
     * No body is sent on GET; only path, headers, queries and auth vary.
     */
    override suspend fun request(
        baseUrl : String,
        relativePath : String?,
        headers : Map<String, String>?,
        queries : Map<String, String>?,
        auth : BelteriaAuth?,
    ): BelteriaHttpResponse {
        // Empty segments are dropped, so "/x//y" gives ["x", "y"].
        return client.get(
            url = baseUrl,
            path = relativePath?.split("/")?.filter { it.isNotEmpty() } ?: emptyList(),
            responseReturnType = httpResponseReturnType,
            httpProtocol = httpProtocol,
            header = headers ?: emptyMap(),
            params = queries ?: emptyMap(),
            auth = auth,
        )
    }

    /**
     * No queries or protocol are passed here.
     */
    override suspend fun request(
        url : String,
        headers : Map<String, String>?,
        auth : BelteriaAuth?,
    ): BelteriaHttpResponse {
        return client.get(
            urlString = url,
            responseReturnType = httpResponseReturnType,
            header = headers ?: emptyMap(),
            auth = auth,
        )
    }

}
