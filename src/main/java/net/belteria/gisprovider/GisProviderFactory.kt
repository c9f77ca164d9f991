/*
 * Builds a GisProvider backed by Android assets, with fixed asset names for the version, beacon,
 * stop area and link area files, plus a function that turns any other asset name into a source.
 * The second create takes the app's own context wrapper, unwraps its Android context and delegates
 * to the first.
 */
package net.belteria.gisprovider

import android.content.Context

class GisProviderFactory {
    fun create(context: Context): GisProvider {
        val dataVersionSource = AssetFileSource(context, "dataVersion.json")
        val beaconSource = AssetFileSource(context, "STOP_AREA_Beacon.bin")
        val stopAreaSource = AssetFileSource(context, "STOP_AREA.bin")
        val linkAreaSource = AssetFileSource(context, "LINK_AREA.bin")
        val genericFileSource: (String) -> FileSource = {
            AssetFileSource(context, it)
        }

        return GisProviderImpl(
            dataVersionSource = dataVersionSource,
            beaconSource = beaconSource,
            stopAreaSource = stopAreaSource,
            linkAreaSource = linkAreaSource,
            genericFileSource = genericFileSource,
        )
    }

    fun create(context: net.belteria.common.util.Context): GisProvider = create(context.ctx)
}
