/*
 * Drives a Supervisor for one trip checked in at Hauptbahnhof and records every decision its rules
 * report. supervisor builds a CurrentTrip whose ticket validity the test chooses, and its callback
 * appends each (Rule.Result, Stop) pair to results. Tests feed tracking Events to onUpdate: stops
 * found via stopFound, plain location updates, mock locations. assertDecision then checks the
 * notification code, the forced flag, the check-out type and the be-out stop. Changing the
 * configuration's timeDifference or base URL between updates changes which rules fire.
 */
package net.belteria.cibo.supervisor

import net.belteria.cibo.CurrentTrip
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.Stop
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.configuration.factory.ConfigurationFactory
import net.belteria.cibo.http.models.CheckIn
import net.belteria.cibo.http.models.CheckOut.Payload.CheckOutType
import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.common.geo.Coordinate
import net.belteria.common.util.DateTime
import net.belteria.tracking.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The be-out rules the app's configuration (vrr/classic, the ETarif factory) gives the supervisor, deciding on a trip. */
class SupervisorTest {
    /**
     * The list is shared by every supervisor in a test. So in the mock-location test, single()
     * after the second supervisor also proves the first one added nothing.
     */
    private val results = mutableListOf<Pair<Rule.Result, Stop>>()

    /**
     * The default URL is a local address. The mock-location test passes a test-server URL instead.
     */
    private fun config(url: String = "http://127.0.0.1:8080/") = ConfigurationFactory().create("vrr", "classic", url, emptyList())

    private fun supervisor(config: Configuration, validFrom: DateTime, validTo: DateTime): Supervisor {
        val trip = CurrentTrip(
            CheckIn.Payload(1, 0, 0, 0, "Hauptbahnhof", "de:05111:7001", listOf(Coordinate(51.22, 6.794)), false),
            CheckIn.Response("qr", "T000001", validFrom, validTo, tariffScopeArea = "430", tariffScope = listOf("430")),
        )
        // The callback runs on every rule result, forced or not. A warning and a later forced
        // be-out therefore both stay in results.
        return Supervisor(trip, config, null, null) { result, stop -> results += result to stop }
    }

    /**
     * The area ID is the stop ID plus ":1:1". Decisions name the stop by parentName and parentId,
     * as in Stop("Stadtpark", "de:05111:7004").
     */
    private fun stopFound(id: String, name: String) = Event(
        action = Event.Action.StopFound,
        stopInfo = listOf(Event.StopInfo(id = "$id:1:1", parentId = id, name = "Bussteig 1", parentName = name)),
    )

    /**
     * Every decision checked here must carry a notification, or the !! throws.
     */
    private fun assertDecision(code: NotificationCode, forced: Boolean, type: CheckOutType, stop: Stop, decision: Pair<Rule.Result, Stop>) {
        assertEquals(code.code, decision.first.notification!!.code)
        assertEquals(forced, decision.first.notification!!.isForcedCheckOut)
        assertEquals(type, decision.first.checkOutType)
        assertEquals(stop, decision.second)
    }

    @Test
    fun theTicketsEndWarnsAheadAndForcesTheBeOutOnceTheServerTimeIsPastIt() {
        val config = config()
        val now = DateTime()
        // The ticket ran from six hours ago until 15 minutes ahead, so its end is close but not
        // yet reached.
        val supervisor = supervisor(config, now.minus(6 * 3600), now.plus(15 * 60))

        // Finding a stop 15 minutes before the end gives only a warning, not forced, with
        // Stadtpark as the stop.
        supervisor.onUpdate(stopFound("de:05111:7004", "Stadtpark"))
        assertDecision(NotificationCode.MaxTravelTimeExceededWarning, false, CheckOutType.BeOutMaxTravelTime,
            Stop("Stadtpark", "de:05111:7004"), results.single())

        // the server's clock is 20 minutes ahead: the ticket ended 5 minutes ago
        config.timeDifference = 20 * 60
        // A plain location update is enough for the new timeDifference of 1200 s to take effect.
        // The be-out stop is still the last stop found, Stadtpark.
        supervisor.onUpdate(Event(action = Event.Action.LocationUpdate, location = Event.Location(Coordinate(51.238, 6.779))))
        // last() because the earlier warning stays in results.
        assertDecision(NotificationCode.MaxTravelTimeExceeded, true, CheckOutType.BeOutMaxTravelTime,
            Stop("Stadtpark", "de:05111:7004"), results.last())
    }

    @Test
    fun aStopOutsideTheNetworkForcesTheBeOutAtTheLastStopInside() {
        val now = DateTime()
        // Seven hours of validity keep the ticket's end out of play in this test.
        val supervisor = supervisor(config(), now, now.plus(7 * 3600))

        supervisor.onUpdate(stopFound("de:05111:7005", "Nordfriedhof"))
        assertTrue(results.isEmpty())
        // de:06999:9001 lies outside the network. The be-out is placed at Nordfriedhof, the last
        // stop found inside it, not at Grenzweg.
        supervisor.onUpdate(stopFound("de:06999:9001", "Grenzweg"))
        assertDecision(NotificationCode.LeftValidTrafficNetwork, true, CheckOutType.BeOutLeftValidTrafficNetwork,
            Stop("Nordfriedhof", "de:05111:7005"), results.single())
    }

    @Test
    fun aMockLocationForcesTheBeOutExceptOnATestServer() {
        val now = DateTime()
        val mocked = Event(action = Event.Action.LocationUpdate, location = Event.Location(Coordinate(51.22, 6.794), isMockLocation = true))

        // With the test-server URL, a mock location produces no decision.
        supervisor(config("https://backend11-test.transit-a.example/"), now, now.plus(7 * 3600)).onUpdate(mocked)
        assertTrue(results.isEmpty())

        // No stop has been found yet, so the forced be-out falls back to the check-in stop,
        // Hauptbahnhof.
        supervisor(config(), now, now.plus(7 * 3600)).onUpdate(mocked)
        assertDecision(NotificationCode.DetectedMockLocation, true, CheckOutType.BeOutFakeGPS,
            Stop("Hauptbahnhof", "de:05111:7001"), results.single())
        assertFalse(results.single().first.isCancel)
    }
}
