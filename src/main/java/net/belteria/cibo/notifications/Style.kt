/*
 * Reads the notification small icon and colour from the app's manifest meta-data, so a host app
 * can override them; a missing key or missing meta-data yields the bundled icon or 0.
 */
package net.belteria.cibo.notifications

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import net.belteria.cibo.R

object Style {

    private fun getMetaData(context: Context): Bundle? {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        return applicationInfo.metaData
    }

    fun icon(context: Context): Int {
        return getMetaData(context)?.getInt("net.belteria.cibo.notification.smallIcon", R.drawable.ic_cibo_notification) ?: R.drawable.ic_cibo_notification
    }

    fun color(context: Context): Int {
        return getMetaData(context)?.getInt("net.belteria.cibo.notification.color", 0) ?: 0
    }
}
