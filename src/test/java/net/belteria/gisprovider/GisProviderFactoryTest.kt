package net.belteria.gisprovider

import net.belteria.common.geo.Coordinate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The map data shipped in the assets, read by the library's readers: stops near a position, a beacon's stop, the tracks. */
@RunWith(RobolectricTestRunner::class)
class GisProviderFactoryTest {
    private val gis = GisProviderFactory().create(RuntimeEnvironment.getApplication())

    @Test
    fun theShippedDataFindsStopsBeaconsAndTracks() {
        assertEquals(5, gis.dataVersion.format)

        // 100 m north of Stadtpark
        val near = gis.stopProvider.getNearbyStops(Coordinate(51.2389, 6.7790), 500.0)
        assertEquals(listOf("Stadtpark"), near.stops.map { it.name })
        assertEquals(listOf("de:05111:7004:1:1", "de:05111:7004:1:2"), near.stops.single().areas.map { it.id })

        val beacon = gis.beaconProvider.find("D7438F74-3CEA-430B-920F-A24093154389", 4, 2)!!
        assertEquals("de:05111:7004:1:2", beacon.globalId)
        assertEquals("de:05111:7004", gis.stopProvider.getStopByAreaId(beacon.globalId, beacon.coord).stops.single().id)

        // halfway between Hauptbahnhof and Rathaus, and 1 km east of that
        assertTrue(gis.linkProvider.isOnTrack(51.2230, 6.7850))
        assertFalse(gis.linkProvider.isOnTrack(51.2230, 6.8000))
    }
}
