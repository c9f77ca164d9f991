/*
 * Declares a logging contract with five levels (debug, error, info, trace and warn). Each level
 * has four overloads that combine an optional message and an optional throwable with a required
 * lambda producing the content.
 */
package net.belteria.common.logger

interface Logger {
    fun debug(message: String?, lazyMessage: () -> Any?)
    fun debug(throwable: Throwable?, lazyMessage: () -> Any?)
    fun debug(message: String?, throwable: Throwable?, lazyMessage: () -> Any?)
    fun debug(lazyMessage: () -> Any?)

    fun error(message: String?, lazyMessage: () -> Any?)
    fun error(throwable: Throwable?, lazyMessage: () -> Any?)
    fun error(message: String?, throwable: Throwable?, lazyMessage: () -> Any?)
    fun error(lazyMessage: () -> Any?)

    fun info(message: String?, lazyMessage: () -> Any?)
    fun info(throwable: Throwable?, lazyMessage: () -> Any?)
    fun info(message: String?, throwable: Throwable?, lazyMessage: () -> Any?)
    fun info(lazyMessage: () -> Any?)

    /**
     * This overload names its string parameter prefix instead of message, so callers using named
     * arguments must write prefix here.
     */
    fun trace(prefix: String?, lazyMessage: () -> Any?)
    fun trace(throwable: Throwable?, lazyMessage: () -> Any?)
    fun trace(message: String?, throwable: Throwable?, lazyMessage: () -> Any?)
    fun trace(lazyMessage: () -> Any?)

    fun warn(message: String?, lazyMessage: () -> Any?)
    fun warn(throwable: Throwable?, lazyMessage: () -> Any?)
    fun warn(message: String?, throwable: Throwable?, lazyMessage: () -> Any?)
    fun warn(lazyMessage: () -> Any?)
}
