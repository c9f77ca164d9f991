/*
 * Configures the Json for Event.toJsonCompact: writes default values and omits null properties,
 * without pretty printing.
 */
package net.belteria.tracking

import kotlinx.serialization.json.JsonBuilder

internal object EventToJsonCompactConfig : (JsonBuilder) -> Unit {
	override fun invoke(builder: JsonBuilder) {
		builder.encodeDefaults = true
		builder.explicitNulls = false
	}
}
