/*
 * Serializes a Polygon as the list of its points, each written by Coordinate2dSerializer, giving
 * nested lists such as [[0.0, 0.0], [10.0, 0.0]]. Decoding rebuilds the Polygon from that list in
 * the same order.
 */
package net.belteria.common.geo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PolygonSerializer : KSerializer<Polygon> {
    private val coordinateSerializer = ListSerializer(Coordinate2d.serializer())
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("net.belteria.common.geo.Polygon") {
        element("list", coordinateSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): Polygon {
        val list = coordinateSerializer.deserialize(decoder)
        // The decoded list is used as is, so point order and count come straight from the input.
        return Polygon(list)
    }

    override fun serialize(encoder: Encoder, value: Polygon) {
        coordinateSerializer.serialize(encoder, value.coords)
    }
}
