/*
 * Base for PATCH requests with an optional payload; the method and the empty content type come
 * from getters, not stored fields.
 */
package net.belteria.common.http.base

import net.belteria.common.http.HTTPMethod

abstract class PatchRequest<PayloadType, ResponseType>(
    payload: PayloadType? = null
) : Request<PayloadType, ResponseType>(payload) {
    override val httpMethod: HTTPMethod
        get() = HTTPMethod.PATCH
    override val httpHeaderContentType: String
        get() = ""
}
