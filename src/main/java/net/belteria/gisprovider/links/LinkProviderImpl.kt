/*
 * Answers on-track queries from tiled link data. Each query first lets the tiled source load or
 * unload tiles for the point, then checks every loaded Info.
 */
package net.belteria.gisprovider.links

import net.belteria.common.geo.Coordinate2d
import net.belteria.gisprovider.DataVersion
import net.belteria.gisprovider.FileSource
import net.belteria.gisprovider.TiledSource

class LinkProviderImpl(
    dataVersion: DataVersion,
    linkFileSource: FileSource,
) : LinkProvider {

    private val source = TiledSource(
        parser = Parser(
            linkFileSource
        )
    )

    override fun isOnTrack(coord: Coordinate2d): Boolean {
        source.loadUnloadTiles(coord)
        return source.loadedInfos().any { it.contains(coord) }
    }
}
