/*
 * Offers the start dates a new subscription can begin on and writes the chosen date into the
 * shared ticket. The choices are first-of-month dates built in initializeItemList. Next month is
 * offered unless the stored contract status rules it out, and the month after next is offered when
 * presale is available. The next button, enabled only while a row is selected, calls selectItem,
 * which stores the date and advances through the base class.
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
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TicketProperty;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.lib.util.param.ClickableSpanParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AboDateFragment extends AboFragmentBase
{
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
        bNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The selection is cast to DateProperty, which matches the items
                // initializeItemList puts in the list.
                selectItem((DateProperty) itemAdapter.getSelectedItem());
            }
        });

        final TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(R.string.abo_title_date);

        final BrandedTextView tvTicket = rootView.findViewById(R.id.ticket_text);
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

        final RecyclerView items = rootView.findViewById(R.id.items_list);
        items.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        final List<TicketProperty> itemList = initializeItemList();
        itemAdapter = new AboSelectableItemAdapter(itemList, new AboSelectableItemAdapter.OnItemClickListener()
        {
            @Override
            public void onItemCLick()
            {
                bNext.setEnabled(itemAdapter.getSelectedItem() != null);
            }
        });
        items.setAdapter(itemAdapter);
    }

    public List<TicketProperty> initializeItemList()
    {
        // The list can end up with zero, one or two entries, depending on the status check and the
        // presale check below.
        final List<TicketProperty> ret = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // Moves to next month, then to its first day at 00:00:00.000. Example: any day in May
        // gives 1 June at midnight, and in December it rolls into January of the next year.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

        AboStatusContractResponse response = ProcessDataHandler.getAboStatusContractResponse();
        // With no stored status the next-month date is offered, and only the status
        // NEXT_MONTH_DISABLED removes it.
        if (response == null || !response.getSubscriptionStatus().equals("NEXT_MONTH_DISABLED"))
        {
            // getTime returns a new Date, so later changes to the calendar leave this entry's date
            // unchanged.
            ret.add(new DateProperty(DateUtil.getGermanTextDate(calendar), calendar.getTime()));
        }

        if (DateUtil.isAboPresaleAvailable())
        {
            // start of the month after next
            calendar.add(Calendar.MONTH, 1);
            ret.add(new DateProperty(DateUtil.getGermanTextDate(calendar), calendar.getTime()));
        }

        return ret;
    }

    /**
     * This overloads the base selectItem rather than replacing it. The date goes into index 6 of
     * m_param instead of a list result.
     */
    public void selectItem(DateProperty item)
    {
        final ObjTicket ticket = ObjServer.getTicket();
        // The date is stored as milliseconds since the epoch, with set[6] flagged alongside it.
        ticket.m_param[6] = item.getDate().getTime();
        ticket.set[6] = true;
        ticket.setVfdType(1);
        switchToNextFragment(null);
    }

    @Override
    public String getTAG()
    {
        return "AboTicketDate";
    }
}
