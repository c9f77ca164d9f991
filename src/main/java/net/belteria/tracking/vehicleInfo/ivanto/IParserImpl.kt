package net.belteria.tracking.vehicleInfo.ivanto

import net.belteria.tracking.util.BinaryReader

/**
 * Decodes one Line from the bytes after the header, or returns null.
 */
internal interface IParserImpl {
	fun parseLine(reader: BinaryReader): Line?
}
