/*
 * Destination step of the ticket purchase, built on the autocomplete location fragment and titled
 * as destination. After the base view is created, removeStartFromList is called. getNextFragment
 * restores the ticket saved in the arguments and takes the first resolved destination point from
 * AuskunftResponseHandler. It stores that point as the ticket's destination and lets ParamSelector
 * choose the next step.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Eingabe des Ziel-Ortes
 */
public class InputZiel extends OrtsaufloesungFragmentMitAutoComplete {
    private static final String TAG = "InputZiel";

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public OrtsaufloesungConfig init() {
        OrtsaufloesungConfig c = OrtsaufloesungConfig.getTicketKaufConfig(getContext(), getString(R.string.title_Ziel),
                1);
        return c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Runs on each view creation, after the base class has built the view.
        removeStartFromList();

        return v;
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
        List<Point> ziels = AuskunftResponseHandler.getPointZielList();
        // Without candidates the handler keeps its earlier destination, which the ticket then
        // receives.
        if (ziels.size() > 0) {
            AuskunftResponseHandler.setPointZiel(ziels.get(0));
        }
        // Unlike InputStart, the handler state is not reset when this fragment stops.
        ObjServer.getTicket().setPointZiel(AuskunftResponseHandler.getPointZiel());
        return ParamSelector.getNextFragment(args, this);
    }
}
