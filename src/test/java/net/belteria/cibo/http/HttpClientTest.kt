/*
 * Runs HttpClient against a local CiBo server and checks how each answer becomes a result or an
 * ErrorCode. The server is created with each test instance and stopped in tearDown. Requests go
 * through two routes. The client under test, built from the vrr/classic configuration, checks in,
 * confirms and checks out. The helper app posts directly as user-1, as the app would, to fetch a
 * limited token and to reserve a payment. That reservation decides whether a later check-in is
 * refused with PaymentNotPossible or succeeds.
 */
package net.belteria.cibo.http

import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import net.belteria.cibo.ErrorCode
import net.belteria.cibo.configuration.factory.ConfigurationFactory
import net.belteria.cibo.http.models.CheckIn
import net.belteria.cibo.http.models.CheckInConfirmed
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.util.error
import net.belteria.common.geo.Coordinate
import net.belteria.common.util.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.CiBoStub

/** How the library's client maps the CiBo server's answers (the stand-in's) to its results and errors. */
@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
    /**
     * JUnit 4 creates a new test instance for every test method, so each test gets its own server,
     * started with port argument 0.
     */
    private val stub = CiBoStub.start(0)
    private val context = Context(RuntimeEnvironment.getApplication())
    /**
     * The client's base is the server root. One test builds a second client whose base adds
     * /missing.
     */
    private val client = client(stub.url() + "/")
    private val checkIn = CheckIn.Payload(1, 0, 0, 0, "Hauptbahnhof", "de:05111:7001", listOf(Coordinate(51.22, 6.794)), false)

    @After
    fun tearDown() = stub.stop()

    /**
     * The vrr organisation and classic client names with the given base URL. The configuration
     * list is empty.
     */
    private fun client(url: String) = HttpClient(ConfigurationFactory().create("vrr", "classic", url, emptyList()), context)

    /** A request to the app's CiBo server, as the app's Retrofit client sends it. */
    private fun app(path: String, body: String): String {
        // app always posts as user-1. HttpURLConnection throws when reading inputStream after an
        // error status, so app only suits calls that succeed.
        val connection = URL(stub.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer user-1")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /**
     * Posts an empty body and takes the accessToken field of the JSON answer.
     */
    private fun limitedToken() = JsonParser.parseString(app("/api/v1/jwt/limitedToken", "")).asJsonObject["accessToken"].asString

    @Test
    fun aTokenTheServerDoesNotKnowIsUnauthorized() = runBlocking {
        // The server never issued "not-a-token", so it answers 401.
        val error = client.checkIn(checkIn, "not-a-token").error()
        assertEquals(ErrorCode.Unauthorized.code, error.code)
        // For a failed HTTP status, the inner error carries the status code itself.
        assertEquals(401, error.inner!!.code)
    }

    @Test
    fun anotherFailedStatusIsRequestFailed() = runBlocking {
        // The token is valid, so only the unserved /missing base causes the 404.
        val error = client(stub.url() + "/missing").checkIn(checkIn, limitedToken()).error()
        assertEquals(ErrorCode.RequestFailed.code, error.code)
        assertEquals(404, error.inner!!.code)
    }

    @Test
    fun anErrorEnvelopeBecomesTheErrorItNames() = runBlocking {
        // no payment was reserved for the trip
        val error = client.checkIn(checkIn, limitedToken()).error()
        // Here the error comes from the answer's error envelope and not from the status. Its
        // message ends in the code, and unlike the two cases above it has no inner error.
        assertEquals(ErrorCode.PaymentNotPossible.code, error.code)
        assertTrue(error.message.endsWith("(Code ${ErrorCode.PaymentNotPossible.code})"))
        assertNull(error.inner)
    }

    @Test
    fun answersAreParsedIntoTheirModels() = runBlocking {
        // The server is switched to accept payments before the reservation is posted. Without that
        // reservation, check-in fails as in the test above.
        stub.acceptPayments(true)
        val token = limitedToken()
        // Reserves with the HTD payment method, payload "7", for kvp 38.
        app("/api/v1/orders/reserve", """{"checkInPayload":{},"paymentMethod":{"type":"HTD","payload":"7"},"selectedKvpId":38}""")
        val ticket = client.checkIn(checkIn, token).getOrThrow()
        assertTrue(ticket.validTo > ticket.validFrom)
        // Confirmation refers to the trip by the tripId returned from check-in.
        client.confirmCheckIn(CheckInConfirmed.Payload(ticket.tripId), token).getOrThrow()

        // Checks out at Stadtpark with no coordinates, from the selected stop list and without a
        // journey calculation.
        val checkOut = CheckOut.Payload("Stadtpark", "de:05111:7004", emptyList(), ticket.tripId,
            checkOutType = CheckOut.Payload.CheckOutType.SelectedStopList,
            journeyPlanner = CheckOut.Payload.JourneyPlanner.NoJourneyCalculation)
        val trip = client.checkOut(checkOut, token).getOrThrow().trip
        // The single leg runs from the check-in stop, Hauptbahnhof, to the check-out stop given
        // above.
        assertEquals("de:05111:7001", trip.legs.single().originId)
        assertEquals("de:05111:7004", trip.legs.single().destinationId)
        assertTrue(trip.price > 0)
        // the trip is closed now
        assertEquals(ErrorCode.NoActiveCheckIn.code, client.checkOut(checkOut, token).error().code)
    }
}
