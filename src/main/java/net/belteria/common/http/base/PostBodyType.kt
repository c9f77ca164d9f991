package net.belteria.common.http.base

/**
 * The encoding of a POST body.
 */
enum class PostBodyType {
    Json
}
