/*
 * Connects FileSources to the beacon, stop, link and generic file providers. Every member is lazy,
 * so no file is read until that member is first used. The beacon, stop and link providers each
 * read dataVersion when they are built, so the version JSON is parsed once and shared by all
 * three. The generic provider gets a lambda that builds a new source for each requested name.
 */
package net.belteria.gisprovider

import net.belteria.gisprovider.beacons.BeaconProviderImpl
import net.belteria.gisprovider.generic.FileProvider
import net.belteria.gisprovider.generic.FileProviderImpl
import net.belteria.gisprovider.links.LinkProviderImpl
import net.belteria.gisprovider.stops.StopProviderImpl

class GisProviderImpl(
    dataVersionSource: FileSource,
    beaconSource: FileSource,
    stopAreaSource: FileSource,
    linkAreaSource: FileSource,
    genericFileSource: (String) -> FileSource,
) : GisProvider {

    override val dataVersion: DataVersion by lazy { DataVersion.fromSource(dataVersionSource) }

    override val beaconProvider: BeaconProviderImpl by lazy {
        BeaconProviderImpl(
            dataVersion = dataVersion,
            source = beaconSource,
        )
    }

    override val stopProvider: StopProviderImpl by lazy {
        StopProviderImpl(
            dataVersion = dataVersion,
            fileSource = stopAreaSource,
        )
    }

    override val linkProvider: LinkProviderImpl by lazy {
        LinkProviderImpl(
            dataVersion = dataVersion,
            linkFileSource = linkAreaSource,
        )
    }

    override val fileProvider: FileProvider by lazy {
        FileProviderImpl(
            readFileImpl = { genericFileSource(it) },
        )
    }
}
