/*
 * Base for POST requests with an optional payload, reporting POST as the method and an empty
 * content type.
 */
package net.belteria.common.http.base

import net.belteria.common.http.HTTPMethod

abstract class PostRequest<PayloadType, ResponseType>(
    payload: PayloadType? = null
) : Request<PayloadType, ResponseType>(payload) {

    override val httpMethod: HTTPMethod
        get() = HTTPMethod.POST
    override val httpHeaderContentType: String
        get() = ""
}
