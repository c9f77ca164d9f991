/*
 * Exposes all beacons, their uuids and a lookup by uuid, major and minor, which also accepts a
 * util Beacon.
 */
package net.belteria.gisprovider.beacons

interface BeaconProvider {
   val beacons: List<Beacon>
   val uuids: List<String>
   fun find(uuid: String, major: Int, minor: Int) : Beacon?
   fun find(beacon: net.belteria.common.util.Beacon) : Beacon? = find(beacon.uuid, beacon.major, beacon.minor)
}
