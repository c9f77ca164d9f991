/*
 * Reads a canned route answer (generic.AuskunftProzess) into Verbindung objects and checks both
 * the connections and the side values the handler keeps. setUp sets the same shared statics as the
 * request test. It composes a real VBA request so AuskunftResponseHandler records the mode that
 * request sets, and only then passes the parsed answer to ProcessDataHandler. The tests read the
 * results back through the static getters. The answer holds two connections: one with a bus leg
 * followed by a walking leg, and one direct S-Bahn leg.
 */
package de.norlalin.htd.android.lib.hsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.ausk.Fussweg;
import de.norlalin.htd.android.lib.ausk.Teilstrecke;
import de.norlalin.htd.android.lib.ausk.Verbindung;
import de.norlalin.htd.android.lib.client.dao.Vehicle;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import java.io.StringReader;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The data portal's answer to a route request (generic.AuskunftProzess) read into the connections
 * that the connection list and the detail screen show.
 */
@RunWith(RobolectricTestRunner.class)
public class VbaAnswerTest {

    /**
     * The first connection carries the earlier/later paging times; the second does not. kvpid 6503
     * deliberately differs from the 38 set in CurrentData, so the test can see which value wins.
     * The walking leg uses fussweg instead of fahrzeug and type code -1.
     */
    private static final String ANSWER = "<mserviceResponse><processes>"
            + "<process id=\"1\" act=\"generic.AuskunftProzess\"><auskunftProzessResponse>"
            + "<kvpid>6503</kvpid><ortVon>Lindenau</ortVon><hstVon>Markt</hstVon>"
            + "<ortNach>Auental</ortNach><hstNach>Bahnhof</hstNach>"
            + "<verbindungen>"
            + "<verbindung><titel>14:10 - 14:52|1 Umstieg</titel>"
            + "<datumZeitFruehereFahrt>2024-03-05T13:40:00</datumZeitFruehereFahrt>"
            + "<datumZeitSpaetereFahrt>2024-03-05T14:40:00</datumZeitSpaetereFahrt>"
            + "<teilstrecken>"
            + "<teilstrecke><fahrzeug><fahrzeugtypText>Bus</fahrzeugtypText><fahrzeugtypCode>4</fahrzeugtypCode>"
            + "<linieText>5</linieText><richtungText>Talheim</richtungText></fahrzeug>"
            + "<von><ortText>Lindenau</ortText><point>Markt</point><datumZeit>2024-03-05T14:10:00</datumZeit></von>"
            + "<nach><ortText>Lindenau</ortText><point>Post</point><datumZeit>2024-03-05T14:31:00</datumZeit></nach>"
            + "</teilstrecke>"
            + "<teilstrecke><fussweg><fahrzeugtypCode>-1</fahrzeugtypCode></fussweg>"
            + "<von><ortText>Lindenau</ortText><point>Post</point><datumZeit>2024-03-05T14:31:00</datumZeit></von>"
            + "<nach><ortText>Auental</ortText><point>Bahnhof</point><datumZeit>2024-03-05T14:52:00</datumZeit></nach>"
            + "</teilstrecke>"
            + "</teilstrecken></verbindung>"
            + "<verbindung><titel>14:40 - 15:05|direkt</titel><teilstrecken>"
            + "<teilstrecke><fahrzeug><fahrzeugtypText>S-Bahn</fahrzeugtypText><fahrzeugtypCode>3</fahrzeugtypCode>"
            + "<linieText>S2</linieText><richtungText>Auental</richtungText></fahrzeug>"
            + "<von><ortText>Lindenau</ortText><point>Markt</point><datumZeit>2024-03-05T14:40:00</datumZeit></von>"
            + "<nach><ortText>Auental</ortText><point>Bahnhof</point><datumZeit>2024-03-05T15:05:00</datumZeit></nach>"
            + "</teilstrecke></teilstrecken></verbindung>"
            + "</verbindungen></auskunftProzessResponse></process></processes></mserviceResponse>";

