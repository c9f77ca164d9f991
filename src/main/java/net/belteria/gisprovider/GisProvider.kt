package net.belteria.gisprovider

import net.belteria.gisprovider.beacons.BeaconProvider
import net.belteria.gisprovider.generic.FileProvider
import net.belteria.gisprovider.links.LinkProvider
import net.belteria.gisprovider.stops.StopProvider

/**
 * Access to the geographic data shipped with the app: stops, links, beacons and other files.
 */
interface GisProvider {
    val dataVersion: DataVersion
    val beaconProvider: BeaconProvider
    val stopProvider: StopProvider
    val linkProvider: LinkProvider
    val fileProvider: FileProvider
}
