/*
 * Wraps the fused location client for two modes: a single high-accuracy fix awaited as a suspend
 * call, and continuous updates passed to the update callback. start and stop toggle isRunning and
 * register or remove one shared callback. That callback drops results while isRunning is false, so
 * fixes arriving after stop are ignored. Both modes convert platform Location objects through
 * toSystemLocation.
 */
package net.belteria.common.util

import android.location.Location
import android.os.Build
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import net.belteria.common.geo.Coordinate
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging

@Suppress("MemberVisibilityCanBePrivate")
class SystemLocationProviderImpl(val context: Context, val update: (SystemLocation) -> Unit) {

    private var isRunning: Boolean = false

    private val logger: Logger by lazy { Logging.logger("SystemLocationProvider") }
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context.ctx)

    /**
     * The interval is 1000 ms; waiting for an accurate location can hold back the first update
     * until a high-accuracy fix is available.
     */
    private val locationRequest: LocationRequest = LocationRequest.Builder(1000).apply {
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        setWaitForAccurateLocation(true)
    }.build()

    private var locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            if (!isRunning) return
            // A result without a last location is logged and skipped rather than reported.
            val last = result.lastLocation ?: return logger.warn { "onLocationResult: LocationResult has no location" }
            val current = last.toSystemLocation()
            update(current)
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            logger.warn { "onLocationAvailability changed to ${availability.isLocationAvailable}" }
        }
    }

    suspend fun oneTimeLocation(): SystemLocation {
        return suspendCancellableCoroutine { cont ->
            val cancelSource = CancellationTokenSource()
            // Cancelling the coroutine also cancels the platform request through the token.
            cont.invokeOnCancellation { cancelSource.cancel() }
            // A null fix cancels the coroutine instead of resuming it, so the caller gets a
            // CancellationException. The isActive checks stop a late callback from touching an
            // already finished coroutine.
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancelSource.token)
                .addOnSuccessListener { if (cont.isActive) { if (it != null) cont.resume(it.toSystemLocation()) else cont.cancel() } }
                .addOnFailureListener { if (cont.isActive) cont.cancel(it) }
        }
    }

    fun start() {
        isRunning = true
        // Results are delivered on the main thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    fun stop() {
        isRunning = false
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

}

fun Location.toSystemLocation(): SystemLocation {
    val wgs84 = Coordinate(latitude, longitude)
    // Android S and later expose isMock; older versions fall back to isFromMockProvider.
    val isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) isMock else isFromMockProvider
    // The coordinate is rounded, and altitude, level and course stay null. A speed of 0 or less
    // becomes null, e.g. 0.0 m/s reports no speed. time is epoch milliseconds.
    return SystemLocation(
        wgs84.roundedValues(),
        accuracy.toDouble(),
        timeStamp = DateTime(Date(time)),
        speed = if (speed > 0f) speed.toDouble() else null,
        isMockLocation = isMock
    )
}
