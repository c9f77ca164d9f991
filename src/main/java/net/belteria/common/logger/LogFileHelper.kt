/*
 * Manages daily log files named prefix_yyyy-MM-dd.txt in the context's temp folder. Construction
 * first deletes matching files older than seven days. addAppender sets the global level and
 * attaches an appender to today's file, creating the file if it is absent. getLogFilePaths lists
 * matching files oldest first.
 */
package net.belteria.common.logger

import net.belteria.common.io.File
import net.belteria.common.io.FileManager
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime

@Suppress("unused")
class LogFileHelper(prefix: String, context: Context) {

    /**
     * Trailing slashes are trimmed so paths built as directory/name contain exactly one separator.
     */
    private val directory: String = context.resourcesManager.tempFolder().trimEnd('/')

    private val pattern = Regex("${prefix}_(\\d{4})-(\\d{2})-(\\d{2}).txt")

    private val currentLogFile = "$directory/${prefix}_${
        DateTime().format("yyyy-MM-dd")
    }.txt"

    init {
        deleteOldLogFiles()
    }

    private fun createLogFile(): File {
        val file = File(currentLogFile)
        if (!file.exists()) file.create()
        return file
    }

    private fun deleteOldLogFiles(days: Int = 7) {
        if (days <= 0) return // do nothing

        try {
            // Both dates compare as yyyyMMdd integers, whose numeric order matches date order;
            // days = 7 subtracts 7*24*60*60 = 604800.
            val dateToCompare =
                DateTime().minus(days * 24 * 60 * 60).format("yyyyMMdd").toInt()

            val deletedFiles = FileManager.ls(directory)
                .filter {
                    val result = pattern.matchEntire(it)
                    // year, month and day groups joined as yyyyMMdd
                    result != null && result.groupValues.takeLast(3)
                        .joinToString("").toInt() < dateToCompare
                }.map { "$directory/$it" }

            deletedFiles.forEach { FileManager.rm(it) }
        } catch (t: Throwable) {
            Logging.logger("LogFileHelper").error(t) { "Failed to cleanup logfiles" }
        }
    }

    fun addAppender(loggingLevel: LoggingLevel): File {
        Configuration.logLevel = loggingLevel
        val file = createLogFile()
        Configuration.addAppender(FileAppender(file))
        return file
    }

    fun getLogFilePaths(): List<String> {
        val result = FileManager.ls(directory)
            .filter {
                pattern.matches(it)
            }
            .map {
                "$directory/$it"
            }
            .sorted()
        // When no file matches, today's path is returned even if the file was not created yet.
        return if (result.isEmpty()) listOf(currentLogFile) else result
    }
}
