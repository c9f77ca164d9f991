/*
 * Shows the areas a subscription ticket can cover and lets the user pick one before moving on. The
 * view is built from the shared ticket held by ObjServer. Its name picks which ticket image is
 * shown, an optional saved ticket from the arguments is loaded into it, and its area mask filters
 * the tarif server's areas into the adapter. Picking a row enables the next button, whose click
 * hands the chosen area to selectItem with item type 1.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.lib.util.param.ClickableSpanParam;

import java.util.Iterator;
import java.util.List;

public class AboAreaFragment extends AboFragmentBase
{
    /**
     * Set in onViewCreated. The next button and the row-click callback both read its current
     * selection, so it must exist before either can fire.
     */
    public AboSelectableItemAdapter itemAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View ret = inflater.inflate(R.layout.frag_wsw_new_abo_items, container, false);

        return ret;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateHeader(getString(R.string.abo_screens_title));
    }

    @Override
    public void onViewCreated(final View rootView, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);

        final Button bNext = rootView.findViewById(R.id.button_next);
        bNext.setOnClickListener(this::onNextClicked);

        // The name is read from the shared ticket as it stands now, before any saved ticket from
        // the arguments is loaded further down.
        final ObjTicket ticket = ObjServer.getTicket();
        final String ticketName = ticket.strParam[2];

        final TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(R.string.abo_title_area);

        final BrandedTextView tvTicket = rootView.findViewById(R.id.ticket_text);
        // Only the clickable part of the hint text becomes a link. Tapping it opens the URL
        // resource through the navigation handler, and does nothing when no handler is attached.
        UiUtil.setClickableLinkWithColorSelect(tvTicket,
                new ClickableSpanParam.Builder()
                        .clickablePart(getString(R.string.abo_wsw_agb_clickable_part))
                        .fullString(getContext().getString(R.string.abo_ticket_hint))
                        .brandedColor(StyleServer.getMainColor(getContext()))
                        .listener(new LinkClickSpan.LinkClickListener()
                        {
                            @Override
                            public void onLinkClick(final String linkData)
                            {
                                final NavigationHandler handler = getNavigationHandler();
                                if (handler != null)
                                {
                                    handler.openUrl(getString(R.string.abo_wsw_agb_url));
                                }
                            }
                        })
                        .build());

        final View ticket1000 = rootView.findViewById(R.id.image_ticket1000);
        final View ticket2000 = rootView.findViewById(R.id.image_ticket2000);

        // This is a substring match, so a name such as "Ticket1000 9" also selects the first
        // image. A name holding neither keeps both images as the layout defines them.
        if (ticketName.contains("Ticket1000"))
        {
            ticket1000.setVisibility(View.VISIBLE);
            ticket2000.setVisibility(View.GONE);
        }
        else if (ticketName.contains("Ticket2000"))
        {
            ticket2000.setVisibility(View.VISIBLE);
            ticket1000.setVisibility(View.GONE);
        }

        final RecyclerView items = rootView.findViewById(R.id.items_list);
        items.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        final Bundle arguments = getArguments();
        if (arguments != null)
        {
            ObjTicketArguments objTicketArguments = ObjTicketArguments.fromBundle(arguments);
            String currTicket = objTicketArguments.getCurrTicket();
            if (currTicket != null)
            {
                // This is loaded before initializeItemList runs below, so the area filter uses the
                // mask of the restored ticket.
                ObjServer.getTicket().fromSave(currTicket);
            }
        }

        final List<EjcTicketProp> itemList = initializeItemList();
        itemAdapter = new AboSelectableItemAdapter(itemList, new AboSelectableItemAdapter.OnItemClickListener()
        {
            @Override
            public void onItemCLick()
            {
                // Re-evaluated on every row click, so the button is enabled exactly while the
                // adapter reports a selected item.
                bNext.setEnabled(itemAdapter.getSelectedItem() != null);
            }
        });

        items.setAdapter(itemAdapter);
    }

    public List<EjcTicketProp> initializeItemList()
    {
        final EjcTarifServer tarifServer = ObjServer.getTarifServer(getContext());
        final ObjTicket ticket = ObjServer.getTicket();

        // The list is filtered on a clone, so removing entries does not shorten the list returned
        // by getTicketProp(1).
        final List<EjcTicketProp> areaList = (List<EjcTicketProp>) tarifServer
                .getTicketProp(1).clone();

        // This is a bit mask of allowed areas, where bit n set means the area with id n is kept.
        final long curKvpAreas = ticket.m_param[1];

        // keep only the areas whose bit is set in the ticket's area mask
        final Iterator<EjcTicketProp> iterator = areaList.iterator();
        while (iterator.hasNext())
        {
            final EjcTicketProp area = iterator.next();
            final long curAreaId = 1L << area.getId();
            // Example: with a mask of 10 (binary 1010), an area with id 3 gives 8 & 10 = 8 and
            // stays, while id 0 gives 1 & 10 = 0 and is removed.
            if ((curAreaId & curKvpAreas) <= 0)
            {
                iterator.remove();
            }
        }

        return areaList;
    }

    private void onNextClicked(final View v)
    {
        // Passes 1 as the item type that selectItem hands to setListResults. With no selection,
        // selectItem returns without doing anything.
        selectItem((EjcTicketProp) itemAdapter.getSelectedItem(), 1);
    }

    @Override
    public String getTAG()
    {
        return "AboTicketArea";
    }
}
