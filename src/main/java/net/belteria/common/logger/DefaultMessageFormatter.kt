/*
 * Builds one log line from a timestamp, the level name, the bracketed logger name, an optional
 * prefix and the lazily built message. The Throwable overloads add the exception and its cause
 * chain after the message.
 */
package net.belteria.common.logger

import net.belteria.common.util.DateTime
import net.belteria.common.util.ISO8601Formatter

object DefaultMessageFormatter : Formatter {

    /**
     * Starts with e itself, so e wrapping c gives ", Caused by: 'e', Caused by: 'c'". It stops on
     * null or on an exception that is its own cause, and returns "" for null.
     */
    private fun throwableToString(e: Throwable?): String {
        var cause: Throwable? = e

        var causedBy = ""

        while (cause != null && cause.cause != cause) {
            causedBy += ", Caused by: '${cause}'"
            cause = cause.cause
        }

        return causedBy
    }

    override fun formatMessage(level: LoggingLevel, loggerName: String, msg: () -> Any): Any =
            "${ISO8601Formatter.format(DateTime())} ${level.name}: [$loggerName] ${msg.toStringSafe()}"

    override fun formatMessage(level: LoggingLevel, loggerName: String, msg: () -> Any, e: Throwable?): Any =
            "${ISO8601Formatter.format(DateTime())} ${level.name}: [$loggerName] ${msg.toStringSafe()}${throwableToString(e)}"

    /**
     * A null prefix is printed as the text "null".
     */
    override fun formatMessage(level: LoggingLevel, loggerName: String, s: String?, msg: () -> Any): Any =
            "${ISO8601Formatter.format(DateTime())} ${level.name}: [$loggerName] $s ${msg.toStringSafe()}"

    override fun formatMessage(level: LoggingLevel, loggerName: String, s: String?, msg: () -> Any, e: Throwable?): Any =
            "${ISO8601Formatter.format(DateTime())} ${level.name}: [$loggerName] $s ${msg.toStringSafe()}${throwableToString(e)}"
}
