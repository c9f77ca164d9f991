/*
 * Converts an HTTP status to an Error wrapping its code and text; Unauthorized is checked before
 * other failures, and success yields null.
 */
@file:JvmName("ErrorKt")

package net.belteria.cibo

import net.belteria.common.http.HTTPStatusCode

fun HTTPStatusCode.toError(): Error? = when {
    this == HTTPStatusCode.Unauthorized -> Error(ErrorCode.Unauthorized, inner = Error(code, codeWithMessage))
    !isSuccessful -> Error(ErrorCode.RequestFailed, inner = Error(code, codeWithMessage))
    else -> null
}
