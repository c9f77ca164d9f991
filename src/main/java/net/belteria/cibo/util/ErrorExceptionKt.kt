/*
 * Stores Error values in Result failures through ErrorException and reads them back.
 */
package net.belteria.cibo.util

import net.belteria.cibo.Error

fun <T> Result<T>.error(): Error {
    return (this.exceptionOrNull() as ErrorException).error
}

/**
 * Returns null on success, and otherwise the failure's Error.
 */
fun <T> Result<T>.errorOrNull(): Error? {
    return if (this.isSuccess) null
    else (this.exceptionOrNull() as ErrorException).error
}

fun <T> Result.Companion.error(error: Error): Result<T> {
    return Result.failure(ErrorException(error))
}
