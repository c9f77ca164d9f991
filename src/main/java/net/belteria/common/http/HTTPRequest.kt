/*
 * Describes one outgoing call: its URL, a mutable header map, the method, an optional raw body and
 * a timeout in seconds. httpRequestAsyncImpl turns these into connection settings.
 */
package net.belteria.common.http

data class HTTPRequest(val url : String, val headers : MutableMap<String, String> = mutableMapOf(), val requestMethod: HTTPMethod = HTTPMethod.GET, val body:ByteArray? = null, val timeOutSeconds:Int = 30) {

    // The body is compared by content; timeOutSeconds is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HTTPRequest) return false
        if (url != other.url) return false
        if (headers != other.headers) return false
        if (requestMethod != other.requestMethod) return false
        if (body != null) {
            if (other.body == null) return false
            if (!body.contentEquals(other.body)) return false
        } else if (other.body != null) return false
        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + requestMethod.hashCode()
        // Uses the body's content hash so that requests whose bodies compare equal byte by byte
        // also hash alike. A null body adds 0.
        result = 31 * result + (body?.contentHashCode() ?: 0)
        return result
    }

    override fun toString() : String{
        // The body is left out here; only logString prints it, decoded as UTF-8.
        return "HTTPRequest(url='${url}', headers=$headers, requestMethod=${requestMethod}, timeOutSeconds=${timeOutSeconds})"
    }

    fun logString() : String{
        return "${requestMethod}: ${url}\n${headers}${if (body != null) "\n" + body.decodeToString() else ""}"
    }

}
