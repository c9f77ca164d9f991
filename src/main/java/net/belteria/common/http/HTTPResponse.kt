/*
 * Holds the status, request time, response headers and raw body produced by httpRequestAsyncImpl.
 * It adds a responseTime that is stamped when the object is constructed.
 */
package net.belteria.common.http

import net.belteria.common.util.DateTime

data class HTTPResponse(val statusCode:HTTPStatusCode, val requestTime: DateTime, val headers:Map<String, MutableList<String>>, val body:ByteArray?) {
    /**
     * Because this is not a constructor parameter, copy() and every new instance get their own new
     * DateTime() instead of carrying over the original value.
     */
    val responseTime: DateTime = DateTime()

    // The body is compared by content; responseTime is part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HTTPResponse) return false
        if (statusCode != other.statusCode) return false
        if (requestTime != other.requestTime) return false
        if (headers != other.headers) return false
        if (body != null) {
            if (other.body == null) return false
            if (!body.contentEquals(other.body)) return false
        } else if (other.body != null) return false
        if (responseTime != other.responseTime) return false
        return true
    }

    override fun hashCode(): Int {
        var result = statusCode.hashCode()
        result = 31 * result + requestTime.hashCode()
        result = 31 * result + headers.hashCode()
        // The body contributes its content hash, which matches the byte-wise comparison in equals.
        // A null body counts as 0.
        result = 31 * result + (body?.contentHashCode() ?: 0)
        result = 31 * result + responseTime.hashCode()
        return result
    }

    override fun toString() : String{
        return "HTTPResponse(statusCode=$statusCode, requestTime=${requestTime}, headers=$headers, responseTime=${responseTime})"
    }

    fun logString() : String{
        // The body is decoded as UTF-8, so bytes that are not valid UTF-8 appear as replacement
        // characters.
        return "${statusCode.code} / ${statusCode.message}\n${headers}${if (body != null) "\n" + body.decodeToString() else ""}"
    }
}
