/*
 * Builds a Beacon from a sender id made of a type, a uuid and hex major and minor values. It logs
 * an error and returns null when the id is empty.
 */
@file:JvmName("BeaconKt")

package net.belteria.gisprovider.beacons

import java.util.Locale
import net.belteria.common.geo.Coordinate2d
import net.belteria.common.logger.Logging

fun Beacon.Companion.create(
   senderId: String,
   globalId: String,
   coord: Coordinate2d,
   level: Int,
   elevation: Int
): Beacon? {
   if (senderId.isEmpty()) {
      Logging.logger("Beacon")
         .error { "Can not create Beacon. senderId is empty! (globalId: $globalId, coord: $coord)" }
      return null
   }
   // senderId has the form "type/uuid:major:minor", major and minor in hex
   val parts = senderId.split("/")
   val type = parts[0]
   val idParts = parts[1].split(":")
   val uuid = idParts[0]
   // Hex is parsed in base 16, so "1A" gives 26; a field that is not valid hex becomes 0.
   val major = idParts[1].toIntOrNull(16) ?: 0
   val minor = idParts[2].toIntOrNull(16) ?: 0
   // The uuid is upper-cased with the root locale, so it matches regardless of the input's case.
   return Beacon(type, uuid.uppercase(Locale.ROOT), major, minor, globalId, level, elevation, coord)
}
