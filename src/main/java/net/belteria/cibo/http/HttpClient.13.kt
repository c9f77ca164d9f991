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
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.http.models.TrackingBundle
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.logger.Logger
import net.belteria.common.util.jsonNonstrict
import net.belteria.tracking.Bundle

// Sends the tracking bundle to the server and maps the response or any failure to a result.
class HttpClient(private val configuration: Configuration) {

    internal val belteriaLogger: Logger by belteria("HttpClient")

    private var httpClient: KtorHttpClient

    suspend fun postTrackingBundle(
        bundle: Bundle?,
        token: String,
    ): Result<TrackingBundle.Response> {
        val location = ErrorLocation.CheckOut
        return try {
            // The path begins with a slash, so a baseUrl ending in one yields a double slash.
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
                // runCatching swallows any failure to read the body as an ErrorResponse, so a
                // plain success body falls through to the decode below.
                runCatching {
                    val error = jsonNonstrict.decodeFromString<ErrorResponse?>(text)?.error
                    // A server error other than an unconfirmed active check-in fails the call
                    if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                        val message = I18n.get(ErrorCode.withValue(error.messageID), location, error.messageID)
                        // runCatching is inline, so this return leaves postTrackingBundle at once
                        // rather than only the lambda.
                        return Result.error(Error(error.messageID, message))
                    }
                }
                // A body that fits neither shape throws SerializationException here, which maps to
                // InvalidResponse.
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
            // The HTTP status is kept as the cause. A null message becomes an empty string, and
            // this branch does not log.
            val cause = Error(e.response.status.value, e.message ?: "")
            val code = if (e.response.status == HttpStatusCode.Unauthorized) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }
            Result.error(Error(code, location, cause))
        } catch (th: Throwable) {
            belteriaLogger.error(th) { "Request failed" }
            // A cause is attached only when the throwable has a message. No location is passed
            // here.
            val cause = th.message?.let { Error(ErrorCode.UnknownError.code, it) }
            Result.error(Error(ErrorCode.RequestFailed, cause = cause))
        }
    }
}
