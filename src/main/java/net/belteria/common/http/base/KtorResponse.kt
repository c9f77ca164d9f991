package net.belteria.common.http.base

/**
 * A decoded answer that may carry the server's error.
 */
interface KtorResponse {
    val error: ResponseError?
}
