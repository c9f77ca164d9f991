/*
 * Sends Ktor POST requests whose body comes from each subclass's generateBody(), adds the token as
 * a Bearer Authorization header, then logs the sent request headers and content headers at debug
 * level. Because the class is sealed, it can be extended only within its own package and module,
 * for example by the JSON and multipart bases.
 */
package net.belteria.common.http.base

import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request

sealed class PostRequestKtor<PayloadType, ResponseType: KtorResponse>(
    payload: PayloadType? = null
) : RequestKtor<PayloadType, ResponseType>(payload) {

    override val httpMethod = HTTPMethodKtor.POST
    open val bodyType = PostBodyType.Json

    abstract fun generateBody(): Any?

    override suspend fun request(url: String, token: String): HttpResponse {
        logger.debug { "POST $url" }

        return client.post(url) {
            url(url)
            // generateBody() runs on every request() call, so the body is rebuilt each time.
            setBody(generateBody())
            headers {
                append("Authorization", "Bearer $token")
            }
        }.also {
            logger.debug { "Request Headers:" }
            var sb = StringBuilder()
            it.request.headers.entries().forEach {
                // the bearer token is not written to the log
                val value = if (it.key.equals("Authorization", ignoreCase = true)) "***" else it.value.joinToString()
                sb.append("${it.key} = $value\n")
            }
            logger.debug { sb.toString() }
            logger.debug { "Content Headers:" }
            sb = StringBuilder()
            // Headers carried by the body content are listed separately from the request headers,
            // and these values are logged without masking.
            it.request.content.headers.entries().forEach {
                sb.append("${it.key} = ${it.value.joinToString()}\n")
            }
            logger.debug { sb.toString() }
            logger.debug { "Content-Type property: ${it.request.content.contentType?.toString()}" }
        }
    }

}
