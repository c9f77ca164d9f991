package net.belteria.cibo.http

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.io.IOException
import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.CiBoTicketDetails
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

internal class HttpClient(
    private val configuration: Configuration,
) {
    private var httpClient: net.belteria.cibo.http.HttpClient = HttpClientFactory.httpClient(
        withSSLpinning = true,
        logHttpCall = configuration.debug
    )

    suspend fun getCiBoTicketDetails(
        payload: CiBoTicketDetails.Payload,
        token: String
    ): Result<CiBoTicketDetails.Response> {
        try {
            val httpResponse = httpClient.get("${configuration.baseUrl}/CiBo/CiCo/CiBoTicketDetails") {
                contentType(ContentType.Application.Json)
                bearerAuth(token)
                setBody(payload)
            }

            // String and Boolean responses are read directly, anything else is parsed from the body text
            val responseClass: KClass<*> = CiBoTicketDetails.Response::class
            if (responseClass == String::class || responseClass == Boolean::class) {
                return Result.success(httpResponse.body<CiBoTicketDetails.Response>())
            }

            val body = httpResponse.bodyAsText()

            // Failures to decode the body as an ErrorResponse are swallowed here, so the body
            // falls through and is decoded as a ticket-details response. The return inside the
            // lambda exits getCiBoTicketDetails directly.
            runCatching {
                val error = jsonNonstrict.decodeFromString<ErrorResponse?>(body)?.error
                // An ActiveCheckInWithoutConfirmation error is not a failure: its body is decoded
                // as a normal response below.
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val errorCode = ErrorCode.withValue(error.messageID)
                    val message = I18n.get(errorCode, null, error.messageID)
                    return Result.error(Error(error.messageID, message))
                }
            }
            // A SerializationException thrown here is reported as InvalidResponse by the handler
            // below.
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
            // Only HTTP 401 maps to Unauthorized; every other status becomes RequestFailed, with
            // the status code kept in the underlying error.
            val errorCode = if (exception.response.status == HttpStatusCode.Unauthorized) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }
            return Result.error(Error(errorCode, null, underlyingError))
        } catch (exception: Throwable) {
            belteriaLogger.error(exception) { "Request failed" }
            val message = exception.message
            // The underlying error is attached only when the exception carries a message.
            val underlyingError = if (message != null) Error(ErrorCode.UnknownError.code, message) else null
            return Result.error(Error(ErrorCode.RequestFailed, underlyingError = underlyingError))
        }
    }
}
