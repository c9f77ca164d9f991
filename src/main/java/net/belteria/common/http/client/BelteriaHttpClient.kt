/*
 * Declares the HTTP contract for concrete clients: suspending GET, POST, PATCH and DELETE, each
 * returning a BelteriaHttpResponse. Every verb has a full overload that adds protocol, path
 * segments and query parameters, and a short one without them. Defaults request a STRING response
 * over HTTPS with JSON content type and no auth.
 */
package net.belteria.common.http.client

import net.belteria.common.http.auth.BelteriaAuth
import net.belteria.common.http.data.BelteriaHttpResponse

abstract class BelteriaHttpClient() {
    /**
     * Full GET form. Here pathSegments comes before protocol, which is the reverse of the full
     * post, patch and delete forms and matters for positional calls.
     */
    abstract suspend fun get(
        url: String,
        pathSegments: List<String> = emptyList(),
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        protocol: BelteriaHttpProtocol = BelteriaHttpProtocol.HTTPS,
        headers: Map<String, String> = emptyMap(),
        parameters: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse

    /**
     * Short GET form. It has no protocol, pathSegments or parameters arguments, so a call naming
     * any of them binds to the full form.
     */
    abstract suspend fun get(
        url: String,
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        headers: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse

    /**
     * Full POST form. body has no default and accepts null, and protocol precedes pathSegments.
     */
    abstract suspend fun post(
        url: String,
        body: Any?,
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        protocol: BelteriaHttpProtocol = BelteriaHttpProtocol.HTTPS,
        pathSegments: List<String> = emptyList(),
        headers: Map<String, String> = emptyMap(),
        parameters: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse

    /**
     * Short POST form. body stays required, so every caller passes it, even as null.
     */
    abstract suspend fun post(
        url: String,
        body: Any?,
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        headers: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse

    /**
     * Full PATCH form, with the same parameter order and defaults as the full post.
     */
    abstract suspend fun patch(
        url: String,
        body: Any?,
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        protocol: BelteriaHttpProtocol = BelteriaHttpProtocol.HTTPS,
        pathSegments: List<String> = emptyList(),
        headers: Map<String, String> = emptyMap(),
        parameters: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse

    /**
     * Short PATCH form. Naming protocol, pathSegments or parameters in a call selects the full
     * form instead.
     */
    abstract suspend fun patch(
        url: String,
        body: Any?,
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        headers: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse

    /**
     * Full DELETE form. Unlike get, it requires a body argument, which callers may set to null.
     */
    abstract suspend fun delete(
        url: String,
        body: Any?,
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        protocol: BelteriaHttpProtocol = BelteriaHttpProtocol.HTTPS,
        pathSegments: List<String> = emptyList(),
        headers: Map<String, String> = emptyMap(),
        parameters: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse

    /**
     * Short DELETE form, mirroring the short post and patch forms with a required nullable body.
     */
    abstract suspend fun delete(
        url: String,
        body: Any?,
        responseDataType: BelteriaHttpResponseDataType = BelteriaHttpResponseDataType.STRING,
        headers: Map<String, String> = emptyMap(),
        auth: BelteriaAuth? = null,
        contentType: BelteriaHttpContentType = BelteriaHttpContentType.JSON
    ): BelteriaHttpResponse
}
