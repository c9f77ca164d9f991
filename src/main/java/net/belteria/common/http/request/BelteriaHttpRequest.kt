/*
 * Defines a reusable HTTP request whose run methods call a subclass's request overload and wrap
 * the outcome in a BelteriaHttpResult. Control goes from run to request, then handleResponse, then
 * parse and finally onResponseParsed. Any throwable from these steps is caught in run and returned
 * as a result with null data and null response. The mutable protocol, content-type and
 * response-type fields are read by subclasses when they call the client.
 */
package net.belteria.common.http.request

import kotlinx.serialization.KSerializer
import net.belteria.common.http.auth.BelteriaAuth
import net.belteria.common.http.client.KtorHttpClient
import net.belteria.common.http.client.BelteriaHttpClient
import net.belteria.common.http.client.BelteriaHttpContentType
import net.belteria.common.http.client.BelteriaHttpProtocol
import net.belteria.common.http.client.BelteriaHttpResponseDataType
import net.belteria.common.http.data.BelteriaHttpResponse
import net.belteria.common.http.data.BelteriaHttpResult
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.jsonNonstrict

abstract class BelteriaHttpRequest<ResultType : Any> {

    open val path : String? = null
    /**
     * Each request instance builds its own KtorHttpClient when it is constructed.
     */
    val client: BelteriaHttpClient = KtorHttpClient()
    abstract val responseSerializer: KSerializer<ResultType?>?
    abstract val logTag: String

    /**
     * Lazy so that logTag, which a subclass overrides, is read only after the subclass has
     * finished initializing, not during the base constructor.
     */
    val logger: Logger by lazy { Logging.logger(logTag) }

    open val json = jsonNonstrict

    var httpProtocol = BelteriaHttpProtocol.HTTPS
    var httpContentType = BelteriaHttpContentType.JSON
    var httpResponseReturnType = BelteriaHttpResponseDataType.STRING
    var parsingType: BelteriaHttpRequestResponseParsingType = BelteriaHttpRequestResponseParsingType.SERIALIZABLE_JSON

    /**
     * Called only on a value that has just been decoded from JSON, and its return value becomes
     * the result data; the default passes the value through unchanged.
     */
    open fun onResponseParsed(data: ResultType?): ResultType? {
        return data
    }

    abstract suspend fun request(
        url: String?,
        customPath: String?,
        additionalQueryParams: Map<String, String>?,
        customHeaders: Map<String, String>?,
        auth: BelteriaAuth?,
    ): BelteriaHttpResponse

    abstract suspend fun request(
        url: String?,
        customHeaders: Map<String, String>?,
        auth: BelteriaAuth?,
    ): BelteriaHttpResponse

    /**
     * A null statusCode counts as failure, so a non-successful response keeps its raw response but
     * is never parsed.
     */
    private fun handleResponse(response: BelteriaHttpResponse) : BelteriaHttpResult<ResultType?> {
        return if (response.statusCode?.isSuccessful != true) {
            logger.error { "Request is not successful: $response" }
            BelteriaHttpResult(response = response, data = null)
        } else {
            BelteriaHttpResult(response = response, data = parse(response))
        }
    }

    open fun parse(
        httpResponse: BelteriaHttpResponse,
    ): ResultType? {
        logger.trace { "Response: $httpResponse" }

        // A missing body gives null data rather than an error.
        val body = httpResponse.contentData ?: return null

        // ByteArray bodies are decoded as UTF-8, while any other body type becomes an empty string
        // and so ends as null in JSON mode.
        val resultString = when (body) {
            is ByteArray -> {
                try {
                    body.decodeToString()
                } catch (t: Throwable) {
                    logger.error { "Could not convert body to json string! $body" }
                    throw t
                }
            }
            is String -> body
            else -> {
                ""
            }
        }

        return try {
            logger.debug { "Decoded Response: $resultString" }

            when (parsingType) {
                BelteriaHttpRequestResponseParsingType.SERIALIZABLE_JSON -> {
                    val jsonString = resultString.trim()

                    // A whitespace-only body such as "  \n" trims to empty and returns null before
                    // the serializer is touched.
                    if (jsonString.isEmpty()) {
                        return null
                    }

                    val serializer = responseSerializer ?: return null

                    onResponseParsed(json.decodeFromString(serializer, jsonString))
                }
                else -> null
            }
        } catch (t: Throwable) {
            logger.error(t) { "Exception while parsing response. $httpResponse" }
            throw t
        }
    }

    suspend fun run(
        url: String?,
        customPath: String? = null,
        additionalQueryParams: Map<String, String>? = null,
        customHeaders: Map<String, String>? = null,
        auth: BelteriaAuth? = null,
    ): BelteriaHttpResult<ResultType?> {
        return try {
            // A customPath replaces the default path instead of being appended to it, so
            // customPath "users/7" is used even when path is set.
            val p = customPath ?: path
            val response = request(url, p, additionalQueryParams, customHeaders, auth)
            logger.error { "Response Data: $response" }
            return handleResponse(response)
        } catch (t: Throwable) {
            logger.error(t) { "Exception while running the request "}
            BelteriaHttpResult(data = null, response = null, throwable = t)
        }
    }

    /**
     * Uses the three-argument request overload, so the path field and query parameters play no
     * part here.
     */
    suspend fun run(
        url: String?,
        customHeaders: Map<String, String>? = null,
        auth: BelteriaAuth? = null,
    ): BelteriaHttpResult<ResultType?> {
        return try {
            val response = request(url, customHeaders, auth)
            logger.error { "Response Data: $response" }
            return handleResponse(response)
        } catch (t: Throwable) {
            logger.error(t) { "Exception while running the request "}
            BelteriaHttpResult(data = null, response = null, throwable = t)
        }
    }

}
