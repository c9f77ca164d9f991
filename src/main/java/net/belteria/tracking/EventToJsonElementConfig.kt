/*
 * Configures the Json for Event's toJsonElement: encodes default values, leaves null properties
 * out and sets prettyPrint.
 */
package net.belteria.tracking

import kotlinx.serialization.json.JsonBuilder

internal object EventToJsonElementConfig : (JsonBuilder) -> Unit {
	override fun invoke(builder: JsonBuilder) {
		builder.encodeDefaults = true
		builder.explicitNulls = false
		builder.prettyPrint= true
	}
}
