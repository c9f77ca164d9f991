package net.belteria.cibo.util

import android.content.pm.ApplicationInfo
import net.belteria.cibo.service.ForegroundService

/**
 * True when the running app is a debuggable build. Without a running service it is false.
 */
fun isDebug(): Boolean {
    val applicationInfo = ForegroundService.current?.applicationInfo ?: return false
    return applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
