/*
 * Every log call reads Configuration afresh for its level, formatter and appenders, so a change
 * there also affects loggers already handed out. Each public method on NamedLogger fixes a level
 * and forwards to log. log filters by that level, formats the message once and passes the result
 * to each appender's method of the same level.
 */
package net.belteria.common.logger

/**
 * Hands out loggers by name. Each message goes through Configuration.formatter to every appender
 * in Configuration, if its level is enabled.
 */
object Logging {
    /**
     * Each call builds a new NamedLogger, and it holds only the name, so loggers with equal names
     * behave alike.
     */
    fun logger(name: String): Logger = NamedLogger(name)
}

/**
 * Compares enum positions: with logLevel INFO (ordinal 2), DEBUG (1) is dropped while INFO (2) and
 * ERROR (4) pass. Reordering LoggingLevel therefore changes which messages pass.
 */
private fun LoggingLevel.isLoggingEnabled(): Boolean = ordinal >= Configuration.logLevel.ordinal

private class NamedLogger(private val name: String) : Logger {

    private fun log(level: LoggingLevel, message: String?, throwable: Throwable?, lazyMessage: () -> Any?) {
        // The check comes before anything else, so lazyMessage is never run for a filtered level.
        if (!level.isLoggingEnabled()) return
        val msg: () -> Any = { lazyMessage().toString() }
        val formatter = Configuration.formatter
        // Which formatter overload is used depends on which of message and throwable are present.
        // lazyMessage reaches the formatter only wrapped in msg, turned into a string, so a null
        // result becomes "null".
        val formatted = when {
            message == null && throwable == null -> formatter.formatMessage(level, name, msg)
            message == null -> formatter.formatMessage(level, name, msg, throwable)
            throwable == null -> formatter.formatMessage(level, name, message, msg)
            else -> formatter.formatMessage(level, name, message, msg, throwable)
        }
        // The message is formatted once and the same value goes to every appender. The when covers
        // every LoggingLevel, so a new level must be added here too.
        Configuration.getAppenders().forEach {
            when (level) {
                LoggingLevel.TRACE -> it.trace(formatted)
                LoggingLevel.DEBUG -> it.debug(formatted)
                LoggingLevel.INFO -> it.info(formatted)
                LoggingLevel.WARN -> it.warn(formatted)
                LoggingLevel.ERROR -> it.error(formatted)
            }
        }
    }

    override fun debug(message: String?, lazyMessage: () -> Any?) = log(LoggingLevel.DEBUG, message, null, lazyMessage)
    override fun debug(throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.DEBUG, null, throwable, lazyMessage)
    override fun debug(message: String?, throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.DEBUG, message, throwable, lazyMessage)
    override fun debug(lazyMessage: () -> Any?) = log(LoggingLevel.DEBUG, null, null, lazyMessage)

    override fun error(message: String?, lazyMessage: () -> Any?) = log(LoggingLevel.ERROR, message, null, lazyMessage)
    override fun error(throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.ERROR, null, throwable, lazyMessage)
    override fun error(message: String?, throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.ERROR, message, throwable, lazyMessage)
    override fun error(lazyMessage: () -> Any?) = log(LoggingLevel.ERROR, null, null, lazyMessage)

    override fun info(message: String?, lazyMessage: () -> Any?) = log(LoggingLevel.INFO, message, null, lazyMessage)
    override fun info(throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.INFO, null, throwable, lazyMessage)
    override fun info(message: String?, throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.INFO, message, throwable, lazyMessage)
    override fun info(lazyMessage: () -> Any?) = log(LoggingLevel.INFO, null, null, lazyMessage)

    /**
     * The first argument is named prefix, but it is passed on as the message just as at the other
     * levels.
     */
    override fun trace(prefix: String?, lazyMessage: () -> Any?) = log(LoggingLevel.TRACE, prefix, null, lazyMessage)
    override fun trace(throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.TRACE, null, throwable, lazyMessage)
    override fun trace(message: String?, throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.TRACE, message, throwable, lazyMessage)
    override fun trace(lazyMessage: () -> Any?) = log(LoggingLevel.TRACE, null, null, lazyMessage)

    override fun warn(message: String?, lazyMessage: () -> Any?) = log(LoggingLevel.WARN, message, null, lazyMessage)
    override fun warn(throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.WARN, null, throwable, lazyMessage)
    override fun warn(message: String?, throwable: Throwable?, lazyMessage: () -> Any?) = log(LoggingLevel.WARN, message, throwable, lazyMessage)
    override fun warn(lazyMessage: () -> Any?) = log(LoggingLevel.WARN, null, null, lazyMessage)
}
