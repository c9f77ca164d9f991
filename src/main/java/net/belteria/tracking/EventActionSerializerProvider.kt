/*
 * Hands out Event.ActionSerializer as KSerializer<Any> through an unchecked cast, callable as a
 * function.
 */
package net.belteria.tracking

import kotlinx.serialization.KSerializer

internal object EventActionSerializerProvider : () -> KSerializer<Any> {
	override fun invoke(): KSerializer<Any> =
		Event.ActionSerializer as KSerializer<Any>
}
