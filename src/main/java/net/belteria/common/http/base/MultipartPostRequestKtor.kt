/*
 * POST base whose subclasses must build the body as multipart form data rather than an arbitrary
 * value.
 */
package net.belteria.common.http.base

import io.ktor.client.request.forms.MultiPartFormDataContent

abstract class MultipartPostRequestKtor<PayloadType, ResponseType: KtorResponse>(
    payload: PayloadType? = null
) : PostRequestKtor<PayloadType, ResponseType>(payload) {
    abstract override fun generateBody(): MultiPartFormDataContent
}
