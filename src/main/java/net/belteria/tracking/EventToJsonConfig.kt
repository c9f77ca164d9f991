/*
 * Configures the Json for Event.toJson: writes default values, omits null properties and indents
 * the output.
 */
package net.belteria.tracking

import kotlinx.serialization.json.JsonBuilder

internal object EventToJsonConfig : (JsonBuilder) -> Unit {
	override fun invoke(builder: JsonBuilder) {
		builder.encodeDefaults = true
		builder.explicitNulls = false
		builder.prettyPrint = true
	}
}
