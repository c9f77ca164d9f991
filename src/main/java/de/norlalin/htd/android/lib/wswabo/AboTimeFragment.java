/*
 * Shows the time-based subscription options as a selectable list and moves the chosen one on to
 * the next step. On view creation, any ticket saved in the arguments is first restored into the
 * shared ObjServer ticket. initializeItemList then keeps only the tarif props at index 2 whose bit
 * is set in that ticket's m_param[2]. The adapter's click callback enables the next button and
 * fills the hint text from the current selection. The next button hands the selected prop to
 * selectItem with the same index 2.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.UiUtil;

import java.util.Iterator;
import java.util.List;

import unnamed.AboTypeResolver;

public class AboTimeFragment extends AboFragmentBase {

    /**
     * Created in onViewCreated; both click listeners read its current selection, so it must exist
     * before any click arrives.
     */
    private AboSelectableItemAdapter adapter;

    @Override
    public String getTAG() {
        return "AboTicketTime";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is discarded; this fragment returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.frag_wsw_new_abo_items, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateHeader(getString(R.string.abo_screens_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Button backTo = view.findViewById(R.id.button_next);
        backTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection may be null if nothing was picked, because the button state is
                // only updated after an item click.
                EjcTicketProp item = (EjcTicketProp) adapter.getSelectedItem();
                selectItem(item, 2);
            }
        });
        // Both ticket images are forced visible on this screen.
        view.findViewById(R.id.image_ticket1000).setVisibility(View.VISIBLE);
        view.findViewById(R.id.image_ticket2000).setVisibility(View.VISIBLE);

        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.abo_title_time);
        final TextView ticketText = view.findViewById(R.id.ticket_text);

        RecyclerView recyclerView = view.findViewById(R.id.items_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        Bundle arguments = getArguments();
        if (arguments != null) {
            // The saved ticket is restored before initializeItemList runs, because the filter
            // there reads m_param[2] from this same shared ticket object.
            ObjTicketArguments args = ObjTicketArguments.fromBundle(arguments);
            String currTicket = args.getCurrTicket();
            if (currTicket != null) {
                ObjServer.getTicket().fromSave(currTicket);
            }
        }

        List<EjcTicketProp> dataSet = initializeItemList();

        adapter = new AboSelectableItemAdapter(dataSet, new AboSelectableItemAdapter.OnItemClickListener() {
            @Override
            public void onItemCLick() {
                // The button is enabled only while the adapter reports a selection, so a deselect
                // disables it again.
                backTo.setEnabled(adapter.getSelectedItem() != null);
                setTicketHint(ticketText, (EjcTicketProp) adapter.getSelectedItem());

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public List<EjcTicketProp> initializeItemList() {
        EjcTarifServer tarifServer = ObjServer.getTarifServer(getContext());
        ObjTicket ticket = ObjServer.getTicket();

        // Filters a clone of the list returned for index 2, so the removals below act on that
        // clone and not on the object getTicketProp returned.
        List<EjcTicketProp> timeProps = (List<EjcTicketProp>) tarifServer.getTicketProp(2).clone();
        long currMask = ticket.m_param[2];
        Iterator<EjcTicketProp> iterator = timeProps.iterator();
        while (iterator.hasNext()) {
            EjcTicketProp prop = iterator.next();
            // Each prop id picks one bit of the ticket mask. For example, id 3 gives mask 8, and
            // the prop stays only if bit 3 of m_param[2] is set.
            long propMask = 0x00000001L << prop.getId();
            if ((propMask & currMask) <= 0) {
                iterator.remove();
            }
        }
        return timeProps;
    }

    private void setTicketHint(TextView ticketText, EjcTicketProp prop) {
        if (prop != null) {
            // Maps the resolved title onto one of four hint strings by exact, case-sensitive
            // comparison.
            String title = AboTypeResolver.resolve(prop.getTitle());
            int hint = 0;
            if (title.equals("Ticket1000")) {
                hint = R.string.abo_ticket_1000_hint;
            } else if (title.equals("Ticket1000 9")) {
                hint = R.string.abo_ticket_1000_9_hint;
            } else if (title.equals("Ticket2000")) {
                hint = R.string.abo_ticket_2000_hint;
            } else if (title.equals("Ticket2000 9")) {
                hint = R.string.abo_ticket_2000_9_hint;
            }
            // The hint resource is HTML, so it is converted before display.
            ticketText.setText(UiUtil.fromHtml(ticketText.getContext().getString(hint)));
        } else {
            // With no selection, the hint text is cleared.
            ticketText.setText("");
        }
    }

}
