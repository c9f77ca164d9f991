/*
 * Checks which screen ParamSelector.getNextFragment returns for a list of open parameter numbers.
 * It uses the tariff and product choice from ObjTicketPriceRequestTest, so the static ObjServer
 * ticket set by chooseProduct is what the selector examines. The first number in the list picks
 * the screen. The rest travel on in that screen's arguments, and how far the ticket is filled in
 * decides whether date or count screens appear.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import static de.norlalin.htd.android.lib.pauswahl.obj.ObjTicketPriceRequestTest.chooseProduct;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.InputUser;
import de.norlalin.htd.android.lib.pauswahl.InputVfd;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.pauswahl.SelectArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ParamSelector picks the screen that asks for the next open parameter of the chosen product.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamSelectorTest {

    private static final String AREA_B = "Preisstufe B (Lindenau und Birkenfeld)";

    @Before
    public void setUp() throws Exception {
        ObjTicketPriceRequestTest.loadTariff38();
    }

    private static FragmentBase next(int... nextParams) {
        Bundle args = ObjTicketArguments.toBundle(new ObjTicketArguments.Builder().nextParams(nextParams).build());
        // The bundle is built the same way the screens pass it on; the second argument is left
        // null here.
        return ParamSelector.getNextFragment(args, null);
    }

    @Test
    public void anAreaToChooseGetsItsScreenAndTheOtherParametersTravelOn() {
        chooseProduct("Einzelfahrt");

        // Parameter 1 is handled first; the area has not been chosen yet, so its screen comes up.
        FragmentBase screen = next(1, 3);

        assertTrue(String.valueOf(screen), screen instanceof SelectArea);
        // The screen's arguments hold only the remaining parameter 3.
        assertArrayEquals(new int[] {3}, ObjTicketArguments.fromBundle(screen.getArguments()).getNextParams());
    }

    @Test
    public void aTicketForSeveralTravellersAsksHowMany() {
        chooseProduct("Einzelfahrt").setListResults(1, AREA_B);

        // Parameter 3 leads to the traveller-count screen once the area is set.
        assertTrue(next(3) instanceof InputUser);
    }

    @Test
    public void aMonthlyTicketAsksForTheDayItStarts() {
        chooseProduct("Monatskarte").setListResults(1, AREA_B);

        FragmentBase screen = next(6);

        assertTrue(String.valueOf(screen), screen instanceof InputVfd);
        // Type 1 is the date-only validity, as in the price request test.
        assertEquals(1, screen.getArguments().getInt("keyInputVfdType"));
    }

    @Test
    public void aSingleTicketNeedsNoDateAndGoesStraightToThePrice() {
        ObjTicket ticket = chooseProduct("Einzelfahrt");
        ticket.setListResults(1, AREA_B);

        FragmentBase screen = next(6);

        assertTrue(String.valueOf(screen), screen instanceof ProduktReady);
        // The unneeded date is recorded as -1 before the price screen opens.
        assertEquals(-1, ticket.m_param[6]);
    }
}
