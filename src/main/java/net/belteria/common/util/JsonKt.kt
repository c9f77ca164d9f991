/*
 * Shared lenient Json instance for input whose shape may not match the models exactly.
 */
package net.belteria.common.util

import kotlinx.serialization.json.Json

/**
 * Nonstrict parser
 */
val jsonNonstrict = Json {
    ignoreUnknownKeys = true
    allowStructuredMapKeys = true
    coerceInputValues = true
    isLenient = true
}
