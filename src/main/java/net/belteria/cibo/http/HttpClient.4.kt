package net.belteria.cibo.http

import net.belteria.cibo.http.HttpClient as KtorHttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.CheckInConfirmed
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

class HttpClient(
    private val configuration: Configuration,
) {

    private var httpClient: KtorHttpClient

    suspend fun confirmCheckIn(payload: CheckInConfirmed.Payload, token: String): Result<CheckInConfirmed.Response> {
        val location = ErrorLocation.CheckIn
        return try {
            // Reads the property once, so the whole request uses one client instance.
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
            val body = response.bodyAsText()
            // An error object in the body is reported as failure, except for an active check-in awaiting confirmation.
            runCatching {
                val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(body)
                val error = errorResponse?.error
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val code = ErrorCode.withValue(error.messageID)
                    val message = I18n.get(code, location, error.messageID)
                    // runCatching is inline, so this return exits confirmCheckIn. An exception
                    // thrown in this block is swallowed, and the body is then decoded as a
                    // Response.
                    return Result.error(Error(error.messageID, message))
                }
            }
            // A body that fits neither an error object nor a Response throws
            // SerializationException here and becomes InvalidResponse.
            Result.success(jsonNonstrict.decodeFromString<CheckInConfirmed.Response>(body))
        } catch (e: SocketTimeoutException) {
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
            val errorBody = e.message.orEmpty()
            val errorCode = if (e.response.status == HttpStatusCode.Unauthorized) { ErrorCode.Unauthorized } else { ErrorCode.RequestFailed }
            return Result.error(Error(code = errorCode, location = location, cause = Error(e.response.status.value, errorBody)))
        } catch (e: Throwable) {
            belteriaLogger.error(e) { "" }
            Result.error(
                Error(
                    code = ErrorCode.RequestFailed,
                    cause = e.message?.let { Error(ErrorCode.UnknownError.code, it) },
                ),
            )
        }
    }
}
