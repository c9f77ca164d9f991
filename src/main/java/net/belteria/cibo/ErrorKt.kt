@file:JvmName("ErrorKt")

package net.belteria.cibo

import kotlinx.serialization.json.Json
import net.belteria.common.http.HTTPStatusCode

/**
 * Fields still holding their default, such as a null inner, are omitted.
 */
internal val json = Json { encodeDefaults = false }

fun HTTPStatusCode.toError(): Error? = when {
    // This check must come before the general failure check because unauthorized is also
    // unsuccessful and would otherwise become RequestFailed.
    this == HTTPStatusCode.unauthorized -> Error(ErrorCode.Unauthorized, inner = Error(code, codeWithMessage))
    !isSuccessful() -> Error(ErrorCode.RequestFailed, inner = Error(code, codeWithMessage))
    else -> null
}
