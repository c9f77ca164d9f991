package net.belteria.tracking.vehicleInfo.ivanto

import net.belteria.common.logger.Logging
import net.belteria.common.util.extensions.bytearray.toHexString
import net.belteria.tracking.util.BinaryReader

/**
 * Version 0x000A carries the line and its direction as text: one byte of services (see
 * Connectible), then the line name and the direction, each as one length byte and that many UTF-8
 * bytes. The EFA id comes from the 0008/000A mapping file.
 */
internal class ParserV000A(private val efaLineMapper: EFALineMapper?) : IParserImpl {
    private val logger = Logging.logger("Ivanto.ParserV000A")

    override fun parseLine(reader: BinaryReader): Line? {
        return try {
            val services = reader.getByte()
            val lineName = reader.getString(reader.getByte().toInt() and 0xff)
            val direction = reader.getString(reader.getByte().toInt() and 0xff)
            Line(
                lineName,
                direction,
                services = services,
                efaId = efaLineMapper?.getEFALine(lineName, direction),
                bytes = reader.getBytes()
            )
        } catch (e: IndexOutOfBoundsException) {
            logger.error { "Telegram too short. Bytes: ${reader.getBytes().toHexString()}" }
            null
        }
    }
}
