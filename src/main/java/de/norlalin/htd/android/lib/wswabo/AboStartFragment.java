/*
 * AboStartFragment is the first screen of the new-abo flow: an info text with a link, plus a next
 * button. The button takes the first abo list item from EjcTarifServer, uses prepareBundle to
 * start a fresh ticket in ObjServer, and navigates to the fragment that ParamSelector picks for
 * that bundle. ObjServer holds one shared ticket, so starting here discards whatever ticket was
 * there before.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.lib.util.param.ClickableSpanParam;

import java.util.ArrayList;

public class AboStartFragment extends AboFragmentBase {

    /**
     * Stores the flag under "changeFlow" in the arguments.
     */
    public static AboStartFragment newInstance(boolean changeFlow) {
        Bundle args = new Bundle();
        args.putBoolean("changeFlow", changeFlow);

        AboStartFragment fragment = new AboStartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadFirstScreen() {
        ArrayList<Screen2ListItem> listItems = EjcTarifServer.getInstance(getContext()).getAboScreenListItems();
        // With an empty list, tapping the button does nothing.
        if (!listItems.isEmpty()) {
            Bundle bundle = prepareBundle(listItems.get(0));
            switch2Next(ParamSelector.getNextFragment(bundle, null));
        }
    }

    @Override
    public String getTAG() {
        return "AboStartFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.frag_wsw_new_abo_start, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader(getString(R.string.abo_screens_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstScreen();
            }
        });

        //Text description with link
        BrandedTextView brandedTextView = (BrandedTextView) view.findViewById(R.id.wsw_abo_info_text);
        ClickableSpanParam param = new ClickableSpanParam.Builder()
                .clickablePart(getString(R.string.wsw_abo_info_clickable_part))
                .fullString(UiUtil.fromHtml(view.getContext().getString(R.string.wsw_abo_info_text)))
                .brandedColor(StyleServer.getMainColor(getContext()))
                .listener(new LinkClickSpan.LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        // The link opens the wsw_abo_info_url string resource; the url handed to
                        // the callback is not used. Without a navigation handler the tap is
                        // ignored.
                        NavigationHandler navigationHandler = getNavigationHandler();
                        if (navigationHandler != null) {
                            navigationHandler.openUrl(getString(R.string.wsw_abo_info_url));
                        }
                    }
                })
                .build();

        UiUtil.setClickableLinkWithColorSelect(brandedTextView, param);
    }

    /**
     * Replaces ObjServer's ticket with a new one set up as WSW_ABO, then builds the navigation
     * bundle. It expects nextParams to have at least one entry and getFilter() to have at least
     * six.
     */
    public final Bundle prepareBundle(Screen2ListItem screen2) {
        int[] nextParams = screen2.getNextParams();
        ObjTicket ticket = new ObjTicket();
        ObjServer.setTicket(ticket);
        ObjTicket serverTicket = ObjServer.getTicket();
        serverTicket.setParams(nextParams);
        serverTicket.setAcceptAgbType(screen2.getAcceptAgbTyp());
        serverTicket.setTicketType(ObjTicket.Type.WSW_ABO);

        // Applies filters 0 through 5, inclusive, so six filter values are read.
        for (int i = 0; i <= 5; i++) {
            serverTicket.filterParam(i, screen2.getFilter()[i]);
        }

        int[] processedNextParams = nextParams;
        // Only the first next param is checked. For example, {3, 5, 7} with 3 filtered becomes {5,
        // 7}, while {3, 5, 7} with only 5 filtered stays unchanged.
        if (serverTicket.isFiltered(nextParams[0])) {
            processedNextParams = new int[nextParams.length - 1];
            System.arraycopy(nextParams, 1, processedNextParams, 0, nextParams.length - 1);
        }

        // The bundle holds a saved copy of the ticket from toSave(), and abo is set to true.
        ObjTicketArguments ticketArguments = new ObjTicketArguments.Builder()
                .nextParams(processedNextParams)
                .currTicket(ObjServer.getTicket().toSave())
                .abo(true)
                .build();
        return ObjTicketArguments.toBundle(ticketArguments);
    }
}
