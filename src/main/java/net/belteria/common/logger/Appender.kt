/*
 * One sink for log output, with a method for each severity level.
 */
package net.belteria.common.logger

interface Appender {
    fun trace(message: Any?)
    fun debug(message: Any?)
    fun info(message: Any?)
    fun warn(message: Any?)
    fun error(message: Any?)
}
