/*
 * Runs a fixed listOrganisation answer through ProcessDataHandler.handle so getOrgList holds its
 * four organisations, then feeds them to a RegionswahlFragment built without its lifecycle (prefs
 * and ListView set directly) and calls finalizeList. Organisations sharing a listsToShowIn value
 * become one OrgListEntryContainer titled with it, placed after the single rows. With the list
 * read back from the database and ACTIVE_KVP set, the active region also heads the top level and
 * its own group.
 */
package de.norlalin.htd.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.OrgListEntryContainer;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/**
 * The region list as the region choice (RegionswahlFragment) shows it: regions of the data portal's
 * listOrganisation answer, grouped by listsToShowIn.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionListTest {

    /**
     * 38 and 6503 share Westen and form a group; 7001 is alone in Norden and 8100 has no
     * listsToShowIn, so both stay single rows.
     */
    private static final String ANSWER = "<mserviceResponse><processes>"
            + "<process id=\"1\" act=\"generic.ListOrganisationProzess\"><listOrganisation>"
            + "<organisation id=\"38\" name=\"Stadtverkehr Lindenau\" listsToShowIn=\"Westen\" is_external=\"false\"/>"
            + "<organisation id=\"6503\" name=\"Verbund Auental\" listsToShowIn=\"Westen\" is_external=\"false\"/>"
            + "<organisation id=\"7001\" name=\"Kreisverkehr Hohenmoor\" listsToShowIn=\"Norden\" is_external=\"false\"/>"
            + "<organisation id=\"8100\" name=\"Inselbahn Sandort\" is_external=\"false\"/>"
            + "</listOrganisation></process></processes></mserviceResponse>";

    private RegionswahlFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The statics are reset so ObjServer and DBHandler are rebuilt against this test's
        // Robolectric application.
        ContextHolder.set(RuntimeEnvironment.getApplication());
        ObjServer.appContext = null;
        DBHandler.instance = null;
        // The parsed answer is handled as the response to a generic.ListOrganisationProzess
        // request, which fills ProcessDataHandler's organisation list.
        ProcessDataHandler.handle(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(ANSWER))).getDocumentElement(),
                new HttpsRequestHandler("generic.ListOrganisationProzess", null, null, null, null, true));

        fragment = new RegionswahlFragment();
        fragment.prefs = EjcGlobal.getSharedPreferences();
        fragment.listView = new ListView(RuntimeEnvironment.getApplication());
    }

    private static List<String> names(List<?> items) {
        // Groups are written as [title] so the expected lists tell them apart from single entries.
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof OrgListEntryContainer
                    ? "[" + ((OrgListEntryContainer<?>) item).getTitle() + "]"
                    : ((OrgListEntry<?>) item).getName());
        }
        return names;
    }

    @Test
    public void regionsOfOneListAreGroupedAndASingleOneStaysOnTop() {
        // the server's list as shown after a search
        fragment.searchActive = true;
        fragment.items.addAll(ProcessDataHandler.getOrgList());
        fragment.finalizeList();

        // The single rows come out as 8100 then 7001, not in the answer's order, with the Westen
        // group last.
        assertEquals(List.of("Inselbahn Sandort", "Kreisverkehr Hohenmoor", "[Westen]"), names(fragment.items));
        OrgListEntryContainer<?> westen = (OrgListEntryContainer<?>) fragment.items.get(2);
        assertEquals(List.of("Stadtverkehr Lindenau", "Verbund Auental"), names(westen.getOrgListEntries()));
    }

    @Test
    public void storedListKeepsTheGroupsAndPutsTheActiveRegionFirst() {
        // The parsed list is stored so getOrderedTMList below reads it back from the database.
        DBHandler.getInstance(RuntimeEnvironment.getApplication()).updateTMs(ProcessDataHandler.getOrgList());
        fragment.prefs.edit().putInt("ACTIVE_KVP", 6503).commit();

        // the stored regions, as the screen loads them when it opens
        fragment.searchActive = true;
        fragment.items.addAll(DBHandler.getInstance(RuntimeEnvironment.getApplication()).getOrderedTMList());
        fragment.finalizeList();

        // 6503 is active, so it appears twice: as the first top-level row and ahead of 38 inside
        // Westen.
        assertEquals(List.of("Verbund Auental", "Inselbahn Sandort", "Kreisverkehr Hohenmoor", "[Westen]"),
                names(fragment.items));
        OrgListEntryContainer<?> westen = (OrgListEntryContainer<?>) fragment.items.get(3);
        assertEquals(List.of("Verbund Auental", "Stadtverkehr Lindenau"), names(westen.getOrgListEntries()));
        assertTrue(((OrgListEntry<?>) fragment.items.get(0)).getOrgId() == 6503);
    }
}
