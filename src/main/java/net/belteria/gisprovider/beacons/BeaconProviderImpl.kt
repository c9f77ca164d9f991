/*
 * Loads beacons lazily from a file source on first access and finds them by binary search over the
 * list the parser has already sorted.
 */
package net.belteria.gisprovider.beacons

import net.belteria.gisprovider.DataVersion
import net.belteria.gisprovider.FileSource

class BeaconProviderImpl(
   dataVersion: DataVersion,
   source: FileSource
) : BeaconProvider {

   override val beacons: List<Beacon> by lazy {
      val data = source.readBytes()
      // An empty file gives an empty list without calling the parser.
      if (data.isEmpty()) emptyList() else Parser().parse(data)
   }

   override val uuids: List<String> by lazy {
      // Keeps each uuid once, in first-seen order.
      beacons.map { it.uuid }.distinct()
   }

   // beacons are sorted by uuid, major and minor, so a binary search is possible
   override fun find(uuid: String, major: Int, minor: Int): Beacon? {
      val index = beacons.binarySearch {
         var comparison = it.uuid.compareTo(uuid)
         if (comparison == 0) comparison = it.major - major
         if (comparison == 0) comparison = it.minor - minor
         return@binarySearch comparison
      }
      // A negative index means there was no match.
      return if (index >= 0) beacons[index] else null
   }

}
