/*
 * Returns a fixed generic-exception label, typed as Any, on each call.
 */
package net.belteria.cibo.http

internal val OtherExceptionName: () -> Any = { "Other Exception" }
