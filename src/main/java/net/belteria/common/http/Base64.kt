package net.belteria.common.http

/**
 * Base64 in the URL-safe alphabet as used in JWTs; padding may be left out.
 */
object Base64 {
    fun decodeFromBase64(string: String): ByteArray = java.util.Base64.getUrlDecoder().decode(string)
}
