/*
 * Sends GET, POST, PATCH and DELETE requests through Ktor and turns each reply or failure into a
 * BelteriaHttpResponse. Every public method opens a fresh HttpClient and builds the request
 * through one of two generateRequest overloads. One overload assembles the URL from protocol,
 * host, path segments and a query map, and the other takes a whole URL string. The response is
 * converted before the client is closed, so no connection is shared between calls. Failures other
 * than cancellation are returned as ErrorBelteriaHttpResponse rather than thrown.
 */
package net.belteria.common.http.client

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.client.utils.EmptyContent
import kotlin.coroutines.cancellation.CancellationException
import net.belteria.common.http.HTTPStatusCode
import net.belteria.common.http.auth.BearerTokenAuth
import net.belteria.common.http.auth.BelteriaAuth
import net.belteria.common.http.data.ByteArrayBelteriaHttpResponse
import net.belteria.common.http.data.ErrorBelteriaHttpResponse
import net.belteria.common.http.data.BelteriaHttpResponse
import net.belteria.common.http.data.StringBelteriaHttpResponse
import net.belteria.common.logger.Logging

/**
 * Implements the BelteriaHttpClient operations with Ktor. The host-based and URL-based overloads
 * of each verb differ mainly in which generateRequest overload they call.
 */
class KtorHttpClient : BelteriaHttpClient() {

    /**
     * Used for an info line per request in both generateRequest overloads and for debug lines per
     * response in most public methods.
     */
    private val logger = Logging.logger("KtorHttpClient")

    /**
     * Reads the whole body as text when the type is STRING, and as raw bytes for any other data
     * type. It also copies the status code and the request and response timestamps. Every caller
     * runs this inside its use block, before the client is closed.
     */
    private suspend fun convertToBelteriaHttpResponse(
        response: HttpResponse,
        type: BelteriaHttpResponseDataType,
    ): BelteriaHttpResponse {
        val code = HTTPStatusCode(response.status.value, response.status.description)
        return if (type == BelteriaHttpResponseDataType.STRING) {
            val text =  response.bodyAsText()
            StringBelteriaHttpResponse(
                text,
                code,
                response.requestTime.timestamp,
                response.responseTime.timestamp,
            )
        } else {
            val bytes = response.readBytes()
            ByteArrayBelteriaHttpResponse(
                bytes,
                code,
                response.requestTime.timestamp,
                response.responseTime.timestamp,
            )
        }
    }

