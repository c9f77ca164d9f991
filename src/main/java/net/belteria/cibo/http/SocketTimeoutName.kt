/*
 * Returns a fixed socket-timeout label, typed as Any, on each call.
 */
package net.belteria.cibo.http

internal val SocketTimeoutName: () -> Any = { "SocketTimeoutException" }
