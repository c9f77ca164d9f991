/*
 * A JSON parser for this package that rejects any key the target class lacks.
 */
package net.belteria.common.http.base

import kotlinx.serialization.json.Json

internal val json = Json {
    ignoreUnknownKeys = false
}
