/*
 * Fills one fixed ticket template through TicketDetail.fillTicketPlaceholders and compares the
 * result with an expected string, once with the barcode flagged valid and once not. setUp attaches
 * the fragment to a Robolectric host first and only then hands it a Berechtigung parsed from
 * inline XML. fill sets the validity flag and supplies a one-entry attribute map with the
 * "##TICKET_" prefix. The two expected strings differ only in the barcode, signature and
 * control-code slots, so they show the other values do not depend on the flag.
 */
package de.norlalin.htd.android.lib;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.ui.view.header.HeaderHandler;
import de.norlalin.htd.android.lib.util.ContextHolder;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/**
 * How TicketDetail fills a ticket template's ##...## placeholders from a stored ticket: the
 * description fields, the control-media parts, and the barcode and signature only while the barcode
 * is valid. Left-over placeholders never reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketTemplateTest {

    /** Stands in for the main activity's handlers that TicketDetail casts its host to. */
    public static class Host extends FragmentActivity implements BackButtonHandler, NavigationHandler, HeaderHandler {
        /**
         * Every handler is empty: the host only has to satisfy the interface casts, and any
         * navigation or header call the fragment makes is ignored.
         */
        public void onBackPressed() { }
        public void unsubscribeForBackButton() { }
        public void subscribeForBackButton(FragmentBase currentFragment) { }
        public void cleanupBackstack(String tag) { }
        public void selectFunction(int functionId) { }
        public void selectFunction(int functionId, Bundle extras) { }
        public void switch2Next(Fragment nextFragment) { }
        public void switch2Next(Fragment nfArg, NextFragmentsArgument nfArgs) { }
        public void openUrl(String url) { }
        public void updateHeaderTitle(String title) { }
        public void updateLogo() { }
        public void initHeader() { }
        public void hideHeader() { }
        public void showHeader() { }
    }

    /**
     * Each placeholder sits in its own pipe-separated slot, so one assertion locates every value.
     * ##FOO## has no source, and the expected output keeps its slot empty after the last pipe. The
     * three KM_ parts are joined by dashes to show how one security line is split.
     */
    private static final String TEMPLATE = "<p>##TICKET_3##|##KM_TYP##-##KM_NR##-##KM_AGENTUR##|##CODEWORT##"
            + "|##BARCODE##|##SIGNATUR##|##KONTROLL_CODE##|##PREIS##|##GUELTIG_BIS##|##UNGUELTIG##|##FOO##</p>";

    private TicketDetail detail;

    @Before
    public void setUp() throws Exception {
        // Set before the activity and fragment are built, so everything created below sees the
        // Robolectric application.
        ContextHolder.set(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(Host.class).create().get();
        detail = new TicketDetail();
        // commitNow attaches the fragment synchronously, so it is attached before the Berechtigung
        // is set and before fill runs.
        host.getSupportFragmentManager().beginTransaction().add(detail, "ticket").commitNow();
        // sicherheitsMerkmal holds four newline-separated lines. The expected strings show how
        // each one is used. K-77 becomes the control code. A12345Z splits into type A, number
        // 12345 and agency Z. Only the first word, SONNE, of "SONNE 2024" becomes the code word.
        // SIG-9 becomes the signature.
        detail.setBerechtitung(new Berechtigung(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<berechtigung><ticketID>T1</ticketID>"
                        + "<sicherheitsMerkmal>K-77\nA12345Z\nSONNE 2024\nSIG-9</sicherheitsMerkmal>"
                        + "<formattedPreis>3,20 EUR</formattedPreis><barcode>QUJD</barcode>"
                        + "<gueltigkeitsBeginn>2024-05-10T06:00:00</gueltigkeitsBeginn>"
                        + "<gueltigkeitsEnde>2024-05-10T20:00:00</gueltigkeitsEnde></berechtigung>")))
                .getDocumentElement()));
    }

    private String fill(boolean barcodeValid) {
        // Written straight to the field, so one setUp serves both branches.
        detail.barcodeValid = barcodeValid;
        HashMap<String, String> attributes = new HashMap<>();
        // The value contains angle brackets, and the expected output shows them removed:
        // "Erwachsener Zone A".
        attributes.put("3", "Erwachsener <Zone A>");
        // The prefix plus key "3" matches ##TICKET_3## in the template; the key set names which
        // attributes to look up.
        return detail.fillTicketPlaceholders(TEMPLATE, attributes, attributes.keySet(), "##TICKET_");
    }

    @Test
    public void validTicketShowsBarcodeAndSignature() {
        // The barcode text is passed through unchanged behind a PNG data-URI prefix.
        assertEquals("<p>Erwachsener Zone A|A-12345-Z|SONNE|data:image/png;base64,QUJD|SIG-9|K-77"
                + "|3,20 EUR|2024-05-10T20:00:00|Ticket ungültig|</p>", fill(true));
    }

    @Test
    public void invalidTicketKeepsItsDataButLosesBarcodeAndSignature() {
        // Price, validity end and all description fields survive; the barcode, signature and
        // control-code slots are left empty.
        assertEquals("<p>Erwachsener Zone A|A-12345-Z|SONNE||||3,20 EUR|2024-05-10T20:00:00|Ticket ungültig|</p>",
                fill(false));
    }
}
