/*
 * Wraps one configured Ktor client and exposes one suspend call per backend endpoint, each
 * returning a Result instead of throwing. Each call sends a POST or GET to a path joined onto
 * configuration.baseUrl, most with a bearer value. Unless the response type is String or Boolean,
 * the call reads the body as text and first tries to decode it as an ErrorResponse. An error
 * object whose messageID is not ActiveCheckInWithoutConfirmation becomes a localized failure;
 * otherwise the text is decoded as the expected model. Thrown failures become ErrorCode values:
 * timeouts give RequestTimeOut, other IOExceptions NoInternetConnection, decode failures mostly
 * InvalidResponse, status failures Unauthorized or RequestFailed, and anything else RequestFailed.
 * The client is built once in init and shared by every call, and handleResponse holds the same
 * steps in generic form for getServiceHostInfo.
 */
package net.belteria.cibo.http

import java.io.IOException
import kotlin.reflect.KClass

import io.ktor.client.HttpClient as KtorHttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString

import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.AttributeList
import net.belteria.cibo.http.models.BestPrice
import net.belteria.cibo.http.models.CheckIn
import net.belteria.cibo.http.models.CheckInConfirmed
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.http.models.CiBoTicketDetails
import net.belteria.cibo.http.models.Entitlement
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.http.models.MyTickets
import net.belteria.cibo.http.models.OrderWindow
import net.belteria.cibo.http.models.TicketDetails
import net.belteria.cibo.http.models.TrackingBundle
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.jsonNonstrict
import net.belteria.tracking.Bundle

/**
 * Holds one Ktor client per instance. configuration supplies baseUrl to every call and
 * checkInOutTimeOut to the check-in and check-out calls. context is not kept as a property and is
 * used only while the client is set up in init.
 */
internal class HttpClient(private val configuration: Configuration, context: Context) {

    /**
     * Created on first use, so an instance that never logs an error never asks Logging for a
     * logger; every catch branch that logs goes through this one logger.
     */
    internal val belteriaLogger: Logger by lazy { Logging.logger("HttpClient") }

    /**
     * Assigned in init during construction, before any endpoint method can run, so reading it in
     * the calls below cannot hit an uninitialized lateinit; all requests share this client and its
     * plugins.
     */
    private lateinit var httpClient : KtorHttpClient

    init {
        httpClient = KtorHttpClient {

            // Redirect answers are followed by the client, so in the normal case the code below
            // sees the final answer and not the 3xx.
            followRedirects = true

            // Answers outside 2xx throw a ResponseException, which each request maps to its error.
            expectSuccess = true

            LoggingInstall(this, this@HttpClient)

            // The per-request timeout blocks in checkIn and checkOut need this plugin installed on
            // the client; without it those requests would not get their timeout.
            install(HttpTimeout)

            // Every request defaults to a JSON content type, including the GET calls in
            // getEntitlement and getServiceHostInfo, which set none themselves.
            install(DefaultRequest) {
                contentType(ContentType.Application.Json)
            }
            // DefaultRequestInstall(context) yields a setup step that is applied to this builder
            // at once, after the content-type default above.
            DefaultRequestInstall(context)(this)

            NonstrictJsonInstall(this)
        }
    }

