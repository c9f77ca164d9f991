package net.belteria.common.logger

/**
 * Ordered from the most to the least verbose; a message is written when its level is at least
 * Configuration.logLevel.
 */
enum class LoggingLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
