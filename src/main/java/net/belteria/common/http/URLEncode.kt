package net.belteria.common.http

import io.ktor.http.encodeURLParameter

/**
 * URL (percent) - Escape
 */
fun String.urlEscape() = encodeURLParameter()
