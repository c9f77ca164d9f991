/*
 * Writes a Coordinate2d as a bare two-element list of doubles [x, y] and reads it back in the same
 * order, while the descriptor declares one class element named list.
 */
package net.belteria.common.geo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object Coordinate2dSerializer : KSerializer<Coordinate2d> {
    private val doubleListSerializer = ListSerializer(Double.serializer())
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("net.belteria.common.geo.Coordinate2d") {
        element("list", doubleListSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): Coordinate2d {
        val list = doubleListSerializer.deserialize(decoder)
        // Reads by index, so a list shorter than two throws IndexOutOfBoundsException and entries
        // after the second are ignored.
        return Coordinate2d(list[0], list[1])
    }

    override fun serialize(encoder: Encoder, value: Coordinate2d) {
        doubleListSerializer.serialize(encoder, listOf(value.x, value.y))
    }
}
