package net.belteria.cibo.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging

/**
 * Takes the owning HttpClient so Ktor's output lands in that client's belteriaLogger at debug level.
 */
internal val LoggingInstall: HttpClientConfig<*>.(client: HttpClient) -> Unit = {
    install(Logging) {
        // Forward Ktor's log output to the client's own logger
        logger = object : Logger {
            override fun log(message: String) {
                it.belteriaLogger.debug { message }
            }
        }
        // ALL makes Ktor log headers and bodies of every call.
        level = LogLevel.ALL
    }
}
