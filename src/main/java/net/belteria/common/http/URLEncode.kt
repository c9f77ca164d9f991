package net.belteria.common.http

import io.ktor.http.encodeURLParameter as percentEncode

/**
 * URL (percent) - Escape
 */
fun String.urlEscape() = percentEncode()
