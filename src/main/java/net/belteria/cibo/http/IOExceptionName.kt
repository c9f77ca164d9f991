/*
 * Returns a fixed I/O-exception label, typed as Any, on each call.
 */
package net.belteria.cibo.http

internal val IOExceptionName: () -> Any = { "IOException" }
