package net.belteria.cibo.http

import java.io.IOException

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString

import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.AttributeList
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

import unnamed.op
import unnamed.ri2
import unnamed.s22
import unnamed.ty1
import unnamed.vl0

class HttpClient {

    private val configuration: Configuration
    private var httpClient: net.belteria.cibo.http.HttpClient

    suspend fun getAttributeList(payload: AttributeList.Payload, accessToken: String): Result<AttributeList.Response> {
        return try {
            val httpResponse = httpClient.post(configuration.baseUrl + "/CiBo/CiCo/AttributeList") {
                contentType(ContentType.Application.Json)
                ri2.b(this, accessToken)
                setBody(payload)
            }
            // String and Boolean responses are read straight from the body; any other type is read
            // as text first so an error body can be checked before decoding.
            if (AttributeList.Response::class == String::class || AttributeList.Response::class == Boolean::class) {
                Result.success(httpResponse.body<AttributeList.Response>())
            } else {
                val text = httpResponse.bodyAsText()
                // A body holding an error other than ActiveCheckInWithoutConfirmation is returned as that error
                runCatching {
                    val error = jsonNonstrict.decodeFromString<ErrorResponse?>(text)?.error
                    if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                        val code = ErrorCode.withValue(error.messageID)
                        val message = I18n.get(code, null, error.messageID)
                        // runCatching is inline, so this return leaves getAttributeList itself. A
                        // body that is not an ErrorResponse fails quietly here and falls through
                        // to the normal decode.
                        return Result.error(Error(error.messageID, message))
                    }
                }
                // If this decode fails, the exception goes to the handlers below.
                Result.success(jsonNonstrict.decodeFromString<AttributeList.Response>(text))
            }
        } catch (e: s22) {
            getBelteriaLogger().error(e) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (e: op) {
            getBelteriaLogger().error(e) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (e: vl0) {
            getBelteriaLogger().error(e) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, null))
        } catch (e: IOException) {
            getBelteriaLogger().error(e) { "No internet connection" }
            Result.error(Error(ErrorCode.NoInternetConnection, null))
        } catch (e: ty1) {
            getBelteriaLogger().error(e) { "Invalid response" }
            Result.error(Error(ErrorCode.InvalidResponse, null))
        } catch (e: ResponseException) {
            // The HTTP status value and message are kept as a nested error. Only 401 maps to
            // Unauthorized.
            val error = Error(e.response.status.value, e.message ?: "")
            val code: ErrorCode = if (e.response.status == HttpStatusCode.Unauthorized)
                ErrorCode.Unauthorized else ErrorCode.RequestFailed
            Result.error(Error(code, null, error))
        } catch (t: Throwable) {
            getBelteriaLogger().error(t) { "Request failed" }
            Result.error(
                Error(
                    ErrorCode.RequestFailed,
                    error = t.message?.let {
                        Error(
                            code = ErrorCode.UnknownError.code,
                            message = it
                        )
                    }
                )
            )
        }
    }

}
