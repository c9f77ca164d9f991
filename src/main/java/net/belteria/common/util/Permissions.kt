/*
 * Answers questions about location and notification permissions and asks the user for missing
 * ones. Every check goes through checkPermission, which compares ContextCompat.checkSelfPermission
 * with PERMISSION_GRANTED. The companion methods forward to top-level Impl functions, which
 * LocationPermissionChangedNotifier also calls directly. A request stores the caller's
 * continuation in RequestPermissionActivity, then starts that activity with the wanted permission
 * under the "Permissions" extra; the coroutine resumes from whatever the activity passes back.
 */
package net.belteria.common.util

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlin.coroutines.suspendCoroutine
import net.belteria.common.logger.Logging

class Permissions {
    enum class LocationAccuracy {
        COARSE,
        FINE
    }

    /**
     * Location permissions classified by their selection in the popup when requesting permissions; when
     * location tracking is not allowed, the location permission is "DENIED".
     */
    enum class LocationPermission {
        DENIED,
        WHEN_IN_USE,
        ALWAYS
    }

    companion object {

        fun hasLocationPermission(context: Context, permission: LocationPermission): Boolean {
            return hasLocationPermissionImpl(context, permission)
        }

        fun isLocationServiceEnabled(context: Context): Boolean {
            return isLocationServiceEnabledImpl(context)
        }

        fun locationAccuracy(context: Context): LocationAccuracy {
            // Returns COARSE whenever fine location is not granted, even if no location permission
            // is held at all.
            return if (hasReducedAccuracyInformationImpl(context))
                LocationAccuracy.COARSE
            else
                LocationAccuracy.FINE
        }

        fun hasReducedAccuracyInformation(context: Context): Boolean {
            return hasReducedAccuracyInformationImpl(context);
        }

        /**
         * Checks from the strongest level down. Below API 29, ALWAYS reduces to the fine check, so
         * on API 28 with fine granted the first branch already returns ALWAYS.
         */
        fun locationPermission(context: Context): LocationPermission {
            return when {
                hasLocationPermission(context, LocationPermission.ALWAYS) -> LocationPermission.ALWAYS
                hasLocationPermission(context, LocationPermission.WHEN_IN_USE) -> LocationPermission.WHEN_IN_USE
                else -> LocationPermission.DENIED
            }
        }

        suspend fun requestLocationPermission(
            context: Context,
            permission: LocationPermission
        ): Boolean {
            return requestLocationPermissionImpl(context, permission)
        }

    }

}

private val logger = Logging.logger("Permissions")

/**
 * Returns true at once when the given permission is already held. Otherwise it opens
 * RequestPermissionActivity and suspends until that activity reports the result. Whatever the
 * permission argument, fine location is always what gets requested.
 */
suspend fun requestLocationPermissionImpl(context: Context, permission: Permissions.LocationPermission): Boolean {
    val hasPermissions = hasLocationPermissionImpl(context, permission)
    logger.debug { "hasPermissions: $hasPermissions" }
    return if (hasPermissions) true else {
        val permissionsToRequest = ACCESS_FINE_LOCATION
        return suspendCoroutine { continuation ->
            RequestPermissionActivity.setContinuation(continuation)
            val intent = Intent(context.ctx, RequestPermissionActivity::class.java)
            intent.putExtra("Permissions", permissionsToRequest)
            // The flag is needed because the context may not be an Activity, and Android rejects
            // starting an activity from a non-Activity context without a new task.
            intent.flags =Intent.FLAG_ACTIVITY_NEW_TASK
            context.ctx.startActivity(intent)
        }
    }
}


suspend fun Permissions.Companion.requestNotificationPermission(context: android.content.Context) : Boolean {
    // Before API 33 there is no runtime notification permission, so the method returns true
    // without asking.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || hasNotificationPermission(context)) {
        true
    } else {
        val permissionsToRequest = POST_NOTIFICATIONS
        // Takes a plain android Context, so the intent and startActivity use it directly rather
        // than through ctx.
        return suspendCoroutine { continuation ->
            RequestPermissionActivity.setContinuation(continuation)
            val intent = Intent(context, RequestPermissionActivity::class.java)
            intent.putExtra("Permissions", permissionsToRequest)
            intent.flags =Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }
}

/**
 * Only PERMISSION_GRANTED counts as granted; a denied status gives false.
 */
private fun checkPermission(context: android.content.Context, permission: String): Boolean {
    val permissionStatus = ContextCompat.checkSelfPermission(context, permission)
    return permissionStatus == PackageManager.PERMISSION_GRANTED
}


private fun hasNotificationPermission(context: android.content.Context): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) true
    else checkPermission(context, POST_NOTIFICATIONS)
}


fun hasLocationPermissionImpl(context: Context, permission: Permissions.LocationPermission): Boolean {
    val fine = checkPermission(context.ctx, ACCESS_FINE_LOCATION)
    // For DENIED or WHEN_IN_USE, and on any API below 29, the answer is just the fine check. From
    // API 29, ALWAYS also needs ACCESS_BACKGROUND_LOCATION, so on API 30 with only fine granted,
    // ALWAYS gives false and WHEN_IN_USE gives true.
    if (permission != Permissions.LocationPermission.ALWAYS || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return fine
    return fine && checkPermission(context.ctx, ACCESS_BACKGROUND_LOCATION)
}

fun hasReducedAccuracyInformationImpl(context: Context): Boolean {
    // Reduced accuracy here only means fine location is not granted; coarse permission is never
    // checked.
    return !checkPermission(context.ctx, ACCESS_FINE_LOCATION)
}



fun isLocationServiceEnabledImpl(context: Context): Boolean {
    val locationManager = context.ctx.getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager
    // Reports only whether the GPS provider is on; other providers are not consulted.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}
