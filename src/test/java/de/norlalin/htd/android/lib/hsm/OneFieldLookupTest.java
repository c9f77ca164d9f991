/*
 * Runs a one-field destination lookup from start to finish. It composes an Auskunft request with
 * startOderZiel 2 and the one-field flag, then feeds a canned one-item answer to
 * ProcessDataHandler together with a request handler that carries that request. Afterwards it
 * checks the static state of AuskunftResponseHandler. setUp resets the shared statics beforehand
 * because AuskunftResponseHandler keeps start, destination and mode in static fields, which
 * outlive a single test.
 */
package de.norlalin.htd.android.lib.hsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/**
 * Looking up the destination typed into the one-field input (OrtsaufloesungFragmentMitAutoComplete,
 * lookup type 2): a single hit becomes the destination, the chosen start stays.
 */
@RunWith(RobolectricTestRunner.class)
public class OneFieldLookupTest {

    @Before
    public void setUp() {
        ContextHolder.set(RuntimeEnvironment.getApplication());
        // Both singletons are nulled so nothing built by another test leaks into this one.
        ObjServer.appContext = null;
        DBHandler.instance = null;
        CurrentData.setKvpId(38);
        CurrentData.setPvId(0);
        AuskunftResponseHandler.setPV(7);
        // A start is preset so the last assertion can show the lookup leaves it untouched.
        AuskunftResponseHandler.setPointStart(new Point.Builder().ortText("Lindenau").point("Markt")
                .haltestelleText("Markt").haltestelleId("38:1001").build());
        // The destination is cleared first, so isZielSelected being true can only come from the
        // answer.
        AuskunftResponseHandler.resetZiel();
    }

    @Test
    public void singleHitBecomesTheDestination() throws Exception {
        AuskunftResponseHandler.setIsEinfeld(true);
        // The builder's start carries the typed text; startOderZiel 2 with isEinfeld true marks
        // the request as a destination lookup in the one-field input.
        String request = AuskunftResponseHandler.composeAuskunftRequest(new ComposeAuskunftRequestParams.Builder()
                .rqp("vba").start(new Point.Builder().point("Auental Bahnhof").build())
                .startOderZiel(2).isEinfeld(true).build()).toString();

        // The hit arrives inside a start element although a destination was asked for. The
        // assertions show it still lands in the destination list, so its placement follows the
        // request, not the element name.
        String answer = "<mserviceResponse><processes><process id=\"1\" act=\"generic.AuskunftProzess\">"
                + "<auskunftProzessResponse><start>"
                + "<itemMitOrt><ortText>Auental</ortText><point>Bahnhof</point>"
                + "<haltestelleText>Bahnhof</haltestelleText><haltestelleId>38:2002</haltestelleId></itemMitOrt>"
                + "</start></auskunftProzessResponse></process></processes></mserviceResponse>";
        // The request string travels with the handler so the answer is read against what was
        // asked.
        ProcessDataHandler.handle(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(answer))).getDocumentElement(),
                new HttpsRequestHandler("generic.AuskunftProzess", request, null, null, null, false));

        // Exactly one hit, which is why it is taken as the destination without a choice list.
        assertEquals(1, AuskunftResponseHandler.getPointZielList().size());
        assertEquals("Bahnhof", AuskunftResponseHandler.getPointZiel().getPoint());
        assertTrue(AuskunftResponseHandler.isZielSelected());
        // Still the preset "Markt", not the answer's "Bahnhof".
        assertEquals("Markt", AuskunftResponseHandler.getPointStart().getPoint());
    }
}
