/*
 * Base for typed HTTP calls: a subclass supplies the endpoint, serializers and the request call,
 * and run resolves the URL, performs the request, checks the status and decodes the body. Failures
 * inside run end in a ResultKtor rather than escaping, and all instances share one HttpClient.
 */
package net.belteria.common.http.base

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.serialization.KSerializer
import net.belteria.common.logger.Logging
import net.belteria.common.util.jsonNonstrict

abstract class RequestKtor<PayloadType, ResponseType>(val payload: PayloadType? = null) {

    /**
     * Lazy so the subclass's logTag is read after it is initialised, not during this constructor.
     */
    val logger by lazy { Logging.logger(logTag) }

    val client = sharedClient

    private companion object {
        val sharedClient = HttpClient()
    }

    private suspend fun parse(httpResponse: HttpResponse): ResponseType {

        logger.trace{ "Response: $httpResponse" }
        val requestString : String

        try {
            requestString = httpResponse.bodyAsText()
        } catch (e : Throwable) {
            logger.error{ "Could not convert body to json string! $httpResponse"}
            throw e
        }

        try {
            logger.debug { "Response: $requestString" }

            // The decoded value passes through onResponseLoaded before returning; decode errors
            // are logged and rethrown to run.
            return onResponseLoaded(jsonNonstrict.decodeFromString<ResponseType>(responseSerializer, requestString))
        } catch (e : Throwable) {
            logger.error(e){ "Exception while parsing response. $httpResponse"}
            throw e
        }
    }

    abstract val responseSerializer:KSerializer<ResponseType>

    abstract val payloadSerializer:KSerializer<PayloadType>?

    open fun onResponseLoaded(o: ResponseType): ResponseType {
        return o
    }

    open fun genereateUrl(baseUrl: String): String {
        // Trailing slashes are dropped before joining, so "base/" with endPoint "items" gives
        // "base/items".
        return baseUrl.trimEnd('/') + "/$endPoint"
    }

    suspend fun run(baseUrl:String = "", body: String = "", url: String = ""): ResultKtor<ResponseType> {

        try {

            // A non-blank url overrides baseUrl entirely.
            val finalUrl : String = if (url.isBlank()) genereateUrl(baseUrl) else url

            val wl: HttpResponse = this.request(finalUrl, body)
            logger.error{ "Response Data: $wl" }

            if (!wl.status.isSuccess()) {
                logger.error{ "Exception while running the request  and error: $wl"}
                // On a non-success status the body is not parsed and the result is null.
                return ResultKtor(wl, null)
            }

            val result: ResponseType = parse(wl)
            return ResultKtor(wl, result)

        } catch (e: Throwable) {
            logger.error(e) { "Exception while running the request " }
            // Any throw, including from parse, yields a result with neither response nor value.
            return ResultKtor(null, null, e)
        }
    }

    abstract val logTag: String


    abstract val httpMethod: HTTPMethodKtor
    abstract val endPoint: String
    abstract suspend fun request(url: String, payload: String): HttpResponse
}
