/*
 * Zone step of the ticket purchase, using the autocomplete location fragment with the same
 * start-titled ticket config as InputStart. getNextFragment restores the ticket from the arguments
 * and reads the start list and start point of AuskunftResponseHandler. It stores the result as the
 * ticket's zone instead of its start, then lets ParamSelector pick the next step.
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
 * Eingabe der Zone
 */
public class InputZone extends OrtsaufloesungFragmentMitAutoComplete {

    private static final String TAG = "InputZone";


    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public OrtsaufloesungConfig init() {
        OrtsaufloesungConfig c = OrtsaufloesungConfig.getTicketKaufConfig(getContext(), getString(R.string.title_Start),
                1);
        return c;
    }

    @Override
    public Fragment getNextFragment() {

        Bundle args = getArguments();
        if (args != null) {
            ObjTicketArguments taa = ObjTicketArguments.fromBundle(args);
            if (!TextUtil.isEmpty(taa.getCurrTicket())) {
                ObjServer.getTicket().fromSave(taa);
            }
        }

        List<Point> starts = AuskunftResponseHandler.getPointStartList();
        // The first start candidate becomes the zone; with none, the handler's earlier start point
        // is used.
        if (starts.size() > 0) {
            AuskunftResponseHandler.setPointStart(starts.get(0));
        }
        ObjServer.getTicket().setPointZone(AuskunftResponseHandler.getPointStart());
        return ParamSelector.getNextFragment(args, this);
    }
}
