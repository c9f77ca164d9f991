package net.belteria.common.logger

import android.util.Log

/**
 * Writes every message to logcat under the tag "Belteria", at the matching priority.
 */
object ConsoleOutputAppender : Appender {
    private const val tag = "Belteria"

    override fun trace(message: Any?) {
        Log.v(tag, message.toString())
    }

    override fun debug(message: Any?) {
        Log.d(tag, message.toString())
    }

    override fun info(message: Any?) {
        Log.i(tag, message.toString())
    }

    override fun warn(message: Any?) {
        Log.w(tag, message.toString())
    }

    override fun error(message: Any?) {
        Log.e(tag, message.toString())
    }
}
