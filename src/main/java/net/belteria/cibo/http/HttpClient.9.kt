package net.belteria.cibo.http

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode

import java.io.IOException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.http.models.MyTickets
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

import unnamed.cl0
import unnamed.ri2
import unnamed.zq

/**
 * Sends ticket requests to configuration.baseUrl.
 */
class HttpClient(
    private val configuration: Configuration
) {
    private var httpClient: net.belteria.cibo.http.HttpClient
    /**
     * Every failure is returned as Result.error rather than thrown, so callers only need to
     * inspect the Result.
     */
    suspend fun getMyTickets(payload: MyTickets.Payload?, origin: String): Result<MyTickets.Response> {
        try {
            val response = httpClient.get(configuration.baseUrl + "/CiBo/CiCo/MyTickets") {
                cl0.e(this, zq.a.a())
                ri2.b(this, origin)
                setBody(payload)
            }
            // String and Boolean responses are returned as they are, without JSON decoding
            if (MyTickets.Response::class == String::class || MyTickets.Response::class == Boolean::class) {
                return Result.success(response.body<MyTickets.Response>())
            }
            val res = response.bodyAsText()
            try {
                // The body is first tried as an ErrorResponse. Only a non-null error whose
                // messageID is not the excepted code turns into Result.error.
                val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(res)
                // A body carrying the ActiveCheckInWithoutConfirmation code is not treated as a
                // failure; it falls through and is decoded as a ticket response.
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
            // If the body fits neither shape, the SerializationException raised here is caught
            // below and reported as InvalidResponse.
            return Result.success(
                jsonNonstrict.decodeFromString<MyTickets.Response>(
                    res
                )
            )
        } catch (c: HttpRequestTimeoutException) {
            getBelteriaLogger().error(c) { "Request timed out" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestTimeOut,
                    message = null
                )
            )
        } catch (c: ConnectTimeoutException) {
            // The timeout catches must stay above the IOException catch, because these timeout
            // types are IOExceptions and would otherwise be reported as NoInternetConnection.
            getBelteriaLogger().error(c) { "Connection timed out" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestTimeOut,
                    message = null
                )
            )
        } catch (c: SocketTimeoutException) {
            getBelteriaLogger().error(c) { "Socket timed out" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestTimeOut,
                    message = null
                )
            )
        } catch (c: IOException) {
            getBelteriaLogger().error(c) { "No internet connection" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.NoInternetConnection,
                    message = null
                )
            )
        } catch (c: SerializationException) {
            getBelteriaLogger().error(c) { "Invalid response" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.InvalidResponse,
                    message = null
                )
            )
        } catch (c: ResponseException) {
            // The HTTP status and message are kept as the underlying error, while the outer code
            // only tells 401 apart from other failures.
            val error = net.belteria.cibo.Error(
                code = c.response.status.value,
                message = c.message ?: ""
            )
            return Result.error(
                net.belteria.cibo.Error(
                    code = if (c.response.status == HttpStatusCode.Unauthorized) ErrorCode.Unauthorized else ErrorCode.RequestFailed,
                    message = null,
                    underlyingError = error
                )
            )
        } catch (e: Throwable) {
            getBelteriaLogger().error(e) { "Request failed" }
            return Result.error(
                net.belteria.cibo.Error(
                    code = ErrorCode.RequestFailed,
                    underlyingError = e.message?.let {
                        // An underlying error is attached only when the exception has a message.
                        net.belteria.cibo.Error(
                            code = ErrorCode.UnknownError.code,
                            message = it
                        )
                    }
                )
            )
        }
    }
}