    /**
     * Runs the request lambda and turns its response into a Result<T>. Because it is inline with a
     * reified T, it can test T::class at runtime and decode T from text, and the lambda may call
     * suspend functions. A return inside the nested lambdas leaves handleResponse itself. location
     * defaults to null; when given, it is attached to the mapped errors and passed to I18n.get.
     */
    private suspend inline fun <reified T> handleResponse(
        location: ErrorLocation? = null,
        request: () -> HttpResponse
    ): Result<T> {
        return try {
            // Anything thrown while sending or receiving inside the lambda lands in the catch
            // branches below, including non-2xx statuses raised because expectSuccess is on.
            val response = request()

            val clazz = T::class
            when (clazz) {
                // String and Boolean go through the call's own body conversion without JSON
                // parsing; for getServiceHostInfo T is String, so the body text is returned as the
                // result.
                String::class, Boolean::class -> {
                    val body = response.body<T>()
                    Result.success(body)
                }
                else -> {
                    // The body is read as text once, and both decodes below work from this one
                    // string: first as an error, then as T.
                    val text = response.bodyAsText()
                    // runCatching swallows any failure in the error check, whether from decoding
                    // or from the I18n lookup. A body that is not an ErrorResponse therefore falls
                    // through to the decode of T, and only the explicit return leaves early.
                    runCatching {
                        // The nullable serializer makes a literal JSON null body decode to null
                        // instead of throwing, which also lets control continue to the decode of
                        // T.
                        val errorResponse = jsonNonstrict.decodeFromString(ErrorResponse.serializer().nullable, text)

                        errorResponse?.error?.let { error ->
                            // ActiveCheckInWithoutConfirmation is decoded as a regular payload below

                            if(error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code){
                                // Non-local return out of handleResponse with an error built from
                                // the server messageID and the text I18n.get finds for that code,
                                // location and messageID.
                                return Result.error(
                                    Error(
                                        error.messageID,
                                        I18n.get(ErrorCode.withValue(error.messageID), location, error.messageID)
                                    )
                                )
                            }
                        }
                    }
                    // A body that fits neither ErrorResponse nor T throws SerializationException
                    // here. This method has no branch for that type, so it is handled by the
                    // Throwable branch as RequestFailed.
                    return Result.success(jsonNonstrict.decodeFromString<T>(text))
                }
            }
        } catch (cause: SocketTimeoutException) {
            // The three timeout types are IOExceptions, so these branches must stay above the
            // IOException branch; otherwise a timeout would be reported as NoInternetConnection.
            belteriaLogger.error(cause) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location = location))
        } catch (cause: HttpRequestTimeoutException) {
            belteriaLogger.error(cause) { "Request timed out (HttpRequestTimeoutException)" }
            Result.error(Error(ErrorCode.RequestTimeOut, location = location))
        } catch (cause: ConnectTimeoutException) {
            belteriaLogger.error(cause) { "Request timed out (ConnectTimeoutException)" }
            Result.error(Error(ErrorCode.RequestTimeOut, location = location))
        } catch (cause: IOException) {
            // Any other I/O failure, for example a host that cannot be resolved or reached, is
            // reported as NoInternetConnection with the given location.
            belteriaLogger.error(cause) { "Failed connect to host" }
            Result.error(Error(ErrorCode.NoInternetConnection, location = location))
        } catch (cause: NoTransformationFoundException) {
            // Thrown by the call's body conversion when it has no way to produce T, which can
            // happen on the String and Boolean path above.
            belteriaLogger.error(cause) { "No transformation found" }
            Result.error(Error(ErrorCode.InvalidResponse, location = location))
        } catch (cause: ResponseException) {
            // Reached by non-2xx answers that were not followed as redirects. The HTTP status and
            // exception message become the inner error. For example, a 401 gives
            // Error(Unauthorized) wrapping Error(401, message), and a 500 gives
            // Error(RequestFailed) wrapping Error(500, message).
            val ser = Error(
                cause.response.status.value,
                cause.message ?: ""
            )

            val error =
                if (cause.response.status == HttpStatusCode.Unauthorized) {
                    Error(
                        ErrorCode.Unauthorized,
                        inner = ser,
                        location = location
                    )
                } else {
                    Error(
                        ErrorCode.RequestFailed,
                        inner = ser,
                        location = location,
                    )
                }
            return Result.error(error)
        } catch (cause: Throwable) {
            // Last resort: a message, when present, is kept as an inner UnknownError. With a null
            // message the outer RequestFailed carries no inner error.
            belteriaLogger.error(cause) { "Request failed" }

            val error = if (cause.message != null) {
                Error(ErrorCode.UnknownError.code, cause.message!!)
            } else {
                null
            }

            return Result.error(
                Error(
                    ErrorCode.RequestFailed, inner = error
                )
            )
        }
    }

    /**
     * Posts a check-in payload with requestId as the bearer value and a per-request timeout,
     * building the request by hand with HttpRequestBuilder and HttpStatement. Its result handling
     * matches handleResponse, but a decode failure maps to InvalidResponse, and
     * ErrorLocation.CheckIn is used for the I18n lookup and for the timeout, connection, decode
     * and status errors.
     */
    suspend fun checkIn(
        payload: CheckIn.Payload,
        requestId: String,
    ): Result<CheckIn.Response> {
        val location = ErrorLocation.CheckIn
        return try {
            val builder = HttpRequestBuilder()
            // The path is joined onto baseUrl by plain string concatenation, so a baseUrl that
            // ends in a slash produces a double slash before CiBo.
            builder.url("${configuration.baseUrl}/CiBo/CiCo/CheckIn")
            // Repeats the JSON content type that DefaultRequest already sets for every request.
            builder.contentType(ContentType.Application.Json)
            builder.bearerAuth(requestId)
            // Body and its type info; prepared content is sent as it is
            builder.setBody(payload)
            // Only checkIn and checkOut set a request timeout. For example, a checkInOutTimeOut of
            // 30 seconds gives 30000 ms. Exceeding it throws HttpRequestTimeoutException, which is
            // mapped below to RequestTimeOut.
            builder.timeout { requestTimeoutMillis = configuration.checkInOutTimeOut.inWholeMilliseconds }
            // Without this the builder would send the request with its default method, GET.
            builder.method = HttpMethod.Post
            // execute sends the built request through the shared client, so the plugins installed
            // in init and expectSuccess apply to it.
            val response = HttpStatement(builder, httpClient).execute()
            val responseClass: KClass<*> = CheckIn.Response::class
            // The comparison uses the declared model class, so which branch runs is fixed by
            // CheckIn.Response and not by the content of the answer.
            if (responseClass == String::class || responseClass == Boolean::class) {
                // Plain values are read straight from the call
                Result.success(response.body<CheckIn.Response>())
            } else {
                // Read once as text so that the error check and the payload decode below both work
                // from the same string.
                val text = response.bodyAsText()
                // An error in the body fails the call, unless it only reports an unconfirmed active check-in
                runCatching {
                    // A JSON null body yields null, and a decode failure is swallowed by
                    // runCatching, so in both cases the body goes on to be decoded as a check-in
                    // response.
                    val error = jsonNonstrict.decodeFromString(ErrorResponse.serializer().nullable, text)?.error
                    if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                        val code = ErrorCode.withValue(error.messageID)
                        val message = I18n.get(code, location, error.messageID)
                        // Since runCatching is inline, this return leaves checkIn directly.
                        // I18n.get receives the mapped code, the CheckIn location and the raw
                        // messageID.
                        return Result.error(Error(error.messageID, message))
                    }
                }
                // A body that does not decode as CheckIn.Response throws SerializationException,
                // which becomes InvalidResponse below.
                Result.success(jsonNonstrict.decodeFromString(CheckIn.Response.serializer(), text))
            }
        } catch (ex: SocketTimeoutException) {
            // These timeout types are IOExceptions, which is why they are caught ahead of the
            // IOException branch.
            belteriaLogger.error(ex) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (ex: ConnectTimeoutException) {
            belteriaLogger.error(ex) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (ex: HttpRequestTimeoutException) {
            belteriaLogger.error(ex) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (ex: IOException) {
            belteriaLogger.error(ex) { "No internet connection" }
            Result.error(Error(ErrorCode.NoInternetConnection, location))
        } catch (ex: SerializationException) {
            belteriaLogger.error(ex) { "Invalid response" }
            Result.error(Error(ErrorCode.InvalidResponse, location))
        } catch (ex: ResponseException) {
            // Non-2xx answer: a 401 yields Unauthorized and, for example, a 404 yields
            // RequestFailed, both wrapping the status and message and carrying the CheckIn
            // location.
            val underlying = Error(ex.response.status.value, ex.message ?: "")
            val code = if (ex.response.status == HttpStatusCode.Unauthorized) ErrorCode.Unauthorized else ErrorCode.RequestFailed
            Result.error(Error(code, location, underlying))
        } catch (ex: Throwable) {
            belteriaLogger.error(ex) { "Request failed" }
            // Null when the exception has no message, which leaves RequestFailed without an inner
            // error.
            val underlying = ex.message?.let { Error(ErrorCode.UnknownError.code, it) }
            Result.error(Error(ErrorCode.RequestFailed, inner = underlying))
        }
    }

    /**
     * Same flow as checkIn for the CheckOut endpoint, built with httpClient.request and the same
     * checkInOutTimeOut. ErrorLocation.CheckOut is used for the I18n lookup and the mapped errors,
     * and cancellation is rethrown.
     */
    suspend fun checkOut(payload: CheckOut.Payload, token: String): Result<CheckOut.Response> {
        val location = ErrorLocation.CheckOut
        return try {
            val httpResponse = httpClient.request {
                url("${configuration.baseUrl}/CiBo/CiCo/CheckOut")
                contentType(ContentType.Application.Json)
                bearerAuth(token)
                setBody(payload)
                // Applies the same per-request limit as checkIn; it relies on the HttpTimeout
                // plugin installed in init.
                timeout {
                    requestTimeoutMillis = configuration.checkInOutTimeOut.inWholeMilliseconds
                }
                // Set inside the builder, since httpClient.request would otherwise send a GET.
                method = HttpMethod.Post
            }

            val responseType: KClass<*> = CheckOut.Response::class
            // Dispatches on the declared class: String and Boolean responses skip JSON decoding,
            // and every other type is decoded from text.
            when (responseType) {
                String::class, Boolean::class -> Result.success(httpResponse.body<CheckOut.Response>())
                else -> {
                    val response = httpResponse.bodyAsText()

                    // The service may report an error inside the response body
                    runCatching {
                        // The reified decode of ErrorResponse? also accepts a JSON null body and
                        // returns null, so an answer with no error object goes on to the response
                        // decode.
                        val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(response)
                        val error = errorResponse?.error
                        if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                            val code = ErrorCode.withValue(error.messageID)
                            // Non-local return out of checkOut with the localized server error;
                            // messageID is kept as the error code.
                            return Result.error(
                                net.belteria.cibo.Error(
                                    error.messageID,
                                    I18n.get(code, location, error.messageID)
                                )
                            )
                        }
                    }
                    // A mismatch between body and CheckOut.Response throws SerializationException,
                    // reported as InvalidResponse.
                    Result.success(jsonNonstrict.decodeFromString<CheckOut.Response>(response))
                }
            }
        } catch (e: HttpRequestTimeoutException) {
            belteriaLogger.error(e) { "Request time out" }
            Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, location))
        } catch (e: ConnectTimeoutException) {
            belteriaLogger.error(e) { "Request time out" }
            Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, location))
        } catch (e: SocketTimeoutException) {
            belteriaLogger.error(e) { "Request time out" }
            Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, location))
        } catch (e: IOException) {
            belteriaLogger.error(e) { "no internet connection accessible" }
            Result.error(net.belteria.cibo.Error(ErrorCode.NoInternetConnection, location))
        } catch (e: SerializationException) {
            belteriaLogger.error(e) { "invalid response received" }
            Result.error(net.belteria.cibo.Error(ErrorCode.InvalidResponse, location))
        } catch (e: ResponseException) {
            val errorMessage = e.message ?: ""
            // Only 401 maps to Unauthorized; for example, 400, 403 or 500 map to RequestFailed,
            // each wrapping the status value.
            val errorCode = when (e.response.status) {
                HttpStatusCode.Unauthorized -> ErrorCode.Unauthorized
                else -> ErrorCode.RequestFailed
            }
            Result.error(
                net.belteria.cibo.Error(
                    errorCode,
                    location,
                    net.belteria.cibo.Error(e.response.status.value, errorMessage)
                )
            )
        } catch (e: CancellationException) {
            // Rethrown ahead of the Throwable branch, so cancelling the calling coroutine cancels
            // this call instead of producing a RequestFailed result.
            throw e
        } catch (e: Throwable) {
            belteriaLogger.error(e) { "request failed" }
            Result.error(
                net.belteria.cibo.Error(
                    ErrorCode.RequestFailed,
                    inner = e.message?.let { net.belteria.cibo.Error(ErrorCode.UnknownError.code, it) }
                )
            )
        }
    }

    /**
     * Posts the check-in confirmation with token as the bearer value and sets no timeout of its
     * own. It shares ErrorLocation.CheckIn with checkIn, so the I18n text and the mapped errors
     * point at the check-in flow; cancellation is rethrown.
     */
    suspend fun confirmCheckIn(payload: CheckInConfirmed.Payload, token: String): Result<CheckInConfirmed.Response> {
        val location = ErrorLocation.CheckIn
        return try {
            // Local alias of the shared client built in init, not a new instance.
            val httpClient = this.httpClient
            val url = configuration.baseUrl + "/CiBo/CiCo/CheckInConfirmed"
            val response = httpClient.post(url) {
                contentType(ContentType.Application.Json)
                bearerAuth(token)
                setBody(payload)
            }
            // Plain text and boolean responses are read directly without JSON decoding.
            if (CheckInConfirmed.Response::class == String::class || CheckInConfirmed.Response::class == Boolean::class) {
                return Result.success(response.body<CheckInConfirmed.Response>())
            }
            // Read once as text for both the error check and the response decode.
            val body = response.bodyAsText()
            // An error object in the body is reported as failure, except for an active check-in awaiting confirmation.
            runCatching {
                val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(body)
                val error = errorResponse?.error
                // Only a non-null error whose messageID differs from
                // ActiveCheckInWithoutConfirmation returns early. An unconfirmed active check-in
                // is decoded as a normal confirmation response.
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val code = ErrorCode.withValue(error.messageID)
                    val message = I18n.get(code, location, error.messageID)
                    return Result.error(Error(error.messageID, message))
                }
            }
            // A body that does not decode as CheckInConfirmed.Response throws
            // SerializationException and becomes InvalidResponse.
            Result.success(jsonNonstrict.decodeFromString<CheckInConfirmed.Response>(body))
        } catch (e: SocketTimeoutException) {
            // Logged with an empty message; the exception passed along carries the detail.
            belteriaLogger.error(e) {""}
            return Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (e: ConnectTimeoutException) {
            belteriaLogger.error(e) {""}
            return Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (e: HttpRequestTimeoutException) {
            belteriaLogger.error(e) {""}
            return Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (e: IOException) {
            belteriaLogger.error(e) {""}
            return Result.error(Error(ErrorCode.NoInternetConnection, location))
        } catch (e: SerializationException) {
            belteriaLogger.error(e) {""}
            return Result.error(Error(ErrorCode.InvalidResponse, location))
        } catch (e: ResponseException) {
            // orEmpty turns a null message into an empty string, the same as the ?: "" used in the
            // other calls.
            val errorBody = e.message.orEmpty()
            val errorCode = if (e.response.status == HttpStatusCode.Unauthorized) { ErrorCode.Unauthorized } else { ErrorCode.RequestFailed }
            // For example, a 401 gives Unauthorized wrapping Error(401, message) with the CheckIn
            // location.
            return Result.error(Error(code = errorCode, location = location, inner = Error(e.response.status.value, errorBody)))
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not turned into a RequestFailed result by the
            // branch below.
            throw e
        } catch (e: Throwable) {
            belteriaLogger.error(e) { "" }
            Result.error(
                Error(
                    code = ErrorCode.RequestFailed,
                    inner = e.message?.let { Error(ErrorCode.UnknownError.code, it) },
                ),
            )
        }
    }

    /**
     * Posts the attribute-list request with accessToken as the bearer value. No error location is
     * used, so I18n.get receives null and every mapped error here has a null location.
     */
    suspend fun getAttributeList(payload: AttributeList.Payload, accessToken: String): Result<AttributeList.Response> {
        return try {
            val httpResponse = httpClient.post(configuration.baseUrl + "/CiBo/CiCo/AttributeList") {
                contentType(ContentType.Application.Json)
                bearerAuth(accessToken)
                setBody(payload)
            }
            if (AttributeList.Response::class == String::class || AttributeList.Response::class == Boolean::class) {
                Result.success(httpResponse.body<AttributeList.Response>())
            } else {
                // Read once so that the error check and the response decode share the same text.
                val text = httpResponse.bodyAsText()
                // A body holding an error other than ActiveCheckInWithoutConfirmation is returned as that error
                runCatching {
                    // A decode failure or a null body leaves error null, and runCatching swallows
                    // any throw, so the attribute-list decode below runs.
                    val error = jsonNonstrict.decodeFromString<ErrorResponse?>(text)?.error
                    if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                        val code = ErrorCode.withValue(error.messageID)
                        val message = I18n.get(code, null, error.messageID)
                        return Result.error(Error(error.messageID, message))
                    }
                }
                // A body that does not decode as AttributeList.Response throws
                // SerializationException and becomes InvalidResponse.
                Result.success(jsonNonstrict.decodeFromString<AttributeList.Response>(text))
            }
        } catch (e: SocketTimeoutException) {
            belteriaLogger.error(e) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (e: ConnectTimeoutException) {
            belteriaLogger.error(e) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (e: HttpRequestTimeoutException) {
            belteriaLogger.error(e) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (e: IOException) {
            belteriaLogger.error(e) { "No internet connection" }
            Result.error(Error(ErrorCode.NoInternetConnection, null))
        } catch (e: SerializationException) {
            belteriaLogger.error(e) { "Invalid response" }
            Result.error(Error(ErrorCode.InvalidResponse, null))
        } catch (e: ResponseException) {
            val error = Error(e.response.status.value, e.message ?: "")
            // For example, a 401 gives Error(Unauthorized, null, Error(401, message)), and a 502
            // gives RequestFailed with Error(502, message) inside.
            val code: ErrorCode = if (e.response.status == HttpStatusCode.Unauthorized)
                ErrorCode.Unauthorized else ErrorCode.RequestFailed
            Result.error(Error(code, null, error))
        } catch (t: Throwable) {
            belteriaLogger.error(t) { "Request failed" }
            Result.error(
                Error(
                    ErrorCode.RequestFailed,
                    inner = t.message?.let {
                        Error(
                            code = ErrorCode.UnknownError.code,
                            message = it
                        )
                    }
                )
            )
        }
    }

    /**
     * Posts the best-price request with clientVersion as the bearer value. Its catch list differs
     * from the other calls: NoTransformationFoundException maps to InvalidResponse, there is no
     * SerializationException branch, and only ClientRequestException is mapped by status.
     */
    suspend fun getBestPrice(payload: BestPrice.Payload, clientVersion: String): Result<BestPrice.Response> {
        try {
            val response = httpClient.post {
                // The local val only shares its name with the builder function; url(url) below
                // still calls the builder's url function with this string.
                val url = "${configuration.baseUrl}/CiBo/CiCo/BestPrice"

                url(url)
                contentType(ContentType.Application.Json)
                bearerAuth(clientVersion)
                setBody(payload)
            }

            // String and Boolean bodies are read directly, without JSON decoding
            val responseClass: KClass<*> = BestPrice.Response::class
            if (responseClass == String::class || responseClass == Boolean::class) {
                val result = response.body<BestPrice.Response>()

                return Result.success(result)
            }

            // Read once as text; both decodes below use this string.
            val text = response.bodyAsText()

            // A body carrying an error object becomes a failure, unless it is an active check-in awaiting confirmation
            runCatching {
                // A JSON null decodes to null, and a non-error body throws inside runCatching, so
                // both reach the best-price decode.
                val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(text)
                val error = errorResponse?.error
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val code = ErrorCode.withValue(error.messageID)
                    val message = I18n.get(code, null, error.messageID)
                    return Result.error(Error(error.messageID, message))
                }
            }

            // A body that does not decode as BestPrice.Response throws SerializationException.
            // With no branch for it here, it ends in the Throwable branch as RequestFailed with
            // its message as an UnknownError.
            return Result.success(jsonNonstrict.decodeFromString<BestPrice.Response>(text))
        } catch(exception: HttpRequestTimeoutException) {
            belteriaLogger.error(exception) { "HttpRequestTimeoutException" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch(exception: ConnectTimeoutException) {
            belteriaLogger.error(exception) { "ConnectTimeoutException" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch(exception: SocketTimeoutException) {
            belteriaLogger.error(exception) { "SocketTimeoutException" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch(exception: IOException) {
            belteriaLogger.error(exception) { "IOException" }
            return Result.error(Error(ErrorCode.NoInternetConnection, null))
        } catch(exception: NoTransformationFoundException) {
            belteriaLogger.error(exception) { "NoTransformationFoundException" }
            return Result.error(Error(ErrorCode.InvalidResponse, null))
        } catch(exception: ClientRequestException) {
            val error = Error(exception.response.status.value, exception.message ?: "")
            val errorCode = if(exception.response.status == HttpStatusCode.Unauthorized) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }

            return Result.error(Error(errorCode, null, error))
        } catch (otherException: Throwable) {
            belteriaLogger.error(otherException) { "Unexpected Throwable" }

            return Result.error(
                Error(
                    ErrorCode.RequestFailed,
                    inner = otherException.message?.let { Error(ErrorCode.UnknownError.code, it) }
                )
            )
        }
    }

    /**
     * Posts the CiBo ticket details request with token as the bearer value. The mapping matches
     * getAttributeList: there is no error location, and I18n.get gets null.
     */
    suspend fun getCiBoTicketDetails(
        payload: CiBoTicketDetails.Payload,
        token: String
    ): Result<CiBoTicketDetails.Response> {
        try {
            val httpResponse = httpClient.post("${configuration.baseUrl}/CiBo/CiCo/CiBoTicketDetails") {
                contentType(ContentType.Application.Json)
                bearerAuth(token)
                setBody(payload)
            }

            // String and Boolean responses are read directly, anything else is parsed from the body text
            val responseClass: KClass<*> = CiBoTicketDetails.Response::class
            if (responseClass == String::class || responseClass == Boolean::class) {
                return Result.success(httpResponse.body<CiBoTicketDetails.Response>())
            }

            // Read once as text for the error check and the decode.
            val body = httpResponse.bodyAsText()

            // Swallows decode failures of the error shape so ordinary ticket bodies reach the
            // decode below; only a non-null error other than ActiveCheckInWithoutConfirmation
            // returns early.
            runCatching {
                val error = jsonNonstrict.decodeFromString<ErrorResponse?>(body)?.error
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val errorCode = ErrorCode.withValue(error.messageID)
                    val message = I18n.get(errorCode, null, error.messageID)
                    return Result.error(Error(error.messageID, message))
                }
            }
            // A mismatch with CiBoTicketDetails.Response throws SerializationException, reported
            // as InvalidResponse.
            return Result.success(jsonNonstrict.decodeFromString<CiBoTicketDetails.Response>(body))
        } catch (exception: SocketTimeoutException) {
            belteriaLogger.error(exception) { "Socket timeout" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (exception: ConnectTimeoutException) {
            belteriaLogger.error(exception) { "Connect timeout" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (exception: HttpRequestTimeoutException) {
            belteriaLogger.error(exception) { "Request timeout" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (exception: IOException) {
            belteriaLogger.error(exception) { "No internet connection" }
            return Result.error(Error(ErrorCode.NoInternetConnection, null))
        } catch (exception: SerializationException) {
            belteriaLogger.error(exception) { "Invalid response" }
            return Result.error(Error(ErrorCode.InvalidResponse, null))
        } catch (exception: ResponseException) {
            val underlyingError = Error(exception.response.status.value, exception.message ?: "")
            val errorCode = if (exception.response.status == HttpStatusCode.Unauthorized) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }
            // For example, a 401 gives Unauthorized wrapping Error(401, message), and a 500 gives
            // RequestFailed wrapping Error(500, message).
            return Result.error(Error(errorCode, null, underlyingError))
        } catch (exception: Throwable) {
            belteriaLogger.error(exception) { "Request failed" }
            val message = exception.message
            // Null when the exception has no message, leaving RequestFailed without an inner
            // error.
            val underlyingError = if (message != null) Error(ErrorCode.UnknownError.code, message) else null
            return Result.error(Error(ErrorCode.RequestFailed, inner = underlyingError))
        }
    }

    /**
     * Fetches entitlements with a GET that carries testCode as the bearer value and no body. The
     * JSON content type still comes from DefaultRequest. It is built with HttpRequestBuilder and
     * HttpStatement like checkIn, but has no timeout and no location.
     */
    suspend fun getEntitlement(testCode: String): Result<Entitlement.Response> {
        try {
            val request = HttpRequestBuilder()
            request.url(configuration.baseUrl + "/CiBo/CiCo/Entitlement")
            request.bearerAuth(testCode)
            // Set explicitly, although GET is also the builder's default.
            request.method = HttpMethod.Get
            val response = HttpStatement(request, httpClient).execute()

            // Plain text and boolean results are read from the body as they are
            val responseClass: KClass<*> = Entitlement.Response::class
            if (responseClass == String::class || responseClass == Boolean::class) {
                return Result.success(
                    response.body<Entitlement.Response>()
                )
            }

            val body = response.bodyAsText()

            // An error in the body fails the call, unless it only asks to confirm an active check-in
            runCatching {
                // The same error check as the other calls, written with the explicit nullable
                // serializer; a null body yields null and goes on to the entitlement decode.
                val errorResponse = jsonNonstrict.decodeFromString(ErrorResponse.serializer().nullable, body)
                val error = errorResponse?.error
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val errorCode = ErrorCode.withValue(error.messageID)
                    return Result.error(
                        net.belteria.cibo.Error(
                            error.messageID,
                            I18n.get(errorCode, null, error.messageID),
                        )
                    )
                }
            }
            // A body that does not decode as Entitlement.Response throws SerializationException
            // and becomes InvalidResponse.
            return Result.success(jsonNonstrict.decodeFromString(Entitlement.Response.serializer(), body))
        } catch (timeExc: SocketTimeoutException) {
            belteriaLogger.error(timeExc) { "Socket timeout" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, null))
        } catch (timeExc: ConnectTimeoutException) {
            belteriaLogger.error(timeExc) { "Connect timeout" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, null))
        } catch (timeExc: HttpRequestTimeoutException) {
            belteriaLogger.error(timeExc) { "Request timeout" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, null))
        } catch (io: IOException) {
            belteriaLogger.error(io) { "No internet connection" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.NoInternetConnection, null))
        } catch (jsonParse: SerializationException) {
            belteriaLogger.error(jsonParse) { "Invalid response" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.InvalidResponse, null))
        } catch (responseException: ResponseException) {
            // The status value and message become the inner error: for example, a 403 yields
            // RequestFailed wrapping Error(403, message), and only 401 yields Unauthorized.
            val cause = net.belteria.cibo.Error(responseException.response.status.value,
                responseException.message ?: "")

            val code = if (responseException.response.status == HttpStatusCode.Unauthorized) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }

            return Result.error(net.belteria.cibo.Error(
                code,
                null,
                cause
            ))
        } catch (throwable: Throwable) {
            belteriaLogger.error(throwable) { "Unexpected error" }
            val cause: net.belteria.cibo.Error? = throwable.message?.let {
                net.belteria.cibo.Error(ErrorCode.UnknownError.code, it)
            }

            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestFailed, inner = cause))
        }
    }

    /**
     * Posts the my-tickets request with origin as the bearer value; payload may be null and is
     * still passed to setBody. A try/catch does the job runCatching does elsewhere, and
     * cancellation is rethrown.
     */
    suspend fun getMyTickets(payload: MyTickets.Payload?, origin: String): Result<MyTickets.Response> {
        try {
            val response = httpClient.post(configuration.baseUrl + "/CiBo/CiCo/MyTickets") {
                contentType(ContentType.Application.Json)
                bearerAuth(origin)
                setBody(payload)
            }
            // String and Boolean responses are returned as they are, without JSON decoding
            if (MyTickets.Response::class == String::class || MyTickets.Response::class == Boolean::class) {
                return Result.success(response.body<MyTickets.Response>())
            }
            // Read once; the error check and the ticket decode both use this text.
            val res = response.bodyAsText()
            try {
                val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(res)
                // When errorResponse or its error is null, this compares null with the code, which
                // is true, and the let below then does nothing, so control reaches the ticket
                // decode. Only a non-null error with another messageID returns early.
                if (errorResponse?.error?.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code){
                    errorResponse?.error?.let {
                        val errorCode = ErrorCode.withValue(it.messageID)
                        val message = I18n.get(errorCode, null, it.messageID)
                        return Result.error(
                            net.belteria.cibo.Error(
                                code = it.messageID,
                                message = message
                            )
                        )
                    }
                }
            } catch (e: Throwable){
                // a body that is not an error response is decoded as a ticket response below
            }
            // Decoded from the same text; a mismatch throws SerializationException and becomes
            // InvalidResponse.
            return Result.success(
                jsonNonstrict.decodeFromString<MyTickets.Response>(
                    res
                )
            )
        } catch (c: HttpRequestTimeoutException) {
            belteriaLogger.error(c) { "Request timed out" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestTimeOut,
                    location = null
                )
            )
        } catch (c: ConnectTimeoutException) {
            belteriaLogger.error(c) { "Connection timed out" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestTimeOut,
                    location = null
                )
            )
        } catch (c: SocketTimeoutException) {
            belteriaLogger.error(c) { "Socket timed out" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestTimeOut,
                    location = null
                )
            )
        } catch (c: IOException) {
            belteriaLogger.error(c) { "No internet connection" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.NoInternetConnection,
                    location = null
                )
            )
        } catch (c: SerializationException) {
            belteriaLogger.error(c) { "Invalid response" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.InvalidResponse,
                    location = null
                )
            )
        } catch (c: ResponseException) {
            // For example, a 500 answer gives RequestFailed wrapping Error(500, message), and a
            // 401 gives Unauthorized with Error(401, message) inside.
            val error = net.belteria.cibo.Error(
                code = c.response.status.value,
                message = c.message ?: ""
            )
            return Result.error(
                net.belteria.cibo.Error(
                    code = if (c.response.status == HttpStatusCode.Unauthorized) ErrorCode.Unauthorized else ErrorCode.RequestFailed,
                    location = null,
                    inner = error
                )
            )
        } catch (e: CancellationException) {
            // Rethrown ahead of the Throwable branch so cancelling the caller cancels the request.
            throw e
        } catch (e: Throwable) {
            belteriaLogger.error(e) { "Request failed" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestFailed,
                    inner = e.message?.let {
                        net.belteria.cibo.Error(
                            code = ErrorCode.UnknownError.code,
                            message = it
                        )
                    }
                )
            )
        }
    }

    /**
     * Requests the order windows and turns the response, or any failure, into a Result.
     */
    suspend fun getOrderWindows(
        payload: OrderWindow.Payload?,
        accessToken: String,
    ): Result<OrderWindow.Response> {

        var httpStatusError: Error? = null

        try {
            // Posts the order-window request with accessToken as the bearer value; payload may be
            // null. ResponseException is caught first, but it is not an IOException, so its place
            // ahead of the timeout branches does not change where a timeout goes.
            val response = httpClient.post(configuration.baseUrl + "/CiBo/CiCo/OrderWindow") {
                contentType(ContentType.Application.Json)
                bearerAuth(accessToken)
                setBody(payload)
            }

            // String and Boolean bodies are read directly; other types are decoded from the text
            return when (OrderWindow.Response::class) {
                String::class, Boolean::class -> Result.success(response.body<OrderWindow.Response>())
                else -> {
                    // Read once so that the error decode and the response decode share one string.
                    val text = response.bodyAsText()

                    // Decode error response
                    try {
                        // A null body decodes to null, and any decode failure is caught below, so
                        // only a real error object can end the call here.
                        val nativeError =
                            jsonNonstrict.decodeFromString(
                                ErrorResponse.serializer().nullable,
                                text,
                            )
                        nativeError?.error?.let { errorResponse ->
                            if (errorResponse.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                                val code = ErrorCode.withValue(errorResponse.messageID)
                                val errorMsg = I18n.get(code, null, errorResponse.messageID)
                                // Returns the localized server error from getOrderWindows itself;
                                // I18n.get gets no location.
                                return Result.error(Error(code = errorResponse.messageID, message = errorMsg))
                            }
                        }
                    } catch (ignore: Throwable) {
                        // Not an error response
                    }

                    // Decode response
                    Result.success(
                        jsonNonstrict.decodeFromString(OrderWindow.Response.serializer(), text),
                    )
                }
            }
        } catch (re: ResponseException) {

            // For example, status 401 gives Unauthorized, while 429 or 503 give RequestFailed; the
            // status value and message become the inner error.
            val errorCode =
                if (re.response.status == HttpStatusCode.Unauthorized)
                    ErrorCode.Unauthorized
                else
                    ErrorCode.RequestFailed

            val cause = Error(code = re.response.status.value, message = re.message ?: "")

            return Result.error(
                Error(
                    code = errorCode,
                    location = null,
                    inner = cause,
                ),
            )
        } catch (ste: SocketTimeoutException) {
            belteriaLogger.error(ste) { "Socket timeout" }

            return Result.error(
                Error(
                    code = ErrorCode.RequestTimeOut,
                    location = null,
                ),
            )
        } catch (rte: HttpRequestTimeoutException) {
            belteriaLogger.error(rte) { "Request timeout" }

            return Result.error(
                Error(
                    code = ErrorCode.RequestTimeOut,
                    location = null,
                ),
            )
        } catch (cte: ConnectTimeoutException) {
            belteriaLogger.error(cte) { "Connect timeout" }

            return Result.error(
                Error(
                    code = ErrorCode.RequestTimeOut,
                    location = null,
                ),
            )
        } catch (ioe: IOException) {
            belteriaLogger.error(ioe) { "No internet connection" }

            return Result.error(
                Error(
                    code = ErrorCode.NoInternetConnection,
                    location = null,
                ),
            )
        } catch (ise: SerializationException) {
            belteriaLogger.error(ise) { "Invalid response" }

            return Result.error(
                Error(
                    code = ErrorCode.InvalidResponse,
                    location = null,
                ),
            )
        } catch (t: Throwable) {
            belteriaLogger.error(t) { "Request failed" }

            val cause =
                if (t.message != null) {
                    Error(
                        code = ErrorCode.UnknownError.code,
                        message = t.message!!,
                    )
                } else {
                    httpStatusError
                }

            return Result.error(
                Error(
                    code = ErrorCode.RequestFailed,
                    inner = cause,
                ),
            )
        }
    }

    /**
     * The only caller of handleResponse: a GET on the ServiceHost info path with no bearer value
     * and no location. T is String, so the body comes back as text, and failures follow
     * handleResponse's mapping.
     */
    suspend fun getServiceHostInfo(): Result<String> = handleResponse {
        // The lambda must return an HttpResponse, so body() is inferred as that type, and the
        // response itself is handed back to handleResponse.
        httpClient.get("${configuration.baseUrl}/ServiceHost/Info").body()
    }

    /**
     * Posts ticket details; both payload and token may be null. It is built with
     * HttpRequestBuilder and HttpStatement, and the String and Boolean case is read through the
     * call with explicit type info.
     */
    suspend fun getTicketDetails(ticketDetailsPayload: TicketDetails.Payload?, token: String?): Result<TicketDetails.Response> {
        return try {
            val builder = HttpRequestBuilder()
            builder.url("${configuration.baseUrl}/CiBo/CiCo/TicketDetails")
            builder.contentType(ContentType.Application.Json)
            // With a null token the request goes out with no bearer header.
            token?.let { builder.bearerAuth(it) }

            // Body and its type info; outgoing content is passed through without type info
            builder.setBody(ticketDetailsPayload)
            builder.method = HttpMethod.Post

            val httpResponse: HttpResponse = HttpStatement(builder, httpClient).execute()
            when (TicketDetails.Response::class) {
                String::class, Boolean::class -> {
                    // Equivalent to body<T>() on the response, spelled out with the call and a
                    // TypeInfo; the cast restores the static type.
                    val call: HttpClientCall = httpResponse.call
                    val typeInfo: TypeInfo = typeInfo<TicketDetails.Response>()
                    Result.success(call.body(typeInfo) as TicketDetails.Response)
                }

                else -> {
                    val bodyString = httpResponse.bodyAsText()
                    // The server may report an error inside the response body
                    try {
                        // A null body gives null, and a body that is not an error shape throws;
                        // the empty catch below then passes it on to the ticket decode.
                        val response = jsonNonstrict.decodeFromString(
                            ErrorResponse.serializer().nullable,
                            bodyString
                        )

                        response?.error?.let { errorResponse ->
                            if (errorResponse.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                                val code = ErrorCode.withValue(errorResponse.messageID)
                                val errorMessage = I18n.get(code, null, errorResponse.messageID)
                                return Result.error(Error(errorResponse.messageID, errorMessage))
                            }
                        }
                    }
                    catch (e: Throwable) {}

                    // A mismatch with TicketDetails.Response throws SerializationException and is
                    // reported as InvalidResponse.
                    Result.success(jsonNonstrict.decodeFromString(TicketDetails.Response.serializer(), bodyString))
                }
            }
        } catch (e: SocketTimeoutException) {
            belteriaLogger.error(e) { "Socket timeout" }
            Result.error(
                Error(ErrorCode.RequestTimeOut, null)
            )
        } catch (e: ConnectTimeoutException) {
            belteriaLogger.error(e) { "Connect timeout" }
            Result.error(
                Error(ErrorCode.RequestTimeOut, null)
            )
        } catch (e: HttpRequestTimeoutException) {
            belteriaLogger.error(e) { "Request timeout" }
            Result.error(
                Error(ErrorCode.RequestTimeOut, null)
            )
        } catch (e: IOException) {
            belteriaLogger.error(e) { "No internet connection" }
            Result.error(
                Error(ErrorCode.NoInternetConnection, null)
            )
        } catch (e: SerializationException) {
            belteriaLogger.error(e) { "Invalid response" }
            Result.error(
                Error(ErrorCode.InvalidResponse, null)
            )
        } catch (e: ResponseException) {
            // For example, a 401 gives Unauthorized wrapping Error(401, message), and any other
            // non-2xx status gives RequestFailed.
            val error = Error(e.response.status.value, e.message ?: "")
            val code =
                if (e.response.status == HttpStatusCode.Unauthorized) ErrorCode.Unauthorized else ErrorCode.RequestFailed

            Result.error(
                Error(code, null, error)
            )
        } catch (t: Throwable) {
            belteriaLogger.error(t) { "Request failed" }
            Result.error(
                Error(
                    ErrorCode.RequestFailed,
                    inner = t.message?.let { message ->
                        Error(ErrorCode.UnknownError.code, message)
                    }
                )
            )
        }
    }

    /**
     * Posts a tracking bundle to the Tracking path, not CiBo, with token as the bearer value; a
     * null bundle is still passed to setBody. ErrorLocation.CheckOut is used for the I18n lookup
     * and for the mapped errors.
     */
    suspend fun postTrackingBundle(
        bundle: Bundle?,
        token: String,
    ): Result<TrackingBundle.Response> {
        val location = ErrorLocation.CheckOut
        return try {
            // plus joins the strings, just like + in the other calls, so the same trailing-slash
            // rule for baseUrl applies.
            val url = configuration.baseUrl.plus("/Tracking/App/TrackingBundle")
            val response = httpClient.post(url) {
                contentType(ContentType.Application.Json)
                bearerAuth(token)
                setBody(bundle)
            }
            val responseType = TrackingBundle.Response::class
            // String and boolean bodies are read directly, anything else is parsed from the text
            if (responseType == String::class || responseType == Boolean::class) {
                Result.success(response.body<TrackingBundle.Response>())
            } else {
                val text = response.bodyAsText()
                runCatching {
                    // runCatching swallows a decode failure, so a tracking response body goes on
                    // to its own decode below.
                    val error = jsonNonstrict.decodeFromString<ErrorResponse?>(text)?.error
                    // A server error other than an unconfirmed active check-in fails the call
                    if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                        val message = I18n.get(ErrorCode.withValue(error.messageID), location, error.messageID)
                        return Result.error(Error(error.messageID, message))
                    }
                }
                // A body that does not decode as TrackingBundle.Response throws
                // SerializationException and becomes InvalidResponse with the CheckOut location.
                Result.success(jsonNonstrict.decodeFromString<TrackingBundle.Response>(text))
            }
        } catch (e: SocketTimeoutException) {
            belteriaLogger.error(e) { "Socket timeout" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (e: ConnectTimeoutException) {
            belteriaLogger.error(e) { "Connect timeout" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (e: HttpRequestTimeoutException) {
            belteriaLogger.error(e) { "Request timeout" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (e: IOException) {
            belteriaLogger.error(e) { "No internet connection" }
            Result.error(Error(ErrorCode.NoInternetConnection, location))
        } catch (e: SerializationException) {
            belteriaLogger.error(e) { "Invalid response" }
            Result.error(Error(ErrorCode.InvalidResponse, location))
        } catch (e: ResponseException) {
            // For example, 401 gives Unauthorized and 500 gives RequestFailed, both with the
            // CheckOut location and the status as the inner error.
            val cause = Error(e.response.status.value, e.message ?: "")
            val code = if (e.response.status == HttpStatusCode.Unauthorized) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }
            Result.error(Error(code, location, cause))
        } catch (th: Throwable) {
            belteriaLogger.error(th) { "Request failed" }
            // Null when the exception has no message, leaving RequestFailed without an inner
            // error.
            val cause = th.message?.let { Error(ErrorCode.UnknownError.code, it) }
            Result.error(Error(ErrorCode.RequestFailed, inner = cause))
        }
    }

}
