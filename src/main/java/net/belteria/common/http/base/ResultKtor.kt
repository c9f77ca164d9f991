/*
 * Wraps the outcome of a Ktor request (the raw response, the decoded body and any exception) and
 * reduces it to one CommonError or null. error() checks in a fixed order. An HTTP 4xx or 5xx
 * status comes first, then a thrown exception mapped to a timeout, no-internet or internal code,
 * then the error field of a KtorResponse body.
 */
package net.belteria.common.http.base

import io.ktor.client.statement.HttpResponse
import net.belteria.common.error.CommonError
import net.belteria.common.error.CommonErrorCodes
import net.belteria.common.http.NotConnectedToInternetException
import net.belteria.common.http.SocketTimeoutException
import net.belteria.common.logger.Logging

data class ResultKtor<ResponseType>(
    val response: HttpResponse?,
    val data: ResponseType?,
    val throwable: Throwable? = null
) {
    private val logger = Logging.logger("Result")

    private fun throwableToErrorCode(): Int {
        val throwable = this.throwable
        return when {
            throwable is SocketTimeoutException -> CommonErrorCodes.RequestTimeOut.code
            throwable is NotConnectedToInternetException -> CommonErrorCodes.NoInternetConnection.code
            else -> CommonErrorCodes.InternalError.code
        }
    }
    fun error():CommonError?{
        // A 404 returns CommonError(404, "") even when the body carries a detailed error.
        if (response?.status?.value in 400..499 || response?.status?.value in 500..599){
            return CommonError(code = response?.status?.value ?: 0, message = "")
        }

        throwable?.apply {
            logger.debug(throwable) { "Result has throwable: ${this@ResultKtor.throwable}" }
        }
        val error = (data as? KtorResponse)?.error
        error?.let {
            logger.debug { "Result has error: ${error}" }
        }

        // A throwable without a message gives an empty message. Null here means no failure was
        // found.
        return throwable?.run {
            CommonError(code = throwableToErrorCode(), message = message ?: "")
        } ?: error?.toCommonError()
    }
}
