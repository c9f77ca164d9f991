package net.belteria.common.http.client

/**
 * Whether a response body is handed on as text or as raw bytes.
 */
enum class BelteriaHttpResponseDataType {
    STRING,
    BYTES
}
