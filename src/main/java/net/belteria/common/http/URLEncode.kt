package net.belteria.common.http

import unnamed.percentEncode

/**
 * URL (percent) - Escape
 */
fun String.urlEscape() = percentEncode()
