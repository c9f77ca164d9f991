/*
 * Checks the XML body that ObjTicket.toSend() builds for price and purchase requests. loadTariff38
 * resets the static tariff and ticket holders, then loads the stub tariff for organisation 38 and
 * widens its first tariff space so every product filter points at it. chooseProduct then repeats
 * what the product list does on a tap. Each test sets the ticket's results or raw parameters
 * directly and looks for fixed substrings in the body. ParamSelectorTest reuses both static
 * helpers, so changes to them affect both classes.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The price and purchase requests carry the ticket the user put together: ObjTicket.toSend().
 */
@RunWith(RobolectricTestRunner.class)
public class ObjTicketPriceRequestTest {

    private ObjTicket ticket;

    /**
     * Loads the tariff that the data-portal stand-in serves for organisation 38, with its one tariff
     * space (all three areas, four times, both user kinds) named in the masks and product filters.
     */
    static void loadTariff38() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.set(app);
        ObjServer.appContext = app;
        // The tariff server, current ticket and tariff singleton are all cleared, so
        // initFromString below builds a fresh tariff instead of reusing one from another test.
        ObjServer.tarifServer = null;
        ObjServer.ticket = null;
        EjcTarifServer.instance = null;
        // Marks 38 as the active organisation before the tariff for 38 is loaded.
        EjcGlobal.getSharedPreferences().edit().putInt("ACTIVE_KVP", 38).commit();

        // Resolved against the working directory of the test run.
        JSONObject tariff = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/data/dataportal/tariffs/38.json")), StandardCharsets.UTF_8));
        // As bit masks, 7, 15 and 3 set the lowest three, four and two bits, matching the three
        // areas, four times and two user kinds the Javadoc names.
        tariff.getJSONObject("ts").getJSONArray("item").getJSONObject(0)
                .put("area", 7).put("time", 15).put("user", 3).put("comf", 1).put("qual", 1);
        JSONArray products = tariff.getJSONObject("screen2").getJSONArray("item");
        for (int i = 0; i < products.length(); i++) {
            // Every product is pointed at tariff space 1, the one widened above.
            products.getJSONObject(i).getJSONObject("filter").put("ts", 1);
        }
        EjcTarifServer.getInstance(app, false).initFromString(tariff.toString());
    }

    /**
     * What ProduktAuswahl does when a product of the list is tapped.
     */
    static ObjTicket chooseProduct(String title) {
        for (Screen2ListItem item : EjcTarifServer.getInstance().getScreen2ListItems()) {
            if (item.getTitle().equals(title)) {
                // The new ticket goes into ObjServer before it is read back, so it is the same
                // shared ticket that ParamSelector later works on.
                ObjServer.setTicket(new ObjTicket());
                ObjTicket ticket = ObjServer.getTicket();
                ticket.setParams(item.getNextParams());
                // Copies filter entries 0 to 5 inclusive, so each product's filter must have at
                // least six entries.
                for (int i = 0; i <= 5; i++) {
                    ticket.filterParam(i, item.getFilter()[i]);
                }
                return ticket;
            }
        }
        // Fails the test if the tariff has no product with that title.
        throw new AssertionError("no product " + title);
    }

    @Before
    public void setUp() throws Exception {
        loadTariff38();
    }

    @Test
    public void chosenOptionsAreSentAsOneBasedNumbersWithTheUserCounts() {
        ticket = chooseProduct("Einzelfahrt");
        // List position 1 is sent as area 2, because chosen options are numbered from one.
        ticket.setListResults(1, "Preisstufe B (Lindenau und Birkenfeld)");
        // InputUser: two adults and one child
        ticket.setMultipleUserResults(new Vector<>(Arrays.asList(2, 1)));

        String body = ticket.toSend().body;

        assertTrue(body, body.startsWith("<tv>SL</tv><tmst>"));
        assertTrue(body, body.contains("<tid>38</tid>"));
        assertTrue(body, body.contains("<ts>1</ts><area>2</area><time>1</time>"
                + "<users><u t=\"1\">2</u><u t=\"2\">1</u></users><comf>1</comf><qual>1</qual>"));
        // no validity date chosen
        assertFalse(body, body.contains("<vfd>"));
    }

    @Test
    public void onlyThePlaceOfAStartIsSentAsFromAndTheStopSeparately() {
        ticket = chooseProduct("Einzelfahrt");
        // The text before '#' is sent as from and the text after it as fromHst.
        ticket.strParam[7] = "Lindenau#Lindenau Markt";

        String body = ticket.toSend().body;

        assertTrue(body, body.contains("<from needFromTo=\"0\">Lindenau</from><fromHst>Lindenau Markt</fromHst>"));
    }

    @Test
    public void aDayTicketValidFromADateIsSentWithItsTime() {
        Calendar from = Calendar.getInstance();
        from.set(2031, Calendar.MARCH, 5, 14, 7);
        ticket = chooseProduct("24-Stunden-Karte");
        ticket.setVfdType(2);
        // Parameter 6 holds the validity start as epoch milliseconds.
        ticket.m_param[6] = from.getTimeInMillis();

        // Type 2 formats the start as date plus hours and minutes; seconds are dropped.
        assertTrue(ticket.toSend().body.contains("<vfd>2031-03-05 14:07</vfd>"));

        // a monthly ticket starts at midnight of the chosen day
        ticket.setVfdType(1);
        // Type 1 keeps only the date of the same timestamp.
        assertTrue(ticket.toSend().body.contains("<vfd>2031-03-05</vfd>"));
    }
}
