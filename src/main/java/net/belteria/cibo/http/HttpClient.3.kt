package net.belteria.cibo.http

import net.belteria.cibo.http.HttpClient as KtorClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import java.io.IOException
import kotlin.reflect.KClass

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

internal class HttpClient(
    private val configuration: Configuration,
) {

    private var httpClient: KtorClient = KtorClient()

    /**
     * Posts the check-out and maps every failure to Result.error, so callers never get an
     * exception from the request itself. Timeouts, lost connection, unreadable JSON and HTTP
     * errors each get their own ErrorCode.
     */
    suspend fun checkOut(payload: CheckOut.Payload, token: String): Result<CheckOut.Response> {
        val location = ErrorLocation.CheckOut
        return try {
            val httpResponse = httpClient.request {
                url("${configuration.baseUrl}/CiBo/CiCo/CheckOut")
                contentType(ContentType.Application.Json)
                bearerAuth(token)
                setBody(payload)
                timeout {
                    // Applies only to this request; the Duration is cut to whole milliseconds.
                    requestTimeoutMillis = configuration.checkInOutTimeOut.inWholeMilliseconds
                }
                method = HttpMethod.Post
            }

            val responseType: KClass<*> = CheckOut.Response::class
            when (responseType) {
                String::class, Boolean::class -> Result.success(httpResponse.body<CheckOut.Response>())
                else -> {
                    val response = httpResponse.bodyAsText()

                    // The service may report an error inside the response body
                    runCatching {
                        // Any failure decoding the body as ErrorResponse is swallowed by
                        // runCatching, and the body is then read as a normal response.
                        val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(response)
                        val error = errorResponse?.error
                        // An ActiveCheckInWithoutConfirmation error is not treated as a failure;
                        // that body falls through to the success decode below.
                        if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                            val code = ErrorCode.withValue(error.messageID)
                            // Returns from checkOut itself and skips the success decode.
                            return Result.error(
                                net.belteria.cibo.Error(
                                    error.messageID,
                                    I18n.get(code, location, error.messageID)
                                )
                            )
                        }
                    }
                    // If this decode fails, the SerializationException handler reports
                    // InvalidResponse.
                    Result.success(jsonNonstrict.decodeFromString<CheckOut.Response>(response))
                }
            }
        } catch (e: HttpRequestTimeoutException) {
            // These timeout handlers must stay ahead of the IOException one. Ktor's timeout
            // exceptions are IOException subtypes and would otherwise be reported as
            // NoInternetConnection.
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
        } catch (e: Throwable) {
            belteriaLogger.error(e) { "request failed" }
            Result.error(
                net.belteria.cibo.Error(
                    ErrorCode.RequestFailed,
                    cause = e.message?.let { net.belteria.cibo.Error(ErrorCode.UnknownError.code, it) }
                )
            )
        }
    }
}
