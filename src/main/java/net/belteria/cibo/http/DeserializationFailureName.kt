/*
 * Returns a fixed deserialization-failure message, typed as Any, on each call.
 */
package net.belteria.cibo.http

internal val DeserializationFailureName: () -> Any = { "Failed to deserialize." }
