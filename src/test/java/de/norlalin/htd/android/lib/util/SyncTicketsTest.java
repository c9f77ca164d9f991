/*
 * Tests that feed server XML answers into ProcessDataHandler.syncTickets and then read the stored
 * tickets back from the SQLite database as a map from ticket ID to barcode. setUp points
 * ContextHolder at the Robolectric application and clears the DBHandler singleton, then builds a
 * handler from that context. xml turns a string into a DOM root, and ticket builds one
 * berechtigung entry whose validity start is fixed, so only its end varies. One test checks the
 * expiry cut-off measured from the server's systemDate. The other checks that sync replaces stored
 * tickets, keeps a local favourite and blanks tickets listed as invalid.
 */
package de.norlalin.htd.android.lib.util;

import static org.junit.Assert.assertEquals;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;

import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Which stored tickets keep their barcode when the bought-tickets list is synchronised with the
 * server (ProcessDataHandler.syncTickets on the app's SQLite database).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTicketsTest {

    private DBHandler db;

    @Before
    public void setUp() {
        // ContextHolder is set first because the handler below is built from ContextHolder.get().
        ContextHolder.set(RuntimeEnvironment.getApplication());
        // Nulling the static instance before getInstance makes each test get a handler built for
        // its own application, not one left over from an earlier test.
        DBHandler.instance = null;
        db = DBHandler.getInstance(ContextHolder.get());
    }

    private static Element xml(String text) throws Exception {
        // Each test wraps its entries in an <r> element, so the document element returned here is
        // that wrapper.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(text))).getDocumentElement();
    }

    /**
     * Every ticket starts at 06:00 on the same day, so whether it keeps its barcode depends only
     * on its end time.
     */
    private static String ticket(String id, String barcode, String until) {
        return "<berechtigung><ticketID>" + id + "</ticketID><barcode>" + barcode + "</barcode>"
                + "<gueltigkeitsBeginn>2024-05-10T06:00:00</gueltigkeitsBeginn>"
                + "<gueltigkeitsEnde>" + until + "</gueltigkeitsEnde></berechtigung>";
    }

    /** Stored tickets (the bought-tickets list shows all of them) and their barcodes. */
    private Map<String, String> barcodes() {
        // Map.equals compares entries whatever the map type, so the TreeMap can be checked against
        // Map.of. A duplicated ticket ID would keep only the last barcode read.
        Map<String, String> barcodes = new TreeMap<>();
        for (Berechtigung b : db.loadBerechtigungen()) {
            barcodes.put(b.getTicketID(), b.getBarcode());
        }
        return barcodes;
    }

    @Test
    public void ticketsEndedMoreThanFourHoursBeforeServerTimeLoseTheirBarcode() throws Exception {
        // Server time is 12:00, so a four-hour cut-off falls at 08:00. T1 ends at 20:00, T2 at
        // 09:00 (after the cut-off) and T3 at 07:00 (before it), so only T3 is blanked.
        ProcessDataHandler.syncTickets(xml("<r><systemDate>2024-05-10T12:00:00</systemDate>"
                + "<ticketsynchronization><Tickets>"
                + ticket("T1", "AAA", "2024-05-10T20:00:00")
                + ticket("T2", "BBB", "2024-05-10T09:00:00")
                + ticket("T3", "CCC", "2024-05-10T07:00:00")
                + "</Tickets></ticketsynchronization></r>"));

        // T2 ended 3 h before server time and keeps its barcode, T3 ended 5 h before.
        assertEquals(Map.of("T1", "AAA", "T2", "BBB", "T3", ""), barcodes());
    }

    @Test
    public void syncReplacesStoredTicketsKeepsFavouritesAndBlanksThoseListedInvalid() throws Exception {
        // The entries are joined with no whitespace between them, so getFirstChild and
        // getLastChild below are the two berechtigung elements and not text nodes.
        Element old = xml("<r>" + ticket("T1", "AAA", "2024-05-10T20:00:00")
                + ticket("T9", "ZZZ", "2024-05-10T20:00:00") + "</r>");
        Berechtigung t1 = new Berechtigung((Element) old.getFirstChild());
        // The favourite exists only in the stored T1 and not in the server answer, so the check at
        // the end shows that sync carries it over.
        t1.setFavorit("fav-1");
        db.storeBerechtigung(t1);
        db.storeBerechtigung(new Berechtigung((Element) old.getLastChild()));

        // T4 arrives with barcode DDD and is also listed under ungueltig, and the list lists it as
        // stored with an empty barcode. T9 is missing from the answer, so it drops out of the
        // store.
        ProcessDataHandler.syncTickets(xml("<r><systemDate>2024-05-10T12:00:00</systemDate>"
                + "<ungueltig><ticketID>T4</ticketID></ungueltig>"
                + "<ticketsynchronization><Tickets>"
                + ticket("T1", "AAA", "2024-05-10T20:00:00")
                + ticket("T4", "DDD", "2024-05-10T20:00:00")
                + "</Tickets></ticketsynchronization></r>"));

        // T9 is no longer on the server, T4 is listed as invalid.
        assertEquals(Map.of("T1", "AAA", "T4", ""), barcodes());
        assertEquals("fav-1", db.loadBerechtigungByTicketID("T1").getFavorit());
    }
}
