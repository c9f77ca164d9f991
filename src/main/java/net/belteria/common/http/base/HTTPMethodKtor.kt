/*
 * Names only two request methods: GET and POST.
 */
package net.belteria.common.http.base

enum class HTTPMethodKtor {
    GET,
    POST
}
