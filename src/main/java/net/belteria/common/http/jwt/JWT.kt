/*
 * Decodes a dot-separated token into a header and a payload. parse splits the string,
 * Base64-decodes the first two segments and reads each one as JSON through jsonNonstrict into the
 * Header and Payload classes. The aud claim goes through StringListSerializer, so a lone string
 * and an array both end up as a list.
 */
package net.belteria.common.http.jwt

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import net.belteria.common.http.Base64
import net.belteria.common.util.jsonNonstrict

data class JWT(
    val header: Header,
    val payload: Payload
) {

    @Serializable
    data class Header(
        val alg: String? = null,
        val kid: String? = null,
        val typ: String? = null,
        val x5t: String? = null
    )

    /**
     * Every claim defaults to null, so a payload that lacks a claim still decodes.
     */
    @Serializable
    data class Payload(
        val nbf: Long? = null,
        val exp: Long? = null,
        val iss: String? = null,
        @Serializable(with = StringListSerializer::class)
        val aud: List<String>? = null,
        val sub: String? = null,
        val iat: String? = null,
        val jti: String? = null
    )

    companion object {
        fun parse(token: String): JWT {
            // With fewer than two segments, elements[1] throws IndexOutOfBoundsException, and
            // segments past the second are not read.
            val elements = token.split(".")
            val headerStr = Base64.decodeFromBase64(elements[0]).decodeToString()
            val header = jsonNonstrict.decodeFromString(Header.serializer(), headerStr)
            val bodyStr = Base64.decodeFromBase64(elements[1]).decodeToString()
            val payload = jsonNonstrict.decodeFromString(Payload.serializer(), bodyStr)
            return JWT(header, payload)
        }
    }

    // Accepts a single value where a list is expected by wrapping it in an array
    object StringListSerializer : JsonTransformingSerializer<List<String>>(ListSerializer(String.serializer())) {

        /**
         * For example, "aud":"svc" becomes ["svc"] before list decoding, while an array passes
         * through unchanged.
         */
        override fun transformDeserialize(element: JsonElement): JsonElement {
            return when (element is JsonArray) {
                true -> element
                else -> JsonArray(
                    listOf(element)
                )
            }
        }
    }
}
