/*
 * Turns a deferred message into text, and defines the four formatting forms that the logger front
 * end picks between.
 */
package net.belteria.common.logger

/**
 * Any Exception thrown while building the message becomes the returned text, so formatting does
 * not throw it. Errors still propagate.
 */
fun (() -> Any).toStringSafe(): String = try {
    this().toString()
} catch (e: Exception) {
    "Log message invocation failed: $e"
}

interface Formatter {
    fun formatMessage(level: LoggingLevel, loggerName: String, msg: () -> Any): Any

    fun formatMessage(level: LoggingLevel, loggerName: String, msg: () -> Any, e: Throwable?): Any

    fun formatMessage(level: LoggingLevel, loggerName: String, s: String?, msg: () -> Any): Any

    fun formatMessage(level: LoggingLevel, loggerName: String, s: String?, msg: () -> Any, e: Throwable?): Any
}
