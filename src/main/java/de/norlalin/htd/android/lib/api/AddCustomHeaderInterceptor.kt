package de.norlalin.htd.android.lib.api

import android.os.Build

import de.norlalin.htd.android.lib.util.ApplicationEnvironment
import de.norlalin.htd.android.lib.util.ContextHolder

import unnamed.gr1
import unnamed.wp0

/**
 * Sends seven fixed client fields with every request: app, version, device, OS and library.
 */
class AddCustomHeaderInterceptor: wp0 {

    override fun intercept(chain: wp0.a): gr1? =
        with(ApplicationEnvironment.getInstance(ContextHolder.get())) {
            chain.k().h().apply {
                d("appName", appName)
                d("appVersion", versionName)
                // The keys differ from the properties: deviceName goes under "deviceType", and
                // deviceType goes under "osType".
                d("deviceType", deviceName)
                d("deviceId", deviceId)
                d("osVersion", Build.VERSION.RELEASE)
                d("osType", deviceType)
                d("libVersion", externalVersionName)
            }.run { chain.a(a()) }
        }
}
