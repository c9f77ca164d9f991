package net.belteria.cibo.http

import net.belteria.cibo.http.HttpClient as KtorHttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.http.models.OrderWindow
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

class HttpClient(
    configuration: Configuration,
) {

    private val configuration: Configuration = configuration

    private lateinit var httpClient: KtorHttpClient

    /**
     * Requests the order windows and turns the response, or any failure, into a Result.
     */
    suspend fun getOrderWindows(
        payload: OrderWindow.Payload?,
        accessToken: String,
    ): Result<OrderWindow.Response> {

        // Read only in the catch-all below, as the cause when the exception has no message.
        var httpStatusError: Error? = null

        try {
            val response = httpClient.post(configuration.baseUrl + "/CiBo/CiCo/OrderWindow") {
                contentType(ContentType.Application.Json)
                authorize(accessToken)
                setBody(payload)
            }

            // String and Boolean bodies are read directly; other types are decoded from the text
            return when (OrderWindow.Response::class) {
                String::class, Boolean::class -> Result.success(response.body<OrderWindow.Response>())
                else -> {
                    val text = response.bodyAsText()

                    // Decode error response
                    try {
                        val nativeError =
                            jsonNonstrict.decodeFromString(
                                ErrorResponse.serializer().nullable,
                                text,
                            )
                        // A body that is not an ErrorResponse makes this decode throw, which is
                        // swallowed, so the text is then decoded as a normal response.
                        // ActiveCheckInWithoutConfirmation is not treated as an error and also
                        // falls through to that decoding.
                        nativeError?.error?.let { errorResponse ->
                            if (errorResponse.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                                // The raw messageID stays the Error code; the mapped ErrorCode
                                // only selects the localized message.
                                val code = ErrorCode.withValue(errorResponse.messageID)
                                val errorMsg = I18n.get(code, null, errorResponse.messageID)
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

            // Only 401 maps to Unauthorized; any other status becomes RequestFailed, with the HTTP
            // status value kept as the cause code.
            val errorCode =
                if (re.response.status == HttpStatusCode.Unauthorized)
                    ErrorCode.Unauthorized
                else
                    ErrorCode.RequestFailed

            // A missing exception message becomes an empty string.
            val cause = Error(code = re.response.status.value, message = re.message ?: "")

            return Result.error(
                Error(
                    code = errorCode,
                    message = null,
                    cause = cause,
                ),
            )
        } catch (ste: SocketTimeoutException) {
            // Timeouts are caught before IOException so that a timeout which is also an
            // IOException is reported as RequestTimeOut, not NoInternetConnection.
            belteriaLogger.error(ste) { "Socket timeout" }

            return Result.error(
                Error(
                    code = ErrorCode.RequestTimeOut,
                    message = null,
                ),
            )
        } catch (rte: HttpRequestTimeoutException) {
            belteriaLogger.error(rte) { "Request timeout" }

            return Result.error(
                Error(
                    code = ErrorCode.RequestTimeOut,
                    message = null,
                ),
            )
        } catch (cte: ConnectTimeoutException) {
            belteriaLogger.error(cte) { "Connect timeout" }

            return Result.error(
                Error(
                    code = ErrorCode.RequestTimeOut,
                    message = null,
                ),
            )
        } catch (ioe: IOException) {
            belteriaLogger.error(ioe) { "No internet connection" }

            return Result.error(
                Error(
                    code = ErrorCode.NoInternetConnection,
                    message = null,
                ),
            )
        } catch (ise: SerializationException) {
            // Reached when the final response decode fails; failures of the error-response decode
            // are swallowed above and never get here.
            belteriaLogger.error(ise) { "Invalid response" }

            return Result.error(
                Error(
                    code = ErrorCode.InvalidResponse,
                    message = null,
                ),
            )
        } catch (t: Throwable) {
            belteriaLogger.error(t) { "Request failed" }

            // The exception message, if any, becomes the cause under UnknownError; otherwise
            // httpStatusError is used.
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
                    cause = cause,
                ),
            )
        }
    }
}
