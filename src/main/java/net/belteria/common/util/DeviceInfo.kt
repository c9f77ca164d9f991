/*
 * Collects platform, device and app details once, when the object is constructed, from the ctx of
 * the given Context and from Build. Each getter runs only during initialisation, and after that
 * every value is a plain stored property.
 */
package net.belteria.common.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

class DeviceInfo(context: Context) {

    val name = "Android"
    val version: String = Build.VERSION.RELEASE

    val deviceName = getDeviceName(context)
    val deviceModel: String = Build.MODEL

    val appVersion = getAppVersion(context)
    val appName = getAppName(context)
    val appIdentifier = getAppIdentifier(context)

    private fun getAppIdentifier(context: Context): String {
        return context.ctx.packageName
    }

    private fun getAppName(context: Context): String {
        val applicationInfo = context.ctx.applicationInfo
        // A labelRes of 0 means the label has no string resource, so the literal nonLocalizedLabel
        // is used instead of a localized lookup.
        return if (applicationInfo.labelRes == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            context.ctx.getString(applicationInfo.labelRes)
    }

    @Suppress("deprecation")
    private fun getAppVersion(context: Context): String {
        val pm: PackageManager = context.ctx.packageManager
        val pkgName = context.ctx.packageName
        val packageInfo: PackageInfo
        // From API 33 the PackageInfoFlags overload is used. Older versions use the int overload,
        // which is deprecated on newer SDKs, hence the suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageInfo = pm.getPackageInfo(pkgName, PackageManager.PackageInfoFlags.of(0))
        } else {
            packageInfo = pm.getPackageInfo(pkgName, 0)
        }
        val version = packageInfo.versionName
        // versionName may be null, and it is reported as an empty string.
        return version ?: ""
    }

    private fun getDeviceName(context: Context): String {
        // Tries the user-set device name first, then the secure bluetooth_name setting, and
        // finally the model string, so the result is never null.
        val name = Settings.Global.getString(context.ctx.contentResolver, Settings.Global.DEVICE_NAME)
        if (name != null) {
            return name
        }

        val bluetoothName = Settings.Secure.getString(context.ctx.contentResolver, "bluetooth_name")
        if (bluetoothName != null) {
            return bluetoothName
        }

        return Build.MODEL
    }
}
