/*
 * Known numeric error codes; fromInt maps a code to its constant and falls back to InternalError
 * for unknown values such as 2.
 */
package net.belteria.common.error

enum class CommonErrorCodes(val code:Int) {
    InternalError(1),
    NoInternetConnection(3),
    RequestTimeOut(4),
    Unauthorized(9),
    AccessTokenExpired(10);

    companion object {
        fun fromInt(code: Int) : CommonErrorCodes {
            return values().find { it.code == code } ?: InternalError
        }
    }
}
