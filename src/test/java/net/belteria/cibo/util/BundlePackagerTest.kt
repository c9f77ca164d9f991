/*
 * Builds a trip's tracking bundle from recorded events and checks what BundlePackager sends. A
 * tracking controller from ControllerFactory.createInternal is started with a BundleBuilder for
 * trip T000042, and a packager combines the configuration, the GIS data version, the trip and that
 * builder. Events go into the builder. bundleToSend with force returns the bundle together with a
 * sent marker. Passing that marker to setLastSentInfo makes the next bundle cover only the events
 * recorded after it. All times count from start, one hour before now.
 */
package net.belteria.cibo.util

import net.belteria.cibo.CurrentTrip
import net.belteria.cibo.configuration.factory.ConfigurationFactory
import net.belteria.cibo.http.models.CheckIn
import net.belteria.common.geo.Coordinate
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.tracking.BundleBuilder
import net.belteria.tracking.ControllerFactory
import net.belteria.tracking.Event
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tracking bundle built from a trip's recorded events, as check-out and the 10-minute send post it. */
@RunWith(RobolectricTestRunner::class)
class BundlePackagerTest {
    private val context = Context(RuntimeEnvironment.getApplication())
    // whole seconds, so times read back from the stored events compare equal
    private val start = DateTime((System.currentTimeMillis() / 1000 - 3600).toDouble())

    /**
     * Each event falls at start plus the given minutes. Its area ID is the stop ID plus ":1:1".
     */
    private fun stop(action: Event.Action, minutes: Int, id: String, name: String) = Event(
        datetime = start.plus(minutes * 60),
        action = action,
        stopInfo = listOf(Event.StopInfo(id = "$id:1:1", parentId = id, name = "Bussteig 1", parentName = name)),
    )

    @Test
    fun theBundleHoldsTheWayPointsInTheNetworkAndOnlyWhatCameAfterTheLastSent() {
        val config = ConfigurationFactory().create("vrr", "classic", "http://127.0.0.1:8080/", emptyList())
        val trip = CurrentTrip(
            CheckIn.Payload(1, 0, 0, 0, "Hauptbahnhof", "de:05111:7001", listOf(Coordinate(51.22, 6.794)), false),
            CheckIn.Response("qr", "T000042", start, start.plus(7 * 3600), tariffScopeArea = "430", tariffScope = listOf("430")),
        )
        // as ControllerImpl.startTracking wires them
        val tracking = ControllerFactory.createInternal(context)
        val builder = BundleBuilder(context, trip.ticket.tripId)
        builder.start(tracking)
        // The same data version is later expected in the bundle's additionalInfo.
        val packager = BundlePackager(config, tracking.gisProvider.dataVersion, trip, builder)
        // Six events: Hauptbahnhof at minutes 0 and 2, Stadtpark at 12 and 13, Grenzweg at 25 and
        // 26.
        listOf(
            stop(Event.Action.Start, 0, "de:05111:7001", "Hauptbahnhof"),
            stop(Event.Action.StopLost, 2, "de:05111:7001", "Hauptbahnhof"),
            stop(Event.Action.StopFound, 12, "de:05111:7004", "Stadtpark"),
            stop(Event.Action.StopLost, 13, "de:05111:7004", "Stadtpark"),
            // outside the network: recorded, but no way point
            stop(Event.Action.StopFound, 25, "de:06999:9001", "Grenzweg"),
            stop(Event.Action.StopLost, 26, "de:06999:9001", "Grenzweg"),
        ).forEach(builder::addEvent)

        // Returns the bundle together with the marker that setLastSentInfo takes later.
        val (bundle, sent) = packager.bundleToSend(context, force = true)!!
        assertEquals("T000042", bundle.tripId)
        assertEquals("classic", bundle.clientName)
        assertEquals("vrr", bundle.organizationName)
        // Grenzweg's de:06999 stop gives no way point, so two remain, while rawData below still
        // holds all six events.
        assertEquals(listOf("de:05111:7001", "de:05111:7004"), bundle.wayPoints!!.map { it.stops!!.single().parentId })
        // Stadtpark's StopLost at minute 13 sets the second way point's disappearTime, start plus
        // 780 s.
        assertEquals(start.plus(13 * 60), bundle.wayPoints!![1].disappearTime)
        assertEquals(6, bundle.rawData!!.size)
        // Taken from the check-in payload's stop ID.
        assertEquals("de:05111:7001", bundle.additionalInfo!!.checkInStopId)
        assertEquals(tracking.gisProvider.dataVersion.name, bundle.additionalInfo!!.dataVersion)

        // the server took it; the next bundle carries only what followed
        builder.setLastSentInfo(sent)
        // Nordfriedhof at minute 40 is the only event after the sent marker.
        builder.addEvent(stop(Event.Action.StopFound, 40, "de:05111:7005", "Nordfriedhof"))
        val next = packager.bundleToSend(context, force = true)!!.first
        assertEquals(listOf(Event.Action.StopFound), next.rawData!!.map { it.action })
        assertEquals(listOf("de:05111:7005"), next.wayPoints!!.map { it.stops!!.single().parentId })
        // The new bundle begins at that event, start plus 2400 s, not at the trip's start.
        assertEquals(start.plus(40 * 60), next.timestamps!!.begin)
    }
}
