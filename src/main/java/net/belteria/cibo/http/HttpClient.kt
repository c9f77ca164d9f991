package net.belteria.cibo.http

import java.io.IOException

import net.belteria.cibo.http.HttpClient as KtorHttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString

import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.Context
import net.belteria.common.util.jsonNonstrict

import unnamed.s22

class HttpClient internal constructor(private val configuration: Configuration, context: Context) {

    private lateinit var httpClient : KtorHttpClient

    init {
        httpClient = KtorHttpClient {

            followRedirects = true

            install(Logging) {
                level = httpClientLogging(this@HttpClient)
                logger = Logger.DEFAULT
            }

            install(HttpTimeout)

            install(DefaultRequest) {
                // Every request defaults to a JSON content type unless it sets its own.
                contentType(ContentType.Application.Json)
            }

            install(ContentNegotiation) {
                serializeJson(context)
            }
        }
    }

    /**
     * Runs the request and turns the outcome into a Result, so every exception from sending or
     * decoding comes back as Result.error instead of propagating.
     */
    private suspend inline fun <reified T> handleResponse(
        location: ErrorLocation? = null,
        request: () -> HttpResponse
    ): Result<T> {
        return try {
            val response = request()

            val clazz = T::class
            when (clazz) {
                // String and Boolean bodies are returned as they are, without checking for an
                // error envelope.
                String::class, Boolean::class -> {
                    val body = response.body<T>()
                    Result.success(body)
                }
                else -> {
                    val text = response.bodyAsText()
                    // Bodies that do not parse as an ErrorResponse are ignored here and decoded as
                    // T below.
                    runCatching {
                        val errorResponse = jsonNonstrict.decodeFromString(ErrorResponse.serializer().nullable, text)

                        errorResponse?.error?.let { error ->
                            // ActiveCheckInWithoutConfirmation is decoded as a regular payload below

                            if(error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code){
                                // Non-local return: this exits handleResponse, so the payload
                                // decode below is skipped.
                                return Result.error(
                                    Error(
                                        error.messageID,
                                        I18n.get(ErrorCode.withValue(error.messageID), location, error.messageID)
                                    )
                                )
                            }
                        }
                    }
                    // If this decode fails, the Throwable clause reports RequestFailed.
                    return Result.success(jsonNonstrict.decodeFromString<T>(text))
                }
            }
        } catch (cause: s22) {
            belteriaLogger.error(cause) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location = location))
        } catch (cause: HttpRequestTimeoutException) {
            belteriaLogger.error(cause) { "Request timed out (HttpRequestTimeoutException)" }
            Result.error(Error(ErrorCode.RequestTimeOut, location = location))
        } catch (cause: ConnectTimeoutException) {
            belteriaLogger.error(cause) { "Request timed out (ConnectTimeoutException)" }
            Result.error(Error(ErrorCode.RequestTimeOut, location = location))
        } catch (cause: IOException) {
            belteriaLogger.error(cause) { "Failed connect to host" }
            Result.error(Error(ErrorCode.NoInternetConnection, location = location))
        } catch (cause: NoTransformationFoundException) {
            belteriaLogger.error(cause) { "No transformation found" }
            Result.error(Error(ErrorCode.InvalidResponse, location = location))
        } catch (cause: ResponseException) {
            // Keeps the HTTP status and the message as the underlying error for both branches
            // below.
            val ser = Error(
                cause.response.status.value,
                cause.message ?: ""
            )

            val error =
                if (cause.response.status == HttpStatusCode.Unauthorized) {
                    Error(
                        ErrorCode.Unauthorized,
                        ser = ser,
                        location = location
                    )
                } else {
                    Error(
                        ErrorCode.RequestFailed,
                        ser = ser,
                        location = location,
                    )
                }
            return Result.error(error)
        } catch (cause: Throwable) {
            belteriaLogger.error(cause) { "Request failed" }

            // With no message, the RequestFailed error has no underlying error.
            val error = if (cause.message != null) {
                Error(ErrorCode.UnknownError.code, cause.message!!)
            } else {
                null
            }

            return Result.error(
                Error(
                    ErrorCode.RequestFailed, ser = error
                )
            )
        }
    }

}
