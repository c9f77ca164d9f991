/*
 * Builds a form-encoded POST for an OAuth2 token endpoint and turns its JSON reply into a
 * Response. getRequest posts Payload.toByteArray() to url with an
 * application/x-www-form-urlencoded header. parseResponse is then given the resulting
 * HTTPResponse. It yields null when the status is not successful or the body is missing, and
 * otherwise decodes the body with jsonNonstrict.
 */
package net.belteria.common.http.oauth2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.belteria.common.http.HTTPMethod
import net.belteria.common.http.HTTPRequest
import net.belteria.common.http.HTTPResponse
import net.belteria.common.http.ParametersBuilder
import net.belteria.common.util.jsonNonstrict

class TokenRequestGenerator(
    val url: String,
    val payload: Payload,
) {

    fun getRequest(): HTTPRequest {
        return HTTPRequest(
            url = url,
            requestMethod = HTTPMethod.POST,
            headers = mutableMapOf("Content-Type" to "application/x-www-form-urlencoded"),
            body = payload.toByteArray()
        )
    }

    fun parseResponse(response: HTTPResponse): Response? {
        return if (response.statusCode.isSuccessful && response.body != null) {
            // Response declares no defaults, so decoding throws if access_token, expires_in,
            // token_type or scope is absent. It also throws if any of them has the wrong type. A
            // null return only means a failed status or an empty body.
            jsonNonstrict.decodeFromString(Response.serializer(), response.body!!.decodeToString())
        } else {
            null
        }
    }

    /**
     * Each field is nullable so that a grant can send only the parameters it needs, for example
     * client_id, grant_type and code.
     */
    data class Payload(
        val client_id : String?,
        val provider : String?,
        val grant_type : String?,
        val code : String?,
        val scope : String?,
        val redirect_uri : String?,
    ){
        /**
         * Null fields are left out rather than sent empty, and parameters keep the declared
         * order, e.g. "client_id=a&grant_type=b".
         */
        fun toByteArray(): ByteArray {
            val params = ParametersBuilder()
            client_id?.let { params.append("client_id", it) }
            provider?.let { params.append("provider", it) }
            grant_type?.let { params.append("grant_type", it) }
            code?.let { params.append("code", it) }
            scope?.let { params.append("scope", it) }
            redirect_uri?.let { params.append("redirect_uri", it) }
            return params.toString(appendTrailingParam = false).encodeToByteArray()
        }
    }

    /**
     * All four properties are non-null, so a reply with "scope": null fails to decode instead of
     * producing a null scope.
     */
    @Serializable
    data class Response(
        @SerialName("access_token") val accessToken: String,
        @SerialName("expires_in") val expiresIn: Long,
        @SerialName("token_type") val tokenType: String,
        val scope: String,
    )

}
