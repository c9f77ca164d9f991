/*
 * Shows the user's purchased tickets from the local database in a list, with a second tab for
 * multi-trip tickets that is shown only while the database holds some. finalizeList reloads both
 * lists and picks the adapter by currentTab; switchTab, onResume, the popup delete and the server
 * callback all go through it. A long press sets selectedTicket and opens a context menu whose
 * choice is dispatched by handlePopupAction. Buying again and saving as a favourite first hand
 * this fragment to ApplicationStateManager as region-change listener, and onHtdRegionChanged reads
 * selectedTicket and buyAgain to decide what follows. Server sync runs through DownloadProcess
 * with this fragment as listener, and onDataAvailable either asks for the full tickets after a
 * list sync or refreshes the view.
 */
package de.norlalin.htd.android.lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.PopupItem;
import de.norlalin.htd.android.lib.ui.view.navigation.NavigationViewHandler;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.ConnectionUtils;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NotificationHandler;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GekaufteTickets extends FragmentBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DownloadThreadListener, IHtdRegionChangedListener, View.OnClickListener {
    /**
     * Final instance that finalizeList clears and refills from DBHandler; the tab-1 adapter is
     * built on this same list.
     */
    public final List<Berechtigung> tickets = new ArrayList<>();
    /**
     * Replaced by a fresh list in onCreateView, then cleared and refilled by finalizeList on every
     * reload.
     */
    public List<Berechtigung> multitripTickets = new ArrayList<>();
    public ListView listView = null;
    /**
     * Set by a long press on either tab or by a click on tab 2; popup building, popup actions and
     * onHtdRegionChanged all read it, and it is null until one of those events.
     */
    public Berechtigung selectedTicket = null;
    public String placeholderText1 = "";
    public String placeholderText2 = "";
    // Legt fest, ob programmintern der Kauf eines Tickets angestoßen werden soll.
    // Anderenfalls handelt es sich hierbei um das Sichern als kvm Favorit.
    public boolean buyAgain = true;
    /**
     * Set to false by openTicketDetail so that returning from the detail screen skips one server
     * sync; onStart then sets it back to true.
     */
    public boolean reloadOnStart = true;
    public Button tab1Button = null;
    public Button tab2Button = null;
    /**
     * Refreshed in each onStart and sent with every sync request.
     */
    public String pin;
    /**
     * Captured in onStart; gates the placeholder long-press reload, the follow-up gettickets
     * request and the update menu item.
     */
    public boolean loggedIn = false;
    /**
     * Attached to the list only while tab 2 is active.
     */
    public View footerView = null;
    /**
     * 1 shows purchased tickets, 2 shows multi-trip tickets; finalizeList binds no adapter for any
     * other value.
     */
    public int currentTab = 1;

    @Override
    public String getTAG() {
        return "GekaufteTickets";
    }

    /**
     * Reloads both lists from the database and rebinds the list view. The placeholder appears only
     * when both lists are empty, so with tab 1 active and only multi-trip tickets stored, the
     * tab-1 adapter gets an empty list.
     */
    public final void finalizeList() {
        NotificationHandler.getInstance(getActivity().getApplicationContext()).cancelTicketsNotif();
        tickets.clear();
        tickets.addAll(DBHandler.getInstance(getActivity()).loadBerechtigungen());
        multitripTickets.clear();
        multitripTickets.addAll(DBHandler.getInstance(getActivity()).loadMultitripBerechtigungen());
        if (tickets.size() == 0 && multitripTickets.size() == 0) {
            // Liste ist leer
            makeEmptyList();
            m_isEmptyListShown = true;
            // The single placeholder row comes from makeEmptyList in m_myListNoEntry; its "title"
            // key feeds txt_title.
            final SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
                    m_myListNoEntry,
                    R.layout.menu_row_text_only,
                    new String[]{"title"},
                    new int[]{R.id.txt_title});
            listView.setAdapter(simpleAdapter);
            // Taps on the placeholder do nothing, but the long-click listener stays, so a long
            // press on it starts a server reload in onItemLongClick.
            listView.setOnItemClickListener(null);
        } else {
            if (currentTab == 1) {
                m_isEmptyListShown = false;
                final GekaufteTicketsAdapter adapter = new GekaufteTicketsAdapter(getActivity(),
                        tickets,
                        R.layout.gekaufte_tickets_listitem);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
            } else if (currentTab == 2) {
                m_isEmptyListShown = false;
                final GekaufteMultitripTicketsAdapter adapter = new GekaufteMultitripTicketsAdapter(getActivity(),
                        multitripTickets,
                        R.layout.gekaufte_abschnitte_listitem);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
            }
        }
        updateHeader(getString(R.string.menu_TicketGekaufte));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The hint header is added as non-selectable and shifts every row position by one, which
        // onItemLongClick corrects for.
        View view = inflater.inflate(R.layout.frag_list_tabs, container, false);

        listView = view.findViewById(R.id.main_listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        if (KvpUtils.isRheinbahnRegion() && AppMetaData.getInstance(getContext()).showTicketsHint()) {
            View header = inflater.inflate(R.layout.tickets_hint_header_view, container, false);
            header.setTag(Integer.valueOf(11));
            listView.addHeaderView(header, null, false);
        }

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_multiridetickets, null);

        tab1Button = view.findViewById(R.id.btn_tab_1);
        tab2Button = view.findViewById(R.id.btn_tab_2);

        // The multi-trip list is loaded here only to decide whether the tab bar appears; without
        // entries the bar is hidden, no tab listeners are set and the list is first filled in
        // onResume.
        multitripTickets = new ArrayList<>(DBHandler.getInstance(getActivity()).loadMultitripBerechtigungen());
        if (multitripTickets.size() > 0) {
            tab1Button.setOnClickListener(this);
            tab2Button.setOnClickListener(this);
            // switchTab also calls finalizeList, so the list is filled right away here.
            switchTab(currentTab);
        } else {
            view.findViewById(R.id.ll_reiter).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == tab1Button) {
            switchTab(1);
        } else if (view == tab2Button) {
            switchTab(2);
            // Choosing tab 2 also shows the multi-trip hint, passing the key
            // "DO_NOT_SHOW_MEHRFAHRTEN" along with it.
            HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.title_Hinweis), getString(R.string.msg_Mehrfahrtenkarten), "DO_NOT_SHOW_MEHRFAHRTEN");
        }
    }

    /**
     * The active tab's button is disabled so it cannot be pressed again. The footer belongs to tab
     * 2 only; removing a footer that is not attached leaves the list unchanged.
     */
    public final void switchTab(int tab) {
        switch (tab) {
            case 1:
                tab1Button.setEnabled(false);
                tab2Button.setEnabled(true);
                listView.removeFooterView(footerView);
                break;
            case 2:
                tab1Button.setEnabled(true);
                tab2Button.setEnabled(false);
                listView.addFooterView(footerView, null, false);
                break;
            default:
                break;
        }
        currentTab = tab;
        finalizeList();
    }

    /**
     * clickitem is compared with the same string resources buildPopupItems uses for its entries; a
     * value matching none of them does nothing.
     */
    public final void handlePopupAction(String clickitem) {
        if (getString(R.string.polish_command_tick_nochmal).equals(clickitem)) {
            buyAgain = true;
            // Only switches the region here; the next screen is opened from onHtdRegionChanged,
            // where buyAgain true leads to the ticket flow.
            new ApplicationStateManager(getActivity(), this).switchToOrg(selectedTicket.getKvp());
            BaseTracker.trackItemName("buy_again");
        } else if (getString(R.string.lbl_zu_Favoriten).equals(clickitem)) {
            // Starte zug favoriten
            buyAgain = false;
            // Tabelle Berechtigen:
            ObjServer.getTicket().fromSave(selectedTicket.getFavorit());
            // Region and CurrentData are set to the ticket's kvp before createFavorit builds the
            // favourite from the state restored by fromSave.
            new ApplicationStateManager(getActivity(), this).switchToOrg(selectedTicket.getKvp());
            /// Setzte CurrentData, ACHTUNG. KvpID
            CurrentData.setKvpId(selectedTicket.getKvp());
            Favorite ticketFavorit = ObjServer.getTicket().createFavorit();
            // The toast text falls back to the error title when createFavorit yields null;
            // storeFavorit returning false selects the already-saved message.
            int tmpResId = R.string.title_Fehler;
            if (ticketFavorit != null) {
                if (DBHandler.getInstance(getActivity()).storeFavorit(ticketFavorit)) {
                    tmpResId = R.string.msg_TicketFavoritGespeichert;
                } else {
                    tmpResId = R.string.msg_TicketFavoritBereitsGespeichert;
                }
            }
            Toast.makeText(getActivity(), getString(tmpResId), Toast.LENGTH_SHORT).show();
        } else if (getString(R.string.polish_command_tick_rueck).equals(clickitem)) {
            // firre kommando passend zum ticket
            try {
                new ApplicationStateManager(getActivity(), this).switchToOrg(selectedTicket.getKvp());
                throw new Exception();
            } catch (Exception ex) {
                HtdDialog.Error.showCantBuyReturnTicket(getActivity());
            }
        } else if (getString(R.string.polish_command_delete).equals(clickitem)) {
            // Ticket lokal löschen
            DBHandler.getInstance(getActivity()).deleteBerechtigung(selectedTicket.getTicketID());
            // The local record is deleted whether or not the user is logged in; only logged-in
            // users also send a quiet deleteticket request carrying the ticket ID and kvp, with
            // the cached pin.
            if (isLoggedIn()) {
                DownloadProcessData data = new DownloadProcessData.Builder().listener(this)
                        .processName("generic.SyncTicketStoreProzess")
                        .body("<syncStore/>" +
                                "<ticketsynchronization>" +
                                "<deleteticket ticket=\"" + selectedTicket.getTicketID() + "\"" + " kvp=\"" + selectedTicket.getKvp() + "\"/></ticketsynchronization>")
                        .hideProgress()
                        .pin(pin)
                        .build();
                DownloadProcess.getDataFromServer(data);
            }
            // Rebinds the list from the database so the deleted ticket disappears at once.
            finalizeList();
        } else if (getString(R.string.polish_command_tick_storno).equals(clickitem)) {
            // Cancellation checks login through the database and reads fresh credentials, instead
            // of the cached pin used for deletion.
            if (DBHandler.getInstance(getActivity()).isUserLoggedIn()) {
                DownloadProcessData data = new DownloadProcessData.Builder().listener(this)
                        .processName("web.ManageTicketsProzess")
                        .body("<ticket>" + selectedTicket.getTicketID() + "</ticket>")
                        .processTag("storniereTicket")
                        .pin(CredentialsUtils.getPinOrScode())
                        .build();
                DownloadProcess.getDataFromServer(data);
            } else {
                HtdDialog.Error.showNeedRelogin(getActivity());
            }
        } else if (getString(R.string.mi_UpdateList).equals(clickitem)) {
            // download von Tickets des Benutzers ...
            SharedPreferences pref = EjcGlobal.getSharedPreferences();
            // A non-empty REG_MOB preference is required before a manual list sync.
            String regMob = pref.getString("REG_MOB", "");
            if (!TextUtils.isEmpty(regMob)) {
                loadTicketsFromServer(true);
            } else {
                HtdDialog.Error.showAuthorisedFirst(getActivity());
            }
        }
    }

    /**
     * Builds the long-press menu for selectedTicket. A ticket without barcode can be deleted; one
     * with a barcode offers cancellation only while the current time is strictly before the parsed
     * EndeStorno, and an unparsable date (null) offers neither. The list may come back empty.
     */
    public final List<PopupItem> buildPopupItems(String regMob) {
        List<PopupItem> menuItems = new ArrayList<>();

        if (selectedTicket.isBuyableAgain()) {
            menuItems.add(new PopupItem(getString(R.string.polish_command_tick_nochmal)));
        }
        if (TextUtil.isFull(selectedTicket.getFavorit()) && selectedTicket.isFavouritable()) {
            menuItems.add(new PopupItem(getString(R.string.lbl_zu_Favoriten)));
        }
        if (selectedTicket.getBarcode().length() == 0) {
            menuItems.add(new PopupItem(getString(R.string.polish_command_delete)));
        } else {
            Calendar storno = DateUtil.parseXMLDateFormats(selectedTicket.getEndeStorno());
            Calendar now = Calendar.getInstance();
            // Example: EndeStorno parsed to 12:00 and the clock at 11:59 gives the cancel entry;
            // at 12:00 or later it is left out.
            if (storno != null && now.getTimeInMillis() < storno.getTimeInMillis()) {
                menuItems.add(new PopupItem(getString(R.string.polish_command_tick_storno)));
            }
        }
        if (!TextUtils.isEmpty(regMob)) {
            menuItems.add(new PopupItem(getString(R.string.mi_UpdateList)));
        }

        return menuItems;
    }

    /**
     * Requests the ticket list (getticketslist); the reply arrives in onDataAvailable, which
     * follows with a gettickets request when ProcessDataHandler's download flag is set.
     */
    public final void loadTicketsFromServer(boolean hideProgress) {
        DownloadProcessData.Builder data = new DownloadProcessData.Builder().listener(this)
                .processName("generic.SyncTicketStoreProzess")
                .body("<syncStore/>" +
                        "<ticketsynchronization>" +
                        "<getticketslist/>" +
                        "</ticketsynchronization>")
                .pin(pin);
        // The placeholder long press passes false so the progress indicator stays visible; the
        // other callers sync quietly.
        if (hideProgress) {
            data.hideProgress();
        }
        DownloadProcess.getDataFromServer(data.build());
    }

    @Override
    public void onDataAvailable(String resultTag) {
        String errorMsg = ProcessDataHandler.getErrorMsg();
        if (errorMsg.length() != 0) {
            final ErrorData errorData = new ErrorData.Builder()
                    .context(getActivity())
                    .msg(errorMsg)
                    .build();
            HtdDialog.Error.show(errorData);
        } else {
            if (resultTag.compareTo("web.ManageTicketsProzess") == 0) {
                Toast.makeText(getActivity(), getString(R.string.info_ticket_storniert), Toast.LENGTH_LONG).show();
            }
            if (ProcessDataHandler.getDownloadTicketsFlag()) {
                // Lade Objekt Tickets vom Server
                if (loggedIn) {
                    DownloadProcessData data = new DownloadProcessData.Builder().listener(this)
                            .processName("generic.SyncTicketStoreProzess")
                            .body("<syncStore/>" +
                                    "<ticketsynchronization>" +
                                    "<gettickets/>" +
                                    "</ticketsynchronization>")
                            .pin(pin)
                            .build();
                    DownloadProcess.getDataFromServer(data);
                }
                // Cleared whether or not the follow-up was sent, so one flag triggers at most one
                // gettickets request.
                ProcessDataHandler.setDownloadTicketsFlag(false);
            } else {
                // The callback can arrive after the fragment has left its activity; the view is
                // then not touched.
                if (getActivity() != null) {
                    finalizeList();
                    if (multitripTickets.size() > 0) {
                        findViewById(R.id.ll_reiter).setVisibility(View.VISIBLE);
                        tab1Button.setOnClickListener(this);
                        tab2Button.setOnClickListener(this);
                        // Removed first so that switchTab(2) does not attach the footer a second
                        // time.
                        listView.removeFooterView(footerView);
                        switchTab(currentTab);
                    } else {
                        findViewById(R.id.ll_reiter).setVisibility(View.GONE);
                        // Tab 2 cannot stay selected without multi-trip tickets; switchTab(1) also
                        // removes the footer.
                        if (currentTab == 2) {
                            switchTab(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHtdRegionChanged() {
        ObjTicketArguments.Builder builder = new ObjTicketArguments.Builder();
        String ticketFromFavorit = selectedTicket.getFavorit();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Rufe Ticket mit Backup auf:
            if (!ticketFromFavorit.equals("")) {
                try {
                    ObjServer.getTicket().fromSave(ticketFromFavorit);
                    builder.nextParams(ObjServer.getTicket().getParams())
                            .currTicket(ObjServer.getTicket().toSave());
                } catch (NullPointerException ex) {
                    // A NullPointerException while restoring returns before the header, style and
                    // navigation updates below.
                    Logger.e("GekaufteTickets", "EXCEPTION CAUGHT!!!!!!");
                    return;
                }

                ((NavigationViewHandler) activity).updateMenuBarItems();
                if (buyAgain) {
                    super.switch2Next(ParamSelector.getNextFragment(
                            ObjTicketArguments.toBundle(builder.build()), null));
                } else {
                    super.switch2Next(this);
                }
            } else {
                Toast.makeText(activity, getString(R.string.cannot_buy_again), Toast.LENGTH_SHORT).show();
            }
            updateHeader(getString(R.string.menu_TicketGekaufte));
            StyleServer.reset(activity);
            NavigationViewHandler navigationViewHandler = (NavigationViewHandler) activity;
            navigationViewHandler.updateFooter(R.id.btn_Regionen);
            navigationViewHandler.updateMenuBarItems();
            AuskunftResponseHandler.resetAll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // getItemAtPosition goes through the list's header-aware adapter, so no header offset is
        // needed here, unlike onItemLongClick, which indexes the lists directly.
        if (!m_isEmptyListShown) {
            if (currentTab == 1) {
                // .. then check if we have an object for clicked item..
                Berechtigung btd = (Berechtigung) av.getItemAtPosition(position);
                // ... if we got a valid object -> start TicketDetail
                if (btd != null) {
                    openTicketDetail(btd);
                }
            } else if (currentTab == 2) {
                // On tab 2 a plain tap starts buying again at once, with no menu.
                selectedTicket = (Berechtigung) av.getItemAtPosition(position);
                buyAgain = true;
                new ApplicationStateManager(getActivity(), this).switchToOrg(selectedTicket.getKvp());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
        SharedPreferences pref = EjcGlobal.getSharedPreferences();
        String regMob = pref.getString("REG_MOB", "");
        if (m_isEmptyListShown) {
            if (loggedIn) {
                // download von Tickets des Benutzers ...
                loadTicketsFromServer(false);
            } else {
                HtdDialog.Error.showAuthorisedFirst(getActivity());
            }
        } else {
            int v2Position = position;
            // Example: with the hint header at position 0, a long press at position 3 selects
            // index 2 of the list.
            if (listView.getHeaderViewsCount() > 0) {
                --v2Position;
            }

            if (currentTab == 1) {
                selectedTicket = tickets.get(v2Position);
            } else if (currentTab == 2) {
                selectedTicket = multitripTickets.get(v2Position);
            }

            if (selectedTicket.isEmpty()) {
                return false;
            }

            List<PopupItem> popupItems = buildPopupItems(regMob);

            if (popupItems.size() == 0) {
                return true;
            }

            HtdDialog.MenuContext.show(getActivity(), popupItems, new ListPopupClickListener() {
                @Override
                public void onItemClick(String label, String tag) {
                    handlePopupAction(tag);
                }
            });
        }
        return true;
    }

    @Override
    public void onPause() {
        // The back-button subscription only exists between onResume and onPause.
        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.unsubscribeForBackButton();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.subscribeForBackButton(this);
        }
        // Each resume rebinds from the database, which also picks up changes made on other
        // screens.
        finalizeList();
    }

    /**
     * Zeigt die Details des Tickets an
     *
     * @param ts Ticket
     */
    public final void openTicketDetail(Berechtigung ts) {
        TicketDetail fragment = new TicketDetail();
        fragment.setBerechtitung(ts);
        Bundle args = new Bundle();
        args.putString("ticketID", ts.getTicketID());
        fragment.setArguments(args);
        // Keeps the next onStart, when coming back from the detail, from syncing with the server
        // again.
        reloadOnStart = false;
        super.switch2Next(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Acts only when the base class did not handle the item and the user is logged in. Update
        // list syncs on tab 1 and only shows the multi-trip hint on tab 2; any other tab value
        // returns false.
        boolean isHandled = super.onOptionsItemSelected(item);
        if (!isHandled && loggedIn) {
            if (item.getItemId() == R.id.menu_item_UpdateList) {
                if (currentTab == 1) {
                    // download von Tickets des Benuzters ...
                    loadTicketsFromServer(true);
                } else if (currentTab == 2) {
                    HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.title_Hinweis), getString(R.string.msg_Mehrfahrtenkarten));
                } else {
                    return isHandled;
                }
                return true;
            }
        }
        return isHandled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only tab 1 gets the update menu.
        if (currentTab == 1) {
            inflater.inflate(R.menu.main_menu_update, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onStart() {
        // Pin and login are reread on every start. A sync needs login, reloadOnStart and a
        // network; when reloadOnStart was false (returning from the detail), this start skips the
        // sync and sets it back to true. Logged in without network leaves it true.
        super.onStart();
        pin = CredentialsUtils.getPinOrScode();
        loggedIn = isLoggedIn();
        if (loggedIn && reloadOnStart) {
            if (ConnectionUtils.isNetworkAvailable(getContext())) {
                loadTicketsFromServer(true);
            }
        } else {
            reloadOnStart = true;
        }
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onBackPressed() {
        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.unsubscribeForBackButton();
        }
        NavigationHandler navigationHandler = getNavigationHandler();
        if (navigationHandler != null) {
            navigationHandler.selectFunction(R.id.btn_Home);
        }
    }
}
