package net.belteria.cibo.http

import java.io.IOException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.Entitlement
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

import unnamed.am0
import unnamed.de2
import unnamed.dk0
import unnamed.dl0
import unnamed.gm0
import unnamed.hm0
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

class HttpClient {
    private val configuration: Configuration

    private var httpClient: dk0

    /**
     * Every failure, including unexpected ones, is returned as a Result error rather than thrown.
     */
    suspend fun getEntitlement(testCode: String): Result<Entitlement.Response> {
        try {
            val request = ol0()
            rl0.b(request, configuration.baseUrl + "/CiBo/CiCo/Entitlement")
            ri2.b(request, testCode)
            request.n(dl0.b.b())
            val response = gm0(request, httpClient).c()

            // Plain text and boolean results are read from the body as they are
            val responseClass: KClass<*> = Entitlement.Response::class
            if (responseClass == String::class || responseClass == Boolean::class) {
                val type = typeOf<Entitlement.Response>()
                return Result.success(
                    response.o().a(od2.c(de2.f(type), Entitlement.Response::class, type)) as Entitlement.Response
                )
            }

            val body = am0.b(response)

            // An error in the body fails the call, unless it only asks to confirm an active check-in
            runCatching {
                val errorResponse = jsonNonstrict.c(vd.u(ErrorResponse.serializer()), body)
                val error = errorResponse?.error
                // An ActiveCheckInWithoutConfirmation error falls through and is parsed as a
                // successful entitlement.
                if (error != null && error.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                    val errorCode = ErrorCode.withValue(error.messageID)
                    return Result.error(
                        net.belteria.cibo.Error(
                            error.messageID,
                            I18n.get(errorCode, null, error.messageID),
                        )
                    )
                }
            }
            return Result.success(jsonNonstrict.c(Entitlement.Response.serializer(), body))
        } catch (timeExc: s22) {
            belteriaLogger.error(timeExc) { "Socket timeout" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, null))
        } catch (timeExc: op) {
            belteriaLogger.error(timeExc) { "Connect timeout" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, null))
        } catch (timeExc: vl0) {
            belteriaLogger.error(timeExc) { "Request timeout" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestTimeOut, null))
        } catch (io: IOException) {
            belteriaLogger.error(io) { "No internet connection" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.NoInternetConnection, null))
        } catch (jsonParse: ty1) {
            belteriaLogger.error(jsonParse) { "Invalid response" }
            return Result.error(net.belteria.cibo.Error(ErrorCode.InvalidResponse, null))
        } catch (responseException: kr1) {
            val cause = net.belteria.cibo.Error(responseException.a().f().z0(),
                responseException.message ?: "")

            // Only this one response value maps to Unauthorized. Every other response failure
            // becomes RequestFailed, with the response details kept as the cause.
            val code = if (responseException.a().f() == hm0.o.V()) {
                ErrorCode.Unauthorized
            } else {
                ErrorCode.RequestFailed
            }

            return Result.error(net.belteria.cibo.Error(
                code,
                null,
                cause
            ))
        } catch (throwable: Throwable) {
            belteriaLogger.error(throwable) { "Unexpected error" }
            // The cause is null when the throwable has no message.
            val cause: net.belteria.cibo.Error? = throwable.message?.let {
                net.belteria.cibo.Error(ErrorCode.UnknownError.code, it)
            }

            return Result.error(net.belteria.cibo.Error(ErrorCode.RequestFailed, cause = cause))
        }
    }

}