    /**
     * Builds and executes a request whose URL is assembled from parts. Query parameters, path
     * segments and headers are added first. The body, method and Content-Type come next, and the
     * request is logged just before it is sent. The raw Ktor response is returned for the caller
     * to convert.
     */
    private suspend fun generateRequest(
        method: BelteriaHttpMethodType,
        client: HttpClient,
        protocol: BelteriaHttpProtocol,
        host: String,
        queryParameters: Map<String, String>,
        path: List<String>,
        headerMap: Map<String, String>,
        auth: BelteriaAuth?,
        body: Any? = null,
        contentType: BelteriaHttpContentType
    ): HttpResponse {
        val builder = HttpRequestBuilder()
        builder.url {
            // Any protocol value other than HTTPS yields plain HTTP.
            this.protocol = if (protocol == BelteriaHttpProtocol.HTTPS) {
                URLProtocol.HTTPS
            } else {
                URLProtocol.HTTP
            }

            // Only one trailing slash is stripped: "host/" becomes "host", while "host//" still
            // ends in one slash.
            this.host = host.removeSuffix("/")

            queryParameters.forEach { (key, value) ->
                parameters.append(key, value)
            }

            // For example, listOf("v1", "items") gives the path /v1/items. An empty list leaves
            // the path as it is.
            if (path.isNotEmpty()) {
                appendPathSegments(*path.toTypedArray())
            }
        }

        builder.headers {
            headerMap.forEach { (key, value) ->
                append(key, value)
            }

            // Only BearerTokenAuth adds a header; any other BelteriaAuth sends no credentials. The
            // header is appended after headerMap, so an Authorization entry from the caller is
            // kept as an extra value rather than replaced.
            if (auth != null && auth is BearerTokenAuth) {
                append(HttpHeaders.Authorization, "Bearer ${auth.token}")
            }
        }

        // A null body becomes EmptyContent, which is also what the logging block below tests when
        // it decides whether to print a body.
        if(body == null){
            builder.setBody(EmptyContent)
        }
        else{
            builder.setBody(body)
        }

        builder.method = getMethodType(method)

        // POST always gets a Content-Type, and DELETE and PATCH get one only when a body is present.
        // GET never gets one from matchContentType.
        if (method == BelteriaHttpMethodType.POST || ((method == BelteriaHttpMethodType.DELETE || method == BelteriaHttpMethodType.PATCH) && body != null)) {
            builder.contentType(matchContentType(contentType))
        }

        // The logged text is the full URL, then every header, then the body's string form when a
        // body was set. With a caller header X-Id=7, a bearer token and a POST, the header part
        // includes "X-Id=[7]", "Authorization=***" and the Content-Type.
        logger.info(builder.method.value) {
            // the bearer token is masked so that it never reaches the log
            val loggedHeaders = builder.headers.build().entries().joinToString { (key, values) ->
                if (key.equals(HttpHeaders.Authorization, ignoreCase = true)) "$key=***" else "$key=$values"
            }
            "${builder.url.buildString()}\n$loggedHeaders${if (builder.body != EmptyContent) "\n${builder.body}" else ""}"
        }

        // The client is supplied and later closed by the calling method, not by this one.
        return HttpStatement(builder, client).execute()
    }

    /**
     * Follows the same steps as the overload above, except that the URL is parsed from a single
     * string. Protocol, host, path and query must therefore already be inside that string, and
     * there is no separate query map.
     */
    private suspend fun generateRequest(
        url: String,
        method: BelteriaHttpMethodType,
        client: HttpClient,
        headerMap: Map<String, String>,
        auth: BelteriaAuth?,
        body: Any? = null,
        contentType: BelteriaHttpContentType
    ): HttpResponse {
        val builder = HttpRequestBuilder()
        builder.url(url)

        builder.headers {
            headerMap.forEach { (key, value) ->
                append(key, value)
            }
            // Appended after headerMap, so an Authorization entry from the caller is kept
            // alongside the bearer value. Any BelteriaAuth other than BearerTokenAuth adds nothing.
            if (auth != null && auth is BearerTokenAuth) {
                append(HttpHeaders.Authorization, "Bearer ${auth.token}")
            }
        }

        // The URL-based get passes no body, so it always takes the EmptyContent branch.
        if(body == null){
            builder.setBody(EmptyContent)
        }
        else{
            builder.setBody(body)
        }

        builder.method = getMethodType(method)

        // Same rule as in the host-based overload. A POST with a null body still gets a
        // Content-Type, so JSON sends application/json on an empty request.
        if (method == BelteriaHttpMethodType.POST || ((method == BelteriaHttpMethodType.DELETE || method == BelteriaHttpMethodType.PATCH) && body != null)) {
            builder.contentType(matchContentType(contentType))
        }

        logger.info(builder.method.value) {
            // the bearer token is masked so that it never reaches the log
            val loggedHeaders = builder.headers.build().entries().joinToString { (key, values) ->
                if (key.equals(HttpHeaders.Authorization, ignoreCase = true)) "$key=***" else "$key=$values"
            }
            "${builder.url.buildString()}\n$loggedHeaders${if (builder.body != EmptyContent) "\n${builder.body}" else ""}"
        }

        return HttpStatement(builder, client).execute()
    }

    private fun getMethodType(
        type: BelteriaHttpMethodType
    ): HttpMethod {
        // The when has no else branch, so a new BelteriaHttpMethodType value fails to compile until
        // it is mapped here.
        return when (type) {
            BelteriaHttpMethodType.GET -> HttpMethod.Get
            BelteriaHttpMethodType.POST -> HttpMethod.Post
            BelteriaHttpMethodType.DELETE -> HttpMethod.Delete
            BelteriaHttpMethodType.PATCH -> HttpMethod.Patch
        }
    }

