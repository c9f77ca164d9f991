/*
 * Builds the route request that the connection list sends and inspects it with XPath. setUp fixes
 * the organisation, PV, date, arrival flag, start and destination in the static
 * AuskunftResponseHandler. request() composes the options from the context and builds the request
 * from them, then reparses the string so each element can be checked as a DOM node. One test
 * checks the basic fields and the resulting startZielMode. The other two compare options from
 * settings persisted through AppConfigFragment with the defaults sent when nothing was saved.
 */
package de.norlalin.htd.android.lib.hsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import de.norlalin.htd.android.lib.AppConfigFragment;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;

import java.io.StringReader;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The route request as the connection list (VBAOverview) sends it: start, destination and time
 * chosen on the search screen, the options from the route-search settings (AppConfigFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class VbaRequestTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextHolder.set(RuntimeEnvironment.getApplication());
        ObjServer.appContext = null;
        DBHandler.instance = null;
        CurrentData.setKvpId(38);
        CurrentData.setPvId(0);
        AuskunftResponseHandler.setPV(7);
        AuskunftResponseHandler.setIsEinfeld(false);
        // Pinned, like the other statics, so no earlier test's value changes the request.
        AuskunftResponseHandler.setLiveRequest(false);

        Calendar when = Calendar.getInstance();
        // Calendar months start at zero, so MARCH gives 03 in "05.03.2024". Seconds stay as they
        // are, but only the date and the minute are checked.
        when.set(2024, Calendar.MARCH, 5, 14, 7);
        AuskunftResponseHandler.setDateTime(when);
        // Sent as the literal text "true" in isArrival.
        AuskunftResponseHandler.setIsArrival(true);
        AuskunftResponseHandler.setPointStart(new Point.Builder().ortText("Lindenau").point("Markt")
                .haltestelleText("Markt").haltestelleId("38:1001").build());
        AuskunftResponseHandler.setPointZiel(new Point.Builder().ortText("Auental").point("Bahnhof")
                .haltestelleText("Bahnhof").haltestelleId("38:2002").build());
    }

    /**
     * The request object is serialised with toString and parsed again, so the assertions see
     * exactly the XML text that would be sent.
     */
    private Element request() throws Exception {
        String xml = AuskunftResponseHandler.composeVBARequest(
                AuskunftResponseHandler.composeVBARequestOptionen(context)).toString();
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static String text(Element root, String path) throws Exception {
        Node node = (Node) XPathFactory.newInstance().newXPath().evaluate(path, root, XPathConstants.NODE);
        // Returns null for a path with no match, which lets assertNull prove an element is absent.
        return node == null ? null : node.getTextContent();
    }

    /**
     * A missing element gives a count of 0, not an error.
     */
    private static int count(Element root, String path) throws Exception {
        return ((NodeList) XPathFactory.newInstance().newXPath().evaluate(path, root, XPathConstants.NODESET)).getLength();
    }

    @Test
    public void startDestinationAndTimeGoIntoTheRequest() throws Exception {
        Element inf = request();

        assertEquals("inf", inf.getTagName());
        assertEquals("vba", text(inf, "rqp"));
        // orgId comes from CurrentData.setKvpId(38) and orgPv from setPV(7).
        assertEquals("38", text(inf, "orgId"));
        assertEquals("7", text(inf, "orgPv"));
        assertEquals("Lindenau", text(inf, "ortVon"));
        assertEquals("Markt", text(inf, "hstVon"));
        assertEquals("4", text(inf, "vonTyp"));
        assertEquals("Auental", text(inf, "ortNach"));
        assertEquals("Bahnhof", text(inf, "hstNach"));
        assertEquals("05.03.2024", text(inf, "datum"));
        assertEquals("14:07", text(inf, "zeit"));
        assertEquals("true", text(inf, "isArrival"));
        // start and destination are both sent, so the answer fills the connections
        assertEquals(3, AuskunftResponseHandler.startZielMode);
    }

    @Test
    public void savedSettingsBecomeTheOptions() throws Exception {
        AppConfigFragment settings = new AppConfigFragment();
        // The fields are set directly and persisted, because composeVBARequestOptionen reads saved
        // settings through the context, not from this object.
        settings.appContext = context;
        // The fewest-transfers route type yields wenigUmstiege and suppresses
        // schnelleVerbindungen.
        settings.routeType = AppConfigFragment.VBA_ROUTE_TYPE_MINUMST;
        settings.maxUmstiege = 2;
        settings.walkingSpeed = AppConfigFragment.VBA_GEHEN_LANGSAM;
        // no bus (index 1), bicycle carriage on (index 9)
        settings.selectedVehicles = new boolean[] {true, false, true, true, true, true, true, true, true, true};
        // no stairs (index 2)
        settings.mobilEinschraenkung = new boolean[] {false, false, true, false, false};
        settings.persistAppConfig();

        Element inf = request();

        assertEquals("2", text(inf, "optionen/maxAnzUmstiege"));
        assertEquals(1, count(inf, "optionen/praeferenzen/wenigUmstiege"));
        assertEquals(0, count(inf, "optionen/praeferenzen/schnelleVerbindungen"));
        // Present because index 9 of selectedVehicles is true.
        assertNotNull(text(inf, "optionen/fahrradmitnahme"));
        // the vehicle types left out are listed
        assertEquals(1, count(inf, "optionen/transportmittel/item"));
        assertEquals("2", text(inf, "optionen/transportmittel/item/code"));
        // LANGSAM walking speed is sent as langsamGehen inside the same mobility block.
        assertEquals(1, count(inf, "optionen/mobilitaetseinschraenkungen/langsamGehen"));
        assertEquals(1, count(inf, "optionen/mobilitaetseinschraenkungen/keineTreppe"));
        assertEquals(0, count(inf, "optionen/mobilitaetseinschraenkungen/keineRolltreppe"));
    }

    @Test
    public void withoutSettingsTheDefaultsAreSent() throws Exception {
        // Robolectric gives each test fresh shared preferences, so nothing from the previous test
        // is saved here.
        Element inf = request();

        // Defaults: five transfers, fastest connections, no bicycle flag. The transport and
        // mobility blocks are absent altogether rather than sent empty.
        assertEquals("5", text(inf, "optionen/maxAnzUmstiege"));
        assertEquals(1, count(inf, "optionen/praeferenzen/schnelleVerbindungen"));
        assertNull(text(inf, "optionen/fahrradmitnahme"));
        assertEquals(0, count(inf, "optionen/transportmittel"));
        assertEquals(0, count(inf, "optionen/mobilitaetseinschraenkungen"));
    }
}
