/*
 * Start-location step of the ticket purchase, built on the autocomplete location fragment with a
 * ticket-purchase config titled as start. getNextFragment restores the ticket saved in the
 * arguments and takes the first resolved start point. It stores that point as the ticket's start,
 * and ParamSelector then picks the following step. The shared start state in
 * AuskunftResponseHandler is cleared when the fragment stops.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.OrtsaufloesungFragmentMitAutoComplete;
import de.norlalin.htd.android.lib.ausk.ortsaufloesung.OrtsaufloesungConfig;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.List;

/**
 * Eingabe des Start-Ortes
 */
public class InputStart extends OrtsaufloesungFragmentMitAutoComplete {
    private static final String TAG = "InputStart";

    @Override
    public OrtsaufloesungConfig init() {
        OrtsaufloesungConfig c = OrtsaufloesungConfig.getTicketKaufConfig(getContext(), getString(R.string.title_Start),
                1);
        return c;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public Fragment getNextFragment() {

        Bundle args = getArguments();
        if (args != null) {
            ObjTicketArguments taa = ObjTicketArguments.fromBundle(args);
            // Applied only when the arguments carry a non-empty ticket string.
            if (!TextUtil.isEmpty(taa.getCurrTicket())) {
                ObjServer.getTicket().fromSave(taa);
            }
        }

        List<Point> starts = AuskunftResponseHandler.getPointStartList();
        // With no candidates the handler's earlier start point is left as it was, and that is what
        // the ticket receives.
        if (starts.size() > 0) {
            AuskunftResponseHandler.setPointStart(starts.get(0));
        }
        ObjServer.getTicket().setPointStart(AuskunftResponseHandler.getPointStart());
        return ParamSelector.getNextFragment(args, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the handler state, so the start point must already have been read by
        // getNextFragment before this runs.
        AuskunftResponseHandler.resetAll();
    }
}
