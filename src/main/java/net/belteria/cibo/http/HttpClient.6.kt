package net.belteria.cibo.http

import java.io.IOException
import kotlin.reflect.KClass

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString

import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.BestPrice
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

import unnamed.ri2

class HttpClient(private val configuration: Configuration) {

    private var httpClient: net.belteria.cibo.http.HttpClient

    /**
     * Posts the payload to the BestPrice endpoint. Every thrown exception is caught and returned
     * as Result.error, mapped to an ErrorCode.
     */
    suspend fun getBestPrice(payload: BestPrice.Payload, clientVersion: String): Result<BestPrice.Response> {
        try {
            val response = httpClient.post {
                val url = "${configuration.getBaseUrl()}/CiBo/CiCo/BestPrice"

                url(url)
                contentType(ContentType.Application.Json)
                ri2.b(this, clientVersion)
                setBody(payload)
            }

            // String and Boolean bodies are read directly, without JSON decoding
            val responseClass: KClass<*> = BestPrice.Response::class
            if (responseClass == String::class || responseClass == Boolean::class) {
                val result = response.body<BestPrice.Response>()

                return Result.success(result)
            }

            val text = response.bodyAsText()

            // A body carrying an error object becomes a failure, unless it is an active check-in awaiting confirmation
            runCatching {
                // Any parse failure here is swallowed by runCatching and the text is then decoded
                // as a BestPrice.Response. The return inside this lambda leaves getBestPrice
                // itself.
                val errorResponse = jsonNonstrict.decodeFromString<ErrorResponse?>(text)
                val error = errorResponse?.error
                // An ActiveCheckInWithoutConfirmation error is not treated as a failure, so that
                // body is still decoded and returned as a success.
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val code = ErrorCode.withValue(error.messageID)
                    val message = I18n.get(code, null, error.messageID)
                    return Result.error(Error(error.messageID, message))
                }
            }

            return Result.success(jsonNonstrict.decodeFromString<BestPrice.Response>(text))
        } catch(exception: HttpRequestTimeoutException) {
            getBelteriaLogger().error(exception) { "HttpRequestTimeoutException" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch(exception: ConnectTimeoutException) {
            getBelteriaLogger().error(exception) { "ConnectTimeoutException" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch(exception: SocketTimeoutException) {
            getBelteriaLogger().error(exception) { "SocketTimeoutException" }
            return Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch(exception: IOException) {
            getBelteriaLogger().error(exception) { "IOException" }
            return Result.error(Error(ErrorCode.NoInternetConnection, null))
        } catch(exception: NoTransformationFoundException) {
            getBelteriaLogger().error(exception) { "NoTransformationFoundException" }
            return Result.error(Error(ErrorCode.InvalidResponse, null))
        } catch(exception: ClientRequestException) {
            // The raw status code and message are kept as the parent error. Only 401 maps to
            // Unauthorized; every other status maps to RequestFailed.
            val error = Error(exception.response.status.value, exception.message ?: "")
            val errorCode = if(exception.response.status == HttpStatusCode.Unauthorized) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }

            return Result.error(Error(errorCode, null, error))
        } catch (otherException: Throwable) {
            getBelteriaLogger().error(otherException) { "Unexpected Throwable" }

            return Result.error(
                Error(
                    ErrorCode.RequestFailed,
                    parentError = otherException.message?.let { Error(ErrorCode.UnknownError.code, it) }
                )
            )
        }
    }
}
