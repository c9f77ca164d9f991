package net.belteria.common.util

/**
 * Static entry points that delegate to the platform Impl functions.
 */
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

        /**
         * COARSE whenever reduced accuracy information is reported, otherwise FINE.
         */
        fun locationAccuracy(context: Context): LocationAccuracy {
            return if (hasReducedAccuracyInformationImpl(context))
                LocationAccuracy.COARSE
            else
                LocationAccuracy.FINE
        }

        fun hasReducedAccuracyInformation(context: Context): Boolean {
            return hasReducedAccuracyInformationImpl(context);
        }

        /**
         * Checked from ALWAYS down to WHEN_IN_USE, so the widest granted level is returned and
         * DENIED only when neither is granted.
         */
        fun locationPermission(context: Context): LocationPermission {
            return when {
                hasLocationPermission(context, LocationPermission.ALWAYS) -> LocationPermission.ALWAYS
                hasLocationPermission(context, LocationPermission.WHEN_IN_USE) -> LocationPermission.WHEN_IN_USE
                else -> LocationPermission.DENIED
            }
        }

        /**
         * Suspends, so it must be called from a coroutine.
         */
        suspend fun requestLocationPermission(
            context: Context,
            permission: LocationPermission
        ): Boolean {
            return requestLocationPermissionImpl(context, permission)
        }

    }

}
