/*
 * Config block that registers content negotiation using the shared nonstrict Json instance for
 * request and response bodies.
 */
package net.belteria.cibo.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import net.belteria.common.util.jsonNonstrict

internal val NonstrictJsonInstall: HttpClientConfig<*>.() -> Unit = {
    install(ContentNegotiation) {
        json(jsonNonstrict)
    }
}
