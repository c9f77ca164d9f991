package net.belteria.cibo.http

import java.io.IOException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.CheckIn
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

import unnamed.am0
import unnamed.cl0
import unnamed.de2
import unnamed.dk0
import unnamed.dl0
import unnamed.gm0
import unnamed.hm0
import unnamed.ia1
import unnamed.id1
import unnamed.km0
import unnamed.kr1
import unnamed.od2
import unnamed.ol0
import unnamed.op
import unnamed.ri2
import unnamed.rl0
import unnamed.s22
import unnamed.ty1
import unnamed.vd
import unnamed.vl0
import unnamed.zq

internal class HttpClient(
    private val configuration: Configuration,
) {

    /**
     * Must be assigned before checkIn runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var httpClient: dk0

    suspend fun checkIn(
        payload: CheckIn.Payload,
        requestId: String,
    ): Result<CheckIn.Response> {
        val location = ErrorLocation.CheckIn
        return try {
            val builder = ol0()
            // The path is appended as is, so a baseUrl ending in "/" yields a double slash.
            rl0.b(builder, "${configuration.baseUrl}/CiBo/CiCo/CheckIn")
            cl0.e(builder, zq.a.a.a())
            ri2.b(builder, requestId)
            // Body and its type info; prepared content is sent as it is
            val body: Any? = payload
            if (body == null) {
                builder.j(ia1.a)
                val type = typeOf<CheckIn.Payload>()
                builder.k(od2.c(de2.f(type), CheckIn.Payload::class, type))
            } else if (body is id1) {
                builder.j(body)
                builder.k(null)
            } else {
                builder.j(body)
                val type = typeOf<CheckIn.Payload>()
                builder.k(od2.c(de2.f(type), CheckIn.Payload::class, type))
            }
            // inWholeMilliseconds truncates, so a 1.5 s timeout becomes 1500 and 0.9 ms becomes 0.
            km0.e(builder) { it.g(configuration.checkInOutTimeOut.inWholeMilliseconds) }
            builder.n(dl0.b.e())
            val response = gm0(builder, httpClient).c()
            val responseClass: KClass<*> = CheckIn.Response::class
            if (responseClass == String::class || responseClass == Boolean::class) {
                // Plain values are read straight from the call
                val type = typeOf<CheckIn.Response>()
                Result.success(response.o().a(od2.c(de2.f(type), CheckIn.Response::class, type)) as CheckIn.Response)
            } else {
                val text = am0.b(response)
                // An error in the body fails the call, unless it only reports an unconfirmed active check-in
                runCatching {
                    // If the text does not parse as an ErrorResponse, runCatching swallows that
                    // failure and the body is then parsed as a CheckIn.Response.
                    val error = jsonNonstrict.c(vd.u(ErrorResponse.serializer()), text)?.error
                    if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                        val code = ErrorCode.withValue(error.messageID)
                        val message = I18n.get(code, location, error.messageID)
                        // This return leaves checkIn itself, not just the lambda, because
                        // runCatching is inline.
                        return Result.error(Error(error.messageID, message))
                    }
                }
                Result.success(jsonNonstrict.c(CheckIn.Response.serializer(), text))
            }
        } catch (ex: s22) {
            getBelteriaLogger().error(ex) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (ex: op) {
            getBelteriaLogger().error(ex) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (ex: vl0) {
            getBelteriaLogger().error(ex) { "Request timed out" }
            Result.error(Error(ErrorCode.RequestTimeOut, location))
        } catch (ex: IOException) {
            getBelteriaLogger().error(ex) { "No internet connection" }
            Result.error(Error(ErrorCode.NoInternetConnection, location))
        } catch (ex: ty1) {
            getBelteriaLogger().error(ex) { "Invalid response" }
            Result.error(Error(ErrorCode.InvalidResponse, location))
        } catch (ex: kr1) {
            // Not logged; the exception message, or an empty string, is kept as the underlying
            // error.
            val underlying = Error(ex.a().f().z0(), ex.message ?: "")
            // Only that one value maps to Unauthorized; every other value maps to RequestFailed.
            val code = if (ex.a().f() == hm0.o.V()) ErrorCode.Unauthorized else ErrorCode.RequestFailed
            Result.error(Error(code, location, underlying))
        } catch (ex: Throwable) {
            getBelteriaLogger().error(ex) { "Request failed" }
            // With no message there is no underlying error.
            val underlying = ex.message?.let { Error(ErrorCode.UnknownError.code, it) }
            Result.error(Error(ErrorCode.RequestFailed, underlyingError = underlying))
        }
    }

}
