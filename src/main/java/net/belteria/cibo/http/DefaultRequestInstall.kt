/*
 * Curried factory that binds a Context and returns a client config block that installs
 * DefaultRequest. The installed block adds a User-Agent header built from the app identifier and
 * app version reported by DeviceInfo.
 */
package net.belteria.cibo.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.headers
import io.ktor.http.userAgent
import net.belteria.common.util.Context
import net.belteria.common.util.DeviceInfo

/**
 * The Context is captured by the closure, so callers bind it once and can pass the returned block
 * wherever an HttpClientConfig block is expected.
 */
internal val DefaultRequestInstall: (context: Context) -> (HttpClientConfig<*>.() -> Unit) =
    { context ->
        {
            install(DefaultRequest) {
                headers {
                    val deviceInfo = DeviceInfo(context)
                    // Yields e.g. "net.belteria.cibo/2.4.13 <appIdentifier>/<appVersion>". The
                    // library version is fixed text here.
                    userAgent(
                        "net.belteria.cibo/2.4.13 ${deviceInfo.appIdentifier
                        }/${deviceInfo.appVersion}"
                    )
                }
            }
        }
    }
