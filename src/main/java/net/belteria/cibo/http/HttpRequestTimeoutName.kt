/*
 * Returns a fixed request-timeout label, typed as Any, on each call.
 */
package net.belteria.cibo.http

internal val HttpRequestTimeoutName: () -> Any = { "HttpRequestTimeoutException" }
