package net.belteria.common.http

/**
 * The name is sent as the request method.
 */
enum class HTTPMethod {
    GET,
    HEAD,
    POST,
    PATCH,
    DELETE
}
