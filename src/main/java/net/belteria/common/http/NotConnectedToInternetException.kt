/*
 * Exception that carries the HTTPRequest that was being handled when raised.
 */
package net.belteria.common.http

class NotConnectedToInternetException(val request: HTTPRequest, message: String? = null, cause: Throwable? = null) : Exception(message, cause)
