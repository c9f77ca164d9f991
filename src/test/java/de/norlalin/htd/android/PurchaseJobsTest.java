package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.pauswahl.InputUser;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.pauswahl.SelectArea;
import de.norlalin.htd.android.lib.util.EjcGlobal;

/** J10 choose a ticket and see its price, J11 buy it with a stored payment method: from the start through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    private HTDActivity htd;

    @Test
    public void ticketChosenThroughTheParameterScreensShowsItsPrice() throws Exception {
        try (AppRun app = new AppRun()) {
            ProduktReady ready = choose(app, "Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)", 2, 1);
            // Preisstufe B 3,60 EUR: 2 adults + 1 child (factor 0.6) = 9,36 EUR
            AppRun.waitFor(() -> AppRun.texts(ready.requireView()).toString().contains("9,36 EUR"), 30_000);
            assertTrue(app.portal.received().contains("generic.PreisAuskunftProzess"));
        }
    }

    /** Starts the app in Lindenau, opens the ticket shop (menu 1) and goes through product, area and travellers. */
    private ProduktReady choose(AppRun app, String product, String area, int adults, int children) {
        htd = app.start();
        if (shown() instanceof RegionswahlFragment) {
            // the regions come grouped: Westen, then its organisations
            Fragment regions = shown();
            clickRow("Westen", null);
            AppRun.waitFor(() -> shown() != regions, 10_000);
            clickRow("Stadtverkehr Lindenau", null);
            AppRun.idle(3_000);
        }
        assertEquals(38, EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1));
        htd.selectFunction(R.id.btn_TicketKauf);
        AppRun.waitFor(() -> shown() instanceof ProduktAuswahl, 10_000);
        clickRow(product, SelectArea.class);
        clickRow(area, InputUser.class);
        InputUser users = (InputUser) shown();
        ((SeekBar) users.requireView().findViewById(R.id.sbUserType0)).setProgress(adults);
        ((SeekBar) users.requireView().findViewById(R.id.sbUserType1)).setProgress(children);
        users.requireView().findViewById(R.id.btn_weiter).performClick();
        AppRun.waitFor(() -> shown() instanceof ProduktReady, 10_000);
        return (ProduktReady) shown();
    }

    private Fragment shown() {
        return htd.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    private void clickRow(String title, Class<? extends Fragment> next) {
        ListView list = shown().requireView().findViewById(R.id.main_listview);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).toString().contains(title)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                found = true;
            }
        }
        assertTrue("no row " + title, found);
        if (next != null) {
            AppRun.waitFor(() -> next.isInstance(shown()), 10_000);
        }
    }
}
