/*
 * Response whose body is raw bytes. Its throwable stays null, since the setter is private and
 * nothing here assigns it.
 */
package net.belteria.common.http.data

import net.belteria.common.http.HTTPStatusCode

data class ByteArrayBelteriaHttpResponse(
    override val contentData: ByteArray,
    override val statusCode: HTTPStatusCode?,
    override val requestTimeStamp: Long?,
    override val responseTimeStamp: Long?
) : BelteriaHttpResponse() {
    override var throwable: Throwable? = null
        private set
}
