/*
 * Appends timestamped lines to one log file in a Logs folder under the app cache directory. It
 * writes only while both the saved-logs setting from app metadata and the file-logging flag are
 * on. The file path and both flags are set once, when the object is first used. After that,
 * setLoggingEnabled can change only the file-logging flag. logFilesList returns the entries of the
 * Logs folder.
 */
package de.norlalin.htd.android.lib.util.logging

import android.content.Context
import de.norlalin.htd.android.lib.config.AppMetaData
import de.norlalin.htd.android.lib.util.ContextHolder
import de.norlalin.htd.android.lib.util.EjcGlobal
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Date

object FileLogger {
    private var saveLogsEnabled: Boolean = false
    private var fileLoggingEnabled: Boolean = false

    private var logFolderPath: String
    private var logFilePath: String

    /**
     * ContextHolder must already hold a context when FileLogger is first touched, because init
     * reads it.
     */
    init {
        val context = ContextHolder.get()
        saveLogsEnabled = AppMetaData.getInstance(context).saveLogs()
        fileLoggingEnabled = EjcGlobal.fileLoggingEnabled()

        val dirPath = context.cacheDir.absolutePath + File.separator + "Logs"
        logFolderPath = dirPath
        // The default text form of Date names the file, so the name is fixed at init time and
        // reused by every later log call.
        logFilePath = dirPath + File.separator + Date() + ".log"

        val logFolder = File(logFolderPath)
        if (!logFolder.exists()) logFolder.mkdirs()
    }

    fun log(data: String) {
        // When logging is off, the method returns before touching the file system.
        if (!isLoggingActive()) return
        try {
            val logFile = File(logFilePath)
            // The stream opens in append mode, so each call adds one line, and use closes the
            // writer and this stream together.
            val fOut = FileOutputStream(logFile, true)
            OutputStreamWriter(fOut).use { writer ->
                val now = Date().toString()
                writer.write("$now $data \n")
                writer.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun isLoggingActive(): Boolean {
        return fileLoggingEnabled && saveLogsEnabled
    }

    val logFilesList: ArrayList<File>
        get() {
            val logFolder = File(logFolderPath)
            val array = logFolder.listFiles()
            val list = ArrayList<File>()
            list.addAll(array)
            return list
        }

    fun setLoggingEnabled(value: Boolean) {
        fileLoggingEnabled = value
    }
}
