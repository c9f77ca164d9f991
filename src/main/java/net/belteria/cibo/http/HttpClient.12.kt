package net.belteria.cibo.http

import java.io.IOException
import kotlin.reflect.typeOf

import net.belteria.cibo.Error
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.ErrorResponse
import net.belteria.cibo.http.models.TicketDetails
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.util.error
import net.belteria.common.util.jsonNonstrict

import unnamed.am0
import unnamed.cl0
import unnamed.de2
import unnamed.dk0
import unnamed.dl0
import unnamed.ek0
import unnamed.gm0
import unnamed.hm0
import unnamed.ia1
import unnamed.id1
import unnamed.kr1
import unnamed.nd2
import unnamed.od2
import unnamed.ol0
import unnamed.op
import unnamed.qr1
import unnamed.ri2
import unnamed.rl0
import unnamed.s22
import unnamed.ty1
import unnamed.vd
import unnamed.vl0
import unnamed.wl0
import unnamed.zq

public class HttpClient private constructor(private val configuration: Configuration) {

    private var httpClient: dk0 = createHttpClient(null)

    public suspend fun getTicketDetails(ticketDetailsPayload: TicketDetails.Payload?, token: String?): qr1<TicketDetails.Response> {
        return try {
            val builder = ol0()
            rl0.b(builder, "${configuration.baseUrl}/CiBo/CiCo/TicketDetails")
            cl0.e(builder, zq.a.a.a())
            ri2.b(builder, token)

            // Body and its type info; outgoing content is passed through without type info
            if (ticketDetailsPayload == null) {
                builder.j(ia1.a)
                val payloadType = typeOf<TicketDetails.Payload>()
                builder.k(od2.c(de2.f(payloadType), TicketDetails.Payload::class, payloadType))
            } else if ((ticketDetailsPayload as Any) is id1) {
                builder.j(ticketDetailsPayload)
                builder.k(null)
            } else {
                builder.j(ticketDetailsPayload)
                val payloadType = typeOf<TicketDetails.Payload>()
                builder.k(od2.c(de2.f(payloadType), TicketDetails.Payload::class, payloadType))
            }
            builder.n(dl0.b.e())

            val httpResponse: wl0 = gm0(builder, httpClient).c()
            when (TicketDetails.Response::class) {
                String::class, Boolean::class -> {
                    val call: ek0 = httpResponse.o()
                    val responseType = typeOf<TicketDetails.Response>()
                    val typeInfo: nd2 = od2.c(de2.f(responseType), TicketDetails.Response::class, responseType)
                    qr1.b(call.a(typeInfo) as TicketDetails.Response)
                }

                else -> {
                    val bodyString = am0.b(httpResponse)
                    // The server may report an error inside the response body
                    try {
                        val response = jsonNonstrict.c(
                            vd.u(ErrorResponse.serializer()),
                            bodyString
                        )

                        response?.error?.let { errorResponse ->
                            if (errorResponse.messageID != ErrorCode.ActiveCheckInWithoutConfirmation.code) {
                                val code = ErrorCode.withValue(errorResponse.messageID)
                                val errorMessage = I18n.get(code, null, errorResponse.messageID)
                                // This non-local return leaves getTicketDetails directly, so the
                                // ticket response parse below never runs for a reported error.
                                return qr1.n.error(Error(errorResponse.messageID, errorMessage))
                            }
                        }
                    }
                    catch (e: Throwable) {}

                    // A parse failure here is thrown out of the inner try and handled by the outer
                    // catch clauses.
                    qr1.b(jsonNonstrict.c(TicketDetails.Response.serializer(), bodyString))
                }
            }
        } catch (e: s22) {
            belteriaLogger.error(e) { "Socket timeout" }
            qr1.n.error(
                Error(ErrorCode.RequestTimeOut, null)
            )
        } catch (e: op) {
            belteriaLogger.error(e) { "Connect timeout" }
            qr1.n.error(
                Error(ErrorCode.RequestTimeOut, null)
            )
        } catch (e: vl0) {
            belteriaLogger.error(e) { "Request timeout" }
            qr1.n.error(
                Error(ErrorCode.RequestTimeOut, null)
            )
        } catch (e: IOException) {
            belteriaLogger.error(e) { "No internet connection" }
            qr1.n.error(
                Error(ErrorCode.NoInternetConnection, null)
            )
        } catch (e: ty1) {
            belteriaLogger.error(e) { "Invalid response" }
            qr1.n.error(
                Error(ErrorCode.InvalidResponse, null)
            )
        } catch (e: kr1) {
            val error = Error(e.a().f().z0(), e.message ?: "")
            val code =
                if (e.a().f() == hm0.o.V()) ErrorCode.Unauthorized else ErrorCode.RequestFailed

            qr1.n.error(
                Error(code, null, error)
            )
        } catch (t: Throwable) {
            belteriaLogger.error(t) { "Request failed" }
            qr1.n.error(
                Error(
                    ErrorCode.RequestFailed,
                    data = t.message?.let { message ->
                        Error(ErrorCode.UnknownError.code, message)
                    }
                )
            )
        }
    }

}
