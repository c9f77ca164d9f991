/*
 * Performs HTTP calls through HttpURLConnection on the IO dispatcher and returns status, headers
 * and body as an HTTPResponse. HTTPClient offers suspending and blocking entry points that build a
 * default request from a URL or take a prepared one. Every call goes through httpRequestAsync,
 * which turns network failures into the package's own exceptions. httpRequestAsyncImpl sets up the
 * connection from the request, writes any body, reads the reply and disconnects in a finally
 * block.
 */
package net.belteria.common.http

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.belteria.common.util.DateTime

class HTTPClient {

    suspend fun getAsync(url: String) : HTTPResponse {
        return runAsync(HTTPRequest(url))
    }

    fun getSync(url: String) : HTTPResponse {
        return runSync(HTTPRequest(url))
    }

    suspend fun runAsync(request : HTTPRequest) : HTTPResponse {
        return httpRequestAsync(request)
    }

    /**
     * Blocks the calling thread until the request finishes, while the network work itself still
     * runs on the IO dispatcher.
     */
    fun runSync(request : HTTPRequest) = runBlocking {
        httpRequestAsync(request)
    }
}

private fun getProxyAwareConnection(request: HTTPRequest): HttpURLConnection {
    val url = URL(request.url)
    return url.openConnection() as HttpURLConnection
}

suspend fun httpRequestAsync(request : HTTPRequest) : HTTPResponse {
    return try {
        httpRequestAsyncImpl(request)
    }
    catch (t: Throwable) {
        // SocketTimeoutException is an IOException, so it must be matched before the IOException
        // branch. Unknown hosts and all other IOExceptions become NotConnectedToInternetException,
        // and any other Throwable is rethrown as it is.
        val exception = when (t) {
            is UnknownHostException -> NotConnectedToInternetException(request, t.toString())
            is java.net.SocketTimeoutException -> SocketTimeoutException(request, t.toString())
            is IOException -> NotConnectedToInternetException(request, t.toString())
            else -> t
        }
        throw exception
    }
}

internal suspend fun httpRequestAsyncImpl(request : HTTPRequest) : HTTPResponse {
    val requestTime = DateTime()

    return withContext(Dispatchers.IO) {
    val body: ByteArray? = request.body
    // An explicit Content-Length header takes priority over the body size. For example, a 12-byte
    // body with no header gives 12, and no body with no header gives null.
    val contentLength = request.headers["Content-Length"]?.toLong() ?: body?.size?.toLong()

    val connection = getProxyAwareConnection(request)
    try {
        connection.connectTimeout = request.timeOutSeconds * 1000
        connection.readTimeout = request.timeOutSeconds * 1000
        connection.requestMethod = request.requestMethod.name
        connection.useCaches = false
        connection.instanceFollowRedirects = true

        request.headers.forEach {
            connection.addRequestProperty(it.key, it.value)
        }

        if (body != null) {
            val requestBodyNotAllowedMethod = listOf(HTTPMethod.GET, HTTPMethod.HEAD).contains(request.requestMethod)
            if (requestBodyNotAllowedMethod) {
                throw IllegalStateException("Request of type " + request.requestMethod + " couldn't send a body.")

            }

            if (contentLength == null && connection.getRequestProperty("Transfer-Encoding") == null) {
                connection.addRequestProperty("Transfer-Encoding", "chunked")
            }

            // A known length streams in fixed-length mode. Otherwise chunked mode with 0 lets the
            // connection choose its default chunk size.
            if (contentLength != null) {
                connection.setFixedLengthStreamingMode(contentLength.toInt())
            } else {
                connection.setChunkedStreamingMode(0)
            }

            connection.doOutput = true
            connection.outputStream.use { it.write(body) }
        }

        connection.connect()

        val code = connection.responseCode
        // Codes of 400 and above deliver their payload on errorStream, because reading inputStream
        // for them would throw instead.
        val data = if (code < 400) connection.inputStream?.use { it.readBytes() } else connection.errorStream?.use { it.readBytes() }

        return@withContext HTTPResponse(HTTPStatusCode.fromCode(code), requestTime, connection.headerFields, data)
    } finally {
        connection.disconnect()
    }
    }
}