    /**
     * JSON and XML map to their application types. Every other BelteriaHttpContentType value falls
     * to text/plain, so a newly added value is sent as text/plain until it gets its own branch.
     */
    private fun matchContentType(type: BelteriaHttpContentType)=
        when(type){
            BelteriaHttpContentType.JSON -> ContentType.Application.Json
            BelteriaHttpContentType.XML -> ContentType.Application.Xml
            else -> ContentType.Text.Plain
        }

    /**
     * Sends a DELETE to the host, path and query built from the parts. The body is optional, and
     * the request carries a Content-Type only when the body is non-null.
     */
    override suspend fun delete(
        host: String,
        body: Any?,
        dataType: BelteriaHttpResponseDataType,
        protocol: BelteriaHttpProtocol,
        path: List<String>,
        headers: Map<String, String>,
        queryParams: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
    ): BelteriaHttpResponse {
        // use closes this client after the block, whether the block returns a converted response,
        // returns an ErrorBelteriaHttpResponse or rethrows cancellation. The block's value becomes
        // the method's result.
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    BelteriaHttpMethodType.DELETE,
                    client,
                    protocol,
                    host,
                    queryParams,
                    path,
                    headers,
                    auth,
                    body,
                    contentType,
                )
                // Logs the string form of the Ktor response object, not its body.
                logger.debug { "KtorHttpResponse $response" }

