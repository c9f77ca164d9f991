/*
 * Base for GET requests: no payload or serializer, an empty content type, and a response type that
 * must extend Request.Response.
 */
package net.belteria.common.http.base

import kotlinx.serialization.KSerializer
import net.belteria.common.http.HTTPMethod

abstract class GetRequest<ResponseType: Request.Response> : Request<Nothing, ResponseType>(null) {

    override val httpMethod = HTTPMethod.GET
    override val payloadSerializer: KSerializer<Nothing>? = null
    override val httpHeaderContentType = ""
}
