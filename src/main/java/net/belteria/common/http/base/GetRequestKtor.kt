/*
 * Base for Ktor GET requests with no payload; request() sends a GET on client and passes the token
 * in a Bearer Authorization header.
 */
package net.belteria.common.http.base

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.KSerializer

abstract class GetRequestKtor<ResponseType: KtorResponse> : RequestKtor<Nothing, ResponseType>(null) {

    override val httpMethod = HTTPMethodKtor.GET
    override val payloadSerializer: KSerializer<Nothing>? = null

    override suspend fun request(url: String, token: String): HttpResponse {
        return client.get(url) { headers.append("Authorization", "Bearer $token") }
    }
}
