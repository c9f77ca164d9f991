/*
 * Base for DELETE requests with an optional payload; unlike DeleteRequest it does not set
 * payloadSerializer, and the content type is empty.
 */
package net.belteria.common.http.base

import net.belteria.common.http.HTTPMethod

abstract class DeleteRequestWithPayload<PayloadType, ResponseType>(
    payload: PayloadType?= null) : Request<PayloadType, ResponseType>(payload) {

    override val httpMethod = HTTPMethod.DELETE
    override val httpHeaderContentType = ""
}
