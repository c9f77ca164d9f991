/*
 * Process-wide logging settings: the level, the registered appenders and the formatter. Each is
 * kept in an AtomicReference so it can be read and swapped from any thread without locking.
 */
package net.belteria.common.logger

import java.util.concurrent.atomic.AtomicReference

object Configuration {

    private val atomicLogLevel = AtomicReference(LoggingLevel.INFO)
    private val atomicAppenders = AtomicReference(setOf<Appender>())
    private val atomicFormatter = AtomicReference<Formatter>(DefaultMessageFormatter)

    fun addAppender(appender: Appender) {
        // The set is immutable and is replaced as a whole. updateAndGet keeps a concurrent add or
        // remove from losing the other's change, and equal appenders are stored once.
        atomicAppenders.updateAndGet { it + appender }
    }

    fun removeAppender(appender: Appender) {
        atomicAppenders.updateAndGet { it - appender }
    }

    /**
     * Returns a snapshot set that later adds or removes do not change.
     */
    fun getAppenders() = atomicAppenders.get()

    var logLevel: LoggingLevel
        get() = atomicLogLevel.get()
        set(value) {
            atomicLogLevel.set(value)
        }

    var formatter: Formatter
        get() = atomicFormatter.get()
        set(value) {
            atomicFormatter.set(value)
        }
}
