package net.belteria.common.http.data

import net.belteria.common.http.HTTPStatusCode

/**
 * A received response (content, status, times in milliseconds), or the throwable that kept one
 * from arriving.
 */
abstract class BelteriaHttpResponse {
    abstract val contentData: Any?
    abstract val statusCode: HTTPStatusCode?
    abstract val requestTimeStamp: Long?
    abstract val responseTimeStamp: Long?
    abstract val throwable: Throwable?
}
