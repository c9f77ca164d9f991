package net.belteria.cibo.http

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict
import net.belteria.cibo.http.HttpClient as KtorHttpClient

class HttpClient(
    private val configuration: Configuration
) {

    private var httpClient: KtorHttpClient

    suspend fun getServiceHostInfo(): Result<String> = handleResponse {
        httpClient.get("${configuration.baseUrl}/ServiceHost/Info").body()
    }

    private suspend inline fun <reified T> handleResponse(block: HttpClient.() -> HttpResponse): Result<T> =
        try {
            val response = block()
            // String and Boolean bodies are returned as-is, so they are never checked for a
            // service error.
            if (T::class == String::class || T::class == Boolean::class) {
                Result.success(response.body<T>())
            } else {
                val text = response.bodyAsText()
                // A body carrying a service error is reported as a failure; anything unparsable falls through.
                runCatching {
                    val serviceError = jsonNonstrict.decodeFromString<ErrorResponse?>(text)?.error
                    // ActiveCheckInWithoutConfirmation is not treated as a failure, so that body
                    // still goes on to be decoded as T.
                    if (serviceError != null && serviceError.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                        val code = ErrorCode.withValue(serviceError.messageID)
                        // Because runCatching is inline, this return leaves handleResponse itself,
                        // not just the lambda.
                        return Result.error(
                            Error(serviceError.messageID, I18n.get(code, null, serviceError.messageID))
                        )
                    }
                }
                // If the text does not decode as T, the SerializationException is reported as
                // InvalidResponse.
                Result.success(jsonNonstrict.decodeFromString<T>(text))
            }
        } catch (ex: SocketTimeoutException) {
            belteriaLogger.error(ex) {
                "Socket timeout"
            }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (ex: ConnectTimeoutException) {
            belteriaLogger.error(ex) {
                "Connect timeout"
            }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (ex: HttpRequestTimeoutException) {
            belteriaLogger.error(ex) {
                "Request timeout"
            }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (ex: IOException) {
            belteriaLogger.error(ex) {
                "No internet connection"
            }
            Result.error(Error(ErrorCode.NoInternetConnection, null))
        } catch (ex: SerializationException) {
            belteriaLogger.error(ex) {
                "Invalid response"
            }
            Result.error(Error(ErrorCode.InvalidResponse, null))
        } catch (ex: ResponseException) {
            // The HTTP status becomes the cause's code, and a null message becomes an empty
            // string. A 401 maps to Unauthorized; any other status maps to RequestFailed.
            val cause = Error(ex.response.status.value, ex.message ?: "")
            val code = if (ex.response.status == HttpStatusCode.Unauthorized) ErrorCode.Unauthorized else ErrorCode.RequestFailed
            Result.error(Error(code, null, cause))
        } catch (ex: Throwable) {

            belteriaLogger.error(ex) {
                "Request failed"
            }
            // A cause is attached only when the exception has a message.
            Result.error(Error(ErrorCode.RequestFailed, cause = ex.message?.let { Error(ErrorCode.UnknownError.code, it) }))
        }

}
