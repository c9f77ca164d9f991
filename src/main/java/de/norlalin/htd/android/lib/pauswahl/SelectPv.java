/*
 * Ticket property selection fragment constructed with 0, with extra handling when the app is
 * opened from outside. When the external connector's start function is 12, onResume starts a fresh
 * ticket. selectItem then copies the chosen property's filter into the ticket, sets a fixed order
 * of the following selection steps and moves on. initList selects on its own the entry whose title
 * equals the connector's pv value. Every other selection is passed to the base class.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.os.Bundle;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.pauswahl.base.SelectTicketPropertyFragmentBase;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.EjcTicketProp;

import java.util.ArrayList;

import de.norlalin.htd.android.lib.util.CollectionUtil;

public class SelectPv extends SelectTicketPropertyFragmentBase {

    public SelectPv() {
        super(0);
    }


    @Override
    public void onResume() {
        // The ticket is replaced before super.onResume runs.
        if (externalConnector != null && externalConnector.getStartFunction() == 12) {
            ObjServer.setTicket(new ObjTicket());
        }
        super.onResume();
        updateHeader(getString(R.string.select_pv_title));
    }

    @Override
    public void initList() {
        if (null != externalConnector) {
            // The first entry whose title equals the external pv value is selected; with no match,
            // the normal list is built.
            if (null != externalConnector.getPv() && null != m_ItemList && !m_ItemList.isEmpty()) {
                for (EjcTicketProp prop :
                        m_ItemList) {
                    if (prop.getTitle().equals(externalConnector.getPv())) {
                        selectItem(prop, true);
                        return;
                    }
                }
            }
        }
        super.initList();
    }

    @Override
    public void selectItem(EjcTicketProp prop, boolean external) {
        if (externalConnector != null && externalConnector.getStartFunction() == 12) {
            ObjTicket ticket = ObjServer.getTicket();
            // The filter values overwrite the start of m_param, so the filter must not be longer
            // than m_param, or arraycopy throws.
            System.arraycopy(prop.getFilter(), 0, ticket.m_param, 0, prop.getFilter().length);

            // order of the following selection steps
            ArrayList<Integer> nextParams = new ArrayList<>();
            nextParams.add(2);
            nextParams.add(1);
            nextParams.add(7);
            nextParams.add(9);
            nextParams.add(3);
            // Step 6 is added only for titles containing "VRR", giving the order 2, 1, 7, 9, 3, 6,
            // 5, 4 instead of 2, 1, 7, 9, 3, 5, 4.
            if (prop.getTitle().contains("VRR")) {
                nextParams.add(6);
            }
            nextParams.add(5);
            nextParams.add(4);

            ticket.setParams(CollectionUtil.toIntArray(nextParams));


            ObjServer.setTicket(ticket);

            Bundle args = new Bundle();

            // ParamSelector receives the step order under "nextParams", and the title is recorded
            // as the list result for slot 0.
            args.putIntArray("nextParams", ticket.getParams());
            ticket.setListResults(0, prop.getTitle());

            switchToNextFragment(args, external);
        } else {
            // Without the external start function, the base class handles the item with external
            // set to false.
            super.selectItem(prop, false);
        }
    }

    @Override
    public void switchToNextFragment(final Bundle args, boolean external) {
        // The next fragment is chosen by ParamSelector from the given arguments.
        switch2Next(ParamSelector.getNextFragment(args, this), external);
    }

    @Override
    public String getTAG() {
        return "SelectPv";
    }
}
