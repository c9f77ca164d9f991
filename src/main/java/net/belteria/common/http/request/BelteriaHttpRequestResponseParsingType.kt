package net.belteria.common.http.request

/**
 * How a response body is turned into the result type; NONE leaves the result empty.
 */
enum class BelteriaHttpRequestResponseParsingType {
    SERIALIZABLE_JSON,
    NONE
}
