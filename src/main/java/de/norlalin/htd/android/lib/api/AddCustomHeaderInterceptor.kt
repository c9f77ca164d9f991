/*
 * OkHttp interceptor that copies app, device and library details from the ApplicationEnvironment
 * instance into headers on each request it sees, then passes the rebuilt request on.
 */
package de.norlalin.htd.android.lib.api

import android.os.Build

import de.norlalin.htd.android.lib.util.ApplicationEnvironment
import de.norlalin.htd.android.lib.util.ContextHolder

import okhttp3.Response
import okhttp3.Interceptor

class AddCustomHeaderInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        with(ApplicationEnvironment.getInstance(ContextHolder.get())) {
            chain.request().newBuilder().apply {
                // header() replaces any earlier value of the same name, so running this twice
                // still leaves one value per header.
                header("appName", appName)
                header("appVersion", versionName)
                header("deviceType", deviceName)
                header("deviceId", deviceId)
                header("osVersion", Build.VERSION.RELEASE)
                header("osType", deviceType)
                header("libVersion", externalVersionName)
            }.run { chain.proceed(build()) }
        }
}
