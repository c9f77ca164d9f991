/*
 * Builds an Event.BeaconInfo from a GIS beacon's stored fields plus a measured distance, which may
 * be null.
 */
package net.belteria.tracking.beaconInfo

import net.belteria.gisprovider.beacons.Beacon
import net.belteria.tracking.Event

fun Event.BeaconInfo.Companion.fromGisBeacon(b: Beacon, d: Double?): Event.BeaconInfo {
    return Event.BeaconInfo(b.type, b.uuid, b.major, b.minor, b.globalId, b.level, b.elevation, b.coord, d)
}
