/*
 * Checks a header made of a little-endian identifier 0x787d and a protocol version, then hands the
 * reader to the parser for that version. Versions 0x0008 and 0x000A receive a line mapper built
 * from a mapping CSV read through the file provider, and an unknown version yields null.
 */
package net.belteria.tracking.vehicleInfo.ivanto

import net.belteria.common.logger.Logging
import net.belteria.gisprovider.generic.FileProvider
import net.belteria.tracking.util.BinaryReader

internal class Parser constructor(private val fileProvider: FileProvider) {
	private val map = LinkedHashMap<Int, IParserImpl>()
	private val logger = Logging.logger("Ivanto.Parser")

	private fun getEfaLineMapper(protocolVersion: Int): EFALineMapper? {
		if (protocolVersion != 0x0008 && protocolVersion != 0x000A) {
			return null
		}

		// An empty file gives a null mapper, which the version parsers then receive.
		val content = fileProvider.readFile("ivanto_0008_000A_mapping.csv")
		if (content.isEmpty()) {
			return null
		}

		return EFALineMapper(content)
	}

	private fun getParser(version: Int): IParserImpl? {
		val parser = map[version]

		if (parser != null) {
			return parser
		}

		val efaLineMapper = getEfaLineMapper(version)

		return when (version) {
			0x0008 -> ParserV0008(fileProvider, efaLineMapper)
			0x0010 -> ParserV0010(fileProvider)
			0x000A -> ParserV000A(efaLineMapper)
			else -> null
		}
	}

	fun parseLine(bytes: ByteArray): Line? {
		// Four bytes are the minimum: two for the identifier and two for the version.
		if (bytes.size < 4) {
			logger.debug { "Insufficient number of bytes" }
			return null
		}

		val reader = BinaryReader(bytes)
		val identifier = reader.getShortLE()
		if (identifier.compareTo(0x787d.toShort()) != 0) {
			logger.debug { "Identifier do not match! ($identifier should be ${0x787d}" }
			return null
		}
		val version = reader.getShortLE()
		val parser = getParser(version.toInt())
		if (parser == null) {
			logger.debug { "Could not find Parser for protocol version $version" }
			return null
		}

		return parser.parseLine(reader)
	}
}