                convertToBelteriaHttpResponse(response, dataType)
            } catch (exp: CancellationException) {
                throw exp
            } catch (exp: Throwable) {
                // Any thrown failure other than cancellation, including connection errors, comes back
                // as ErrorBelteriaHttpResponse; cancellation is passed on to the caller. A default
                // HttpClient does not throw on error statuses such as 404; they arrive as normal
                // responses carrying their code.
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }

    /**
     * GET passes no body, so generateRequest's default null becomes EmptyContent and no
     * Content-Type is set. The contentType argument therefore has no effect on the request here.
     */
    override suspend fun get(
        host: String,
        path: List<String>,
        dataType: BelteriaHttpResponseDataType,
        protocol: BelteriaHttpProtocol,
        headers: Map<String, String>,
        queryParams: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
    ): BelteriaHttpResponse {
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    method = BelteriaHttpMethodType.GET,
                    client = client,
                    protocol = protocol,
                    host = host,
                    queryParameters = queryParams,
                    path = path,
                    headerMap = headers,
                    auth = auth,
                    contentType = contentType
                )
                // Unlike the other verbs, this converts the response without writing a debug line
                // first.
                convertToBelteriaHttpResponse(response, dataType)
            } catch (exp: CancellationException) {
                // CancellationException is a Throwable, so this catch must come before the general
                // one. Otherwise cancellation would be swallowed and turned into an error
                // response.
                throw exp
            } catch (exp: Throwable) {
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }

    /**
     * Sends a PATCH built from parts. With a null body it goes out with EmptyContent and without a
     * Content-Type header.
     */
    override suspend fun patch(
        host: String,
        body: Any?,
        dataType: BelteriaHttpResponseDataType,
        protocol: BelteriaHttpProtocol,
        path: List<String>,
        headers: Map<String, String>,
        queryParams: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
    ): BelteriaHttpResponse {
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    BelteriaHttpMethodType.PATCH,
                    client,
                    protocol,
                    host,
                    queryParams,
                    path,
                    headers,
                    auth,
                    body,
                    contentType,
                )
                logger.debug { "KtorHttpResponse $response" }

                convertToBelteriaHttpResponse(response, dataType)
            } catch (exp: CancellationException) {
                throw exp
            } catch (exp: Throwable) {
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }

    /**
     * Sends a POST built from parts. Unlike DELETE and PATCH, it sets a Content-Type from
     * contentType even when the body is null.
     */
    override suspend fun post(
        host: String,
        body: Any?,
        dataType: BelteriaHttpResponseDataType,
        protocol: BelteriaHttpProtocol,
        path: List<String>,
        headers: Map<String, String>,
        queryParams: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
        ): BelteriaHttpResponse {
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    BelteriaHttpMethodType.POST,
                    client,
                    protocol,
                    host,
                    queryParams,
                    path,
                    headers,
                    auth,
                    body,
                    contentType,
                )
                logger.debug { "KtorHttpResponse $response" }

                convertToBelteriaHttpResponse(response, dataType)
            } catch (exp: CancellationException) {
                throw exp
            } catch (exp: Throwable) {
                // A failure while sending or while reading the body lands here. The exception
                // itself is wrapped, so the caller can inspect its cause.
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }

    /**
     * Takes a complete URL string, so any query must already be part of url. As with the
     * host-based get, no body and no Content-Type are sent.
     */
    override suspend fun get(
        url: String,
        dataType: BelteriaHttpResponseDataType,
        headers: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
        ): BelteriaHttpResponse {
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    url = url,
                    method = BelteriaHttpMethodType.GET,
                    client = client,
                    headerMap = headers,
                    auth = auth,
                    contentType = contentType
                )
                logger.debug { "HttpResponse $response" }
                convertToBelteriaHttpResponse(response, dataType)
            } catch (exp: CancellationException) {
                throw exp
            } catch (exp: Throwable) {
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }

    /**
     * URL-based DELETE; the Content-Type is added only when the body is non-null.
     */
    override suspend fun delete(
        url: String,
        body: Any?,
        dataType: BelteriaHttpResponseDataType,
        headers: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
    ): BelteriaHttpResponse {
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    url = url,
                    method = BelteriaHttpMethodType.DELETE,
                    client = client,
                    headerMap = headers,
                    auth = auth,
                    body = body,
                    contentType = contentType
                )
                logger.debug { "KtorHttpResponse $response" }

                convertToBelteriaHttpResponse(response, dataType)
            } catch (exp: CancellationException) {
                // Rethrown so that the coroutine's cancellation reaches the caller instead of
                // becoming an error response.
                throw exp
            } catch (exp: Throwable) {
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }

    /**
     * URL-based PATCH; a null body means EmptyContent and no Content-Type, the same as the
     * host-based overload.
     */
    override suspend fun patch(
        url: String,
        body: Any?,
        dataType: BelteriaHttpResponseDataType,
        headers: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
    ): BelteriaHttpResponse {
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    url = url,
                    method = BelteriaHttpMethodType.PATCH,
                    client = client,
                    headerMap = headers,
                    auth = auth,
                    body = body,
                    contentType = contentType
                )
                logger.debug { "KtorHttpResponse $response" }
                convertToBelteriaHttpResponse(response, dataType)
            } catch (exp: CancellationException) {
                throw exp
            } catch (exp: Throwable) {
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }

    /**
     * URL-based POST; a Content-Type is always set, even when the body is null.
     */
    override suspend fun post(
        url: String,
        body: Any?,
        dataType: BelteriaHttpResponseDataType,
        headers: Map<String, String>,
        auth: BelteriaAuth?,
        contentType: BelteriaHttpContentType,
    ): BelteriaHttpResponse {
        val response = HttpClient().use { client ->
            try {
                val response = generateRequest(
                    url = url,
                    method = BelteriaHttpMethodType.POST,
                    client = client,
                    headerMap = headers,
                    auth = auth,
                    body = body,
                    contentType = contentType
                )
                logger.debug { "KtorHttpResponse $response" }
                // mentzresponse only holds the converted value so that it becomes the try block's
                // result.
                val mentzresponse = convertToBelteriaHttpResponse(response, dataType)
                mentzresponse
            } catch (exp: CancellationException) {
                throw exp
            } catch (exp: Throwable) {
                ErrorBelteriaHttpResponse(exp)
            }
        }
        return response
    }
}
