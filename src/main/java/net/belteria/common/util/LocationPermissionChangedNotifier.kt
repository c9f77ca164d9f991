/*
 * Watches GPS location updates and provider switches and reports a permission level and accuracy
 * through the callback. Listening starts in init only if fine location is already granted, because
 * the WHEN_IN_USE check reduces to the fine-permission check. stop removes the listener, and
 * nothing else does.
 */
package net.belteria.common.util

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import net.belteria.common.util.Permissions.LocationAccuracy
import net.belteria.common.util.Permissions.LocationPermission

/**
 * The lint check is suppressed because init checks the location permission before requesting
 * updates.
 */
@SuppressLint("MissingPermission")
class LocationPermissionChangedNotifier(
    val context: Context,
    val callback: (LocationPermission, LocationAccuracy) -> Unit
) {
    private val locationManager =
        context.ctx.getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // A location fix is reported only when fine permission is missing. The permission is
            // then ALWAYS if the GPS provider is on and DENIED otherwise, and the accuracy is
            // always COARSE.
            if (hasReducedAccuracyInformationImpl(context)) {
                val perm =
                    if (isLocationServiceEnabledImpl(context))
                        LocationPermission.ALWAYS
                    else
                        LocationPermission.DENIED
                callback(perm, LocationAccuracy.COARSE)
            }
        }

        // Provider toggles report FINE whatever permission is actually held.
        override fun onProviderEnabled(provider: String) {
            callback(LocationPermission.ALWAYS, LocationAccuracy.FINE)
        }

        override fun onProviderDisabled(provider: String) {
            callback(LocationPermission.DENIED, LocationAccuracy.FINE)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }
    }

    init {
        if (Permissions.hasLocationPermission(context, LocationPermission.WHEN_IN_USE))
            // Updates arrive at most every 60000 ms and after at least 5 m of movement.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                60000,
                5f,
                locationListener
            )
    }

    fun stop() {
        locationManager.removeUpdates(locationListener)
    }

}
