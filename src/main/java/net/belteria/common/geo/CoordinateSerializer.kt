/*
 * Encodes a Coordinate as [lat, lon], latitude first, and decodes in that order.
 * Coordinate2dSerializer uses [x, y], so the two formats must not be swapped.
 */
package net.belteria.common.geo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CoordinateSerializer : KSerializer<Coordinate> {
    private val doubleListSerializer = ListSerializer(Double.serializer())
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("net.belteria.common.geo.Coordinate") {
        element("list", doubleListSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): Coordinate {
        val list = doubleListSerializer.deserialize(decoder)
        // Reads by index, so fewer than two values throws IndexOutOfBoundsException and any values
        // after the second are dropped.
        return Coordinate(list[0], list[1])
    }

    override fun serialize(encoder: Encoder, value: Coordinate) {
        doubleListSerializer.serialize(encoder, listOf(value.lat, value.lon))
    }
}
