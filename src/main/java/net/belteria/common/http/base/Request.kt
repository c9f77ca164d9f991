/*
 * Provides a base for typed HTTP calls: a subclass supplies the endpoint, method, headers and
 * serializers, and run or runBlocking builds the URL, serializes the payload, sends an HTTPRequest
 * through HTTPClient and parses the body into ResponseType. Each outcome is wrapped in Result,
 * whose error() turns a failing status, a caught throwable or an error carried in the parsed data
 * into a CommonError.
 */
package net.belteria.common.http.base

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import net.belteria.common.error.CommonError
import net.belteria.common.error.CommonErrorCodes
import net.belteria.common.http.HTTPClient
import net.belteria.common.http.HTTPMethod
import net.belteria.common.http.HTTPRequest
import net.belteria.common.http.HTTPResponse
import net.belteria.common.http.NotConnectedToInternetException
import net.belteria.common.http.SocketTimeoutException
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.jsonNonstrict

abstract class Request<PayloadType, ResponseType>(
    val payload: PayloadType? = null
) {

    interface Response {
        val error: ResponseError?
    }

    /**
     * Holds one call's outcome; after a transport or parse failure in run, response and data are
     * both null and only throwable is set.
     */
    data class Result<ResponseType>(
        val response: HTTPResponse?,
        val data: ResponseType?,
        val throwable: Throwable? = null,
    ) {
        private val logger = Logging.logger("Result")

        /**
         * Checks in a fixed order: a 4xx or 5xx status wins, then a throwable, then the error of
         * parsed data implementing Response. So a 500 reply also holding a throwable yields code
         * 500, and a 3xx reply with no data yields null.
         */
        fun error(): CommonError? {
            if (response != null && (response.statusCode.isClientError || response.statusCode.isServerError)) {
                return CommonError(
                    response.statusCode.code,
                    response.statusCode.message ?: ""
                )
            }

            if (throwable != null) logger.debug { "Result has throwable: $throwable" }
            var responseError: ResponseError? = null
            if (data is Response) {
                responseError = data.error
                if (responseError != null) logger.debug { "Result has error: $responseError" }
            }

            return when {
                throwable != null -> CommonError(
                    throwableToErrorCode(),
                    throwable.message ?: ""
                )
                else -> responseError?.toCommonError()
            }
        }

        /**
         * Any throwable that is neither a timeout nor a missing connection falls back to
         * InternalError.
         */
        private fun throwableToErrorCode(): Int = when (throwable) {
            is SocketTimeoutException -> CommonErrorCodes.RequestTimeOut.code
            is NotConnectedToInternetException -> CommonErrorCodes.NoInternetConnection.code
            else -> CommonErrorCodes.InternalError.code
        }

    }

    abstract val logTag: String

    open fun onResponseLoaded(response: ResponseType?): ResponseType? = response

    /**
     * Lazy because logTag is an abstract property; reading it during base-class construction would
     * happen before the subclass has set it.
     */
    val logger: Logger by lazy { Logging.logger(logTag) }

    open val json: Json = jsonNonstrict

    abstract val httpHeaderContentType: String
    abstract val httpMethod: HTTPMethod
    abstract val endPoint: String

    /**
     * Read each time a request is built, so changing it affects only later calls.
     */
    var timeoutInSeconds = 30

    // Serializers have to be set in subclasses so that the parsing works correctly
    abstract val payloadSerializer: KSerializer<PayloadType>?
    abstract val responseSerializer: KSerializer<ResponseType>?

    open val requestContentType: String = "application/json"

    /**
     * Header order matters: with a non-empty token, the Content-Type from httpHeaderContentType is
     * overwritten by requestContentType.
     */
    private fun request(requestURL: String, body: String?, apiAccessToken: String): HTTPRequest {
        val request = HTTPRequest(
            url = requestURL,
            requestMethod = httpMethod,
            body = body?.encodeToByteArray(),
            timeOutSeconds = timeoutInSeconds
        )

        if (httpHeaderContentType.isNotEmpty()) request.headers["Content-Type"] =
            httpHeaderContentType

        if (apiAccessToken.isNotEmpty()) {
            request.headers["Authorization"] = "Bearer $apiAccessToken"
            request.headers["Content-Type"] = requestContentType
        }

        return request
    }

    open fun requestURL(baseUrl: String): String = baseUrl.trimEnd('/') + "/" + endPoint

    /**
     * Returns null for a missing body, a missing serializer or a blank body; decoding errors are
     * rethrown so run can record them in Result.throwable.
     */
    open fun parse(httpResponse: HTTPResponse): ResponseType? {
        logger.trace { "Response: $httpResponse" }
        val data = httpResponse.body ?: return null

        val responseString = try {
            data.decodeToString()
        } catch (e: Throwable) {
            logger.error { "Could not convert body to json string! $data" }
            throw e
        }

        val responseSerial = responseSerializer ?: run {
            logger.error { "No responseSerializer set!" }
            return null
        }

        return try {
            logger.debug { "Response: $responseString" }

            // Checked before decoding, since decoding a blank string would throw instead of
            // meaning "no data".
            if (responseString.trim().isEmpty()) return null
            onResponseLoaded(json.decodeFromString(responseSerial, responseString.trim()))
        } catch (e: Throwable) {
            logger.error(e) { "Exception while parsing response. $httpResponse" }
            throw e
        }
    }

    /**
     * Uses its own Json with encodeDefaults off, so properties still at their default values are
     * left out, and the json property is not used here.
     */
    open fun payload(): String? {
        val _payload = payload ?: return null
        val serializer = payloadSerializer ?: run {
            logger.error { "Payload: No serializer set!" }
            return null
        }

        return Json {
            encodeDefaults = false
        }.encodeToString(serializer, _payload)
    }

    /**
     * Loads the data asynchronously
     */
    suspend fun run(
        requestBaseURL: String = "",
        apiAccessToken: String = "",
        cURL: String = ""
    ): Result<ResponseType> {
        // A non-blank cURL replaces the whole URL, ignoring requestBaseURL and endPoint.
        val url = cURL.ifBlank { requestURL(requestBaseURL) }
        val payloadString = payload()

        logger.debug { "Run - url: $url, accessToken: ${if (apiAccessToken.isEmpty()) "" else "***"}" }
        if (payloadString != null) logger.debug { payloadString }

        val request = request(url, payloadString, apiAccessToken)
        // A send failure returns early with only the throwable set.
        val response = try {
            HTTPClient().runAsync(request)
        } catch (e: Throwable) {
            logger.error(e) { "Exception while running the request $request" }
            return Result(null, null, e)
        }

        return try {
            // A non-successful response keeps the response with null data, so error() can report
            // its status.
            if (response.statusCode.isSuccessful) {
                Result(response, parse(response))
            } else {
                logger.error { "Exception while running the request $request and error: $response" }
                Result(response, null)
            }
        } catch (e: Throwable) {
            logger.error(e) { "Exception while running the request $request" }
            Result(null, null, e)
        }
    }

    /**
     * Runs the request in the current thread, result is immutable
     */
    fun runBlocking(
        baseUrl: String,
        accessToken: String = ""
    ): Result<ResponseType> {
        // Unlike run, this has no full-URL override and does not check the status before parsing.
        val url = requestURL(baseUrl)
        val payloadString = payload()

        logger.debug { "Run - url: $url, accessToken: ${if (accessToken.isEmpty()) "" else "***"}" }
        if (payloadString != null) logger.debug { payloadString }

        val request = request(url, payloadString, accessToken)

        // Declared outside try so a parse failure still returns the response that runSync
        // produced.
        var response: HTTPResponse? = null
        return try {
            response = HTTPClient().runSync(request)
            Result(response, parse(response))
        } catch (e: Throwable) {
            logger.error(e) { "Exception while running the request $request" }
            Result(response, null, e)
        }
    }
}
