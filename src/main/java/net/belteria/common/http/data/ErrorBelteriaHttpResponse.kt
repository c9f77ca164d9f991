/*
 * Response for a request that ended in a throwable. Its content, timestamps and status code stay
 * null, because their setters are private and never assigned here.
 */
package net.belteria.common.http.data

import net.belteria.common.http.HTTPStatusCode

data class ErrorBelteriaHttpResponse(
    override val throwable: Throwable?
) : BelteriaHttpResponse() {
    override var contentData: String? = null
        private set
    override var requestTimeStamp: Long? = null
        private set
    override var responseTimeStamp: Long? = null
        private set
    override var statusCode: HTTPStatusCode? = null
        private set
}
