/*
 * Returns a fixed connect-timeout label, typed as Any, on each call.
 */
package net.belteria.cibo.http

internal val ConnectTimeoutName: () -> Any = { "ConnectTimeoutException" }