    @Before
    public void setUp() throws Exception {
        ContextHolder.set(RuntimeEnvironment.getApplication());
        ObjServer.appContext = null;
        DBHandler.instance = null;
        CurrentData.setKvpId(38);
        CurrentData.setPvId(0);
        AuskunftResponseHandler.setPV(7);
        // Two-field mode, so both start and destination go into the request. The request test
        // shows this yields startZielMode 3, the mode under which the answer fills the connection
        // list.
        AuskunftResponseHandler.setIsEinfeld(false);
        AuskunftResponseHandler.setPointStart(new Point.Builder().ortText("Lindenau").point("Markt")
                .haltestelleText("Markt").haltestelleId("38:1001").build());
        AuskunftResponseHandler.setPointZiel(new Point.Builder().ortText("Auental").point("Bahnhof")
                .haltestelleText("Bahnhof").haltestelleId("38:2002").build());

        // the connection list composes the request first; the answer is read by the mode it set
        String request = AuskunftResponseHandler.composeVBARequest(
                AuskunftResponseHandler.composeVBARequestOptionen(RuntimeEnvironment.getApplication())).toString();
        Element answer = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(ANSWER))).getDocumentElement();
        // The handler carries the process name and the request it answers; the other arguments are
        // not needed here.
        ProcessDataHandler.handle(answer,
                new HttpsRequestHandler("generic.AuskunftProzess", request, null, null, null, false));
    }

    @Test
    public void answerGivesTheConnectionsWithTheirLegs() {
        // Connections keep the order they have in the answer.
        List<Verbindung> connections = AuskunftResponseHandler.getVerbindungen();

        assertEquals(2, connections.size());
        assertEquals("14:10 - 14:52|1 Umstieg", connections.get(0).getTitle());
        assertEquals("14:40 - 15:05|direkt", connections.get(1).getTitle());

        List<Teilstrecke> legs = connections.get(0).getTeilstrecken();
        // Both teilstrecke elements become legs, the walk included.
        assertEquals(2, legs.size());

        Vehicle bus = legs.get(0).getVehicle();
        // fahrzeugtypCode is read as an int, linieText as the line and richtungText as the
        // direction.
        assertEquals(4, bus.getTypeCode());
        assertEquals("5", bus.getLine());
        assertEquals("Talheim", bus.getDirection());
        assertEquals("Markt", legs.get(0).getStart().getPoint());
        assertEquals("Post", legs.get(0).getZiel().getPoint());
        // Departure 14:10, arrival 14:31: 31 - 10 = 21 minutes.
        assertEquals(21, legs.get(0).calculateDuration());

        // the walk to the last stop is a walking leg without line
        Vehicle walk = legs.get(1).getVehicle();
        // A fussweg element produces a Fussweg vehicle, which still counts as a leg.
        assertTrue(walk instanceof Fussweg);
        // With no linieText the line is an empty string, not null, so display code can use it
        // without a null check.
        assertEquals("", walk.getLine());
        // 14:31 to 14:52 is again 21 minutes, computed from the von/nach times as for a vehicle
        // leg.
        assertEquals(21, legs.get(1).calculateDuration());

        // The second connection is read independently, and its single leg has line S2.
        assertEquals("S2", connections.get(1).getTeilstrecken().get(0).getVehicle().getLine());
    }

    @Test
    public void answerSetsOrganisationAndPagingTimes() {
        // Returns the answer's kvpid (6503), not the 38 set in CurrentData during setUp.
        assertEquals(6503, AuskunftResponseHandler.getKVP());
        // No error element in the answer leaves the error as an empty string rather than null.
        assertEquals("", AuskunftResponseHandler.getError());

        Verbindung first = AuskunftResponseHandler.getVerbindungen().get(0);
        // datumZeitFruehereFahrt and datumZeitSpaetereFahrt become Calendars on the connection
        // that carries them, here 13:40 and 14:40.
        Calendar earlier = first.getFrueher();
        Calendar later = first.getSpaeter();
        assertEquals(13, earlier.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, earlier.get(Calendar.MINUTE));
        assertEquals(14, later.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, later.get(Calendar.MINUTE));
    }
}
