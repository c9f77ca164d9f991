/*
 * Carries the HTTPRequest that timed out along with the usual message and cause.
 */
package net.belteria.common.http

class SocketTimeoutException(
    val request: HTTPRequest,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
