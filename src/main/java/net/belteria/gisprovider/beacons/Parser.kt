/*
 * Decodes a binary beacon table made of a count followed by that many records, turns each record
 * into a Beacon and sorts the result.
 */
package net.belteria.gisprovider.beacons

import net.belteria.common.geo.Coordinate2d
import net.belteria.gisprovider.BinaryReader

class Parser {

   fun parse(bytes: ByteArray): List<Beacon> {
      val reader = BinaryReader(bytes)
      val count = reader.int
      val beacons = ArrayList<Beacon>(count)
      repeat(count) {
         val senderId = reader.variableLengthString
         val globalId = reader.variableLengthString
         val level = reader.short.toInt()
         val elevation = reader.short.toInt()
         val coordX = reader.int
         val coordY = reader.int
         // Coordinates are stored as integer hundredths, so 12345 becomes 123.45.
         val coord = Coordinate2d((coordX / 100.0), (coordY / 100.0))
         val beacon = Beacon.create(senderId, globalId, coord, level, elevation)
         // Records with an empty sender id give null and are skipped, so the list can hold fewer
         // than count entries.
         if (beacon != null) beacons.add(beacon)
      }
      // Sorting with Beacon.compareTo gives the order that find's binary search needs.
      beacons.sort()
      return beacons
   }

}
