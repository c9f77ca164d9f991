/*
 * Base for DELETE requests that send no body: the payload is null, there is no payload serializer,
 * and the content type is empty.
 */
package net.belteria.common.http.base

import kotlinx.serialization.KSerializer
import net.belteria.common.http.HTTPMethod

abstract class DeleteRequest<ResponseType>: Request<Nothing, ResponseType>(null) {

    override val httpMethod = HTTPMethod.DELETE
    override val payloadSerializer: KSerializer<Nothing>? = null
    override val httpHeaderContentType = ""
}
