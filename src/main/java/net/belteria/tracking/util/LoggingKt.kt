/*
 * Sets the global log level to DEBUG and adds a file appender writing to a temporary file whose
 * name carries the current day as yyyy-MM-dd, returning that file to the caller.
 */
@file:JvmName("LoggingKt")

package net.belteria.tracking.util

import net.belteria.common.io.File
import net.belteria.common.logger.Configuration
import net.belteria.common.logger.FileAppender
import net.belteria.common.logger.LoggingLevel
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime

fun initLogger(context: Context): File {
	Configuration.logLevel = LoggingLevel.DEBUG
	val file = createLogFile(context)
	Configuration.addAppender(FileAppender(file))
	return file
}

private fun createLogFile(context: Context): File {
	val fileName = "BELTERIA_TRACKING_${DateTime().format("yyyy-MM-dd")}"
	val ext = ".txt"
	return context.resourcesManager.createTempFile(fileName, ext)
}
