/*
 * Maps numeric error codes to named error cases.
 */
package net.belteria.common.http.base

enum class ErrorCodes(val code: Int) {
    InternalError(1),
    NoInternetConnection(3),
    RequestTimeOut(4),
    Unauthorized(9),
    AccessTokenExpired(10);

    companion object {
        /**
         * Codes with no matching case, such as 2 or 5, fall back to InternalError instead of
         * throwing.
         */
        fun fromInt(i: Int) : ErrorCodes {
            return values().find { it.code == i } ?: InternalError
        }
    }
}
