package net.belteria.common.util.extensions.serialization

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Extension for Any?
 * @return The original value as a JsonElement
 */
fun Any?.toJsonElement(): JsonElement = when (this) {
    // Numbers, strings and booleans stay typed primitives. Any other type becomes a JSON string
    // from its toString().
    null -> JsonNull
    is Number -> JsonPrimitive(this)
    is String -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Map<*, *> -> this.toJsonObject()
    is Iterable<*> -> JsonArray(this.map { it.toJsonElement() })
    is Array<*> -> JsonArray(this.map { it.toJsonElement() })
    else -> JsonPrimitive(toString())
}

/**
 * Extension for Map
 * @return The original Map as a JsonObject
 */
fun Map<*, *>.toJsonObject() =
    this
        .map { it.key.toString() to it.value.toJsonElement() }
        .toMap()
        .let { JsonObject(it) }

/**
 * Extension for Map
 * @return The original Map as a String
 */
fun Map<*, *>.toJsonString(): String =
    Json
        .let { json ->
            this.toJsonObject()
                .let {
                    // Uses the default Json configuration. Map keys were turned into strings with
                    // toString(), so keys with the same string form keep only the last value.
                    json.encodeToString(it)
                }
        }
