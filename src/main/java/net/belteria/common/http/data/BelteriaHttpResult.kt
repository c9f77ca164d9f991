/*
 * Wraps the outcome of an HTTP call (the response, the parsed data and any thrown exception) and
 * derives one BelteriaError when the object is built. An error status code wins. After that comes
 * the thrown exception, then an error carried by a KtorResponse payload, and last the response's
 * own throwable. Exception codes are chosen by matching the throwable's text.
 */
package net.belteria.common.http.data

import net.belteria.common.error.CommonError
import net.belteria.common.error.CommonErrorCodes
import net.belteria.common.error.BelteriaError
import net.belteria.common.http.NotConnectedToInternetException
import net.belteria.common.http.SocketTimeoutException
import net.belteria.common.http.base.KtorResponse
import net.belteria.common.logger.Logging

data class BelteriaHttpResult<ResultType>(
    val response: BelteriaHttpResponse? = null,
    val data: ResultType? = null,
    private val throwable: Throwable? = null
) {
    /**
     * Declared before error so that it is already set when generateError runs from error's
     * initialiser.
     */
    private val logger = Logging.logger("BelteriaHttpResult")

    /**
     * Computed once. Because it is declared outside the constructor, equals ignores it and copy
     * computes it again.
     */
    val error: BelteriaError? = generateError()


    private fun generateError(): BelteriaError? {
        //Statuscode
        response?.statusCode?.let {
            if (it.isClientError || it.isServerError) {
                // A client or server status returns here, before the throwable and the payload are
                // checked, so their errors are dropped.
                return CommonError(it.code, it.message ?: "")
            }
        }

        //Throwable
        throwable?.let {
            logger.debug(it) { "Result has throwable: $throwable" }
        }

        //ResponseError
        val err = (data as? KtorResponse)?.error
        err?.let {
            logger.debug { "Result has error: $it" }
        }

        return when {
            throwable != null -> {
                CommonError(throwableToErrorCode(throwable), throwable.message ?: "")
            }
            err != null -> {
                err.toCommonError()
            }
            response?.throwable != null -> {
                CommonError(throwableToErrorCode(response.throwable), response.throwable?.message ?: "")
            }
            else -> null
        }
    }

    private fun throwableToErrorCode(e: Throwable?): Int {
        return when {
            // Matches on toString text and the first hit wins. A null throwable prints as "null"
            // and falls through to InternalError.
            e.toString().contains("java.net.UnknownHostException") -> {
                CommonErrorCodes.NoInternetConnection.code
            }
            e.toString().contains("java.net.SocketTimeoutException") -> {
                CommonErrorCodes.RequestTimeOut.code
            }
            e.toString().contains("java.io.IOException") -> {
                CommonErrorCodes.NoInternetConnection.code
            }
            e.toString().contains("NSURLErrorTimedOut") -> {
                CommonErrorCodes.RequestTimeOut.code
            }
            e.toString().contains("NSURLErrorNotConnectedToInternet") -> {
                CommonErrorCodes.NoInternetConnection.code
            }
            // Placed after the specific NSURL checks, so a timeout that also names this domain
            // still maps to RequestTimeOut.
            e.toString().contains("NSURLErrorDomain") -> {
                CommonErrorCodes.NoInternetConnection.code
            }
            e is SocketTimeoutException -> {
                CommonErrorCodes.RequestTimeOut.code
            }
            e is NotConnectedToInternetException -> {
                CommonErrorCodes.NoInternetConnection.code
            }
            else -> {
                CommonErrorCodes.InternalError.code
            }
        }
    }
}
