package de.norlalin.htd.android.lib.pauswahl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.AgbConfirmedCallback;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.model.NetworkInfo;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelectionRequest;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSetRequest;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.util.Agb;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.ipsi.IpsiData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.TicketSendData;

@Deprecated
public class ProduktReadyWithFee extends FragmentBase implements DownloadThreadListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = ProduktReadyWithFee.class.getSimpleName();

    /**
     * Kompletter Container fuer die Ticketparameter
     */
    public View ticketParamsContainer = null;

    /**
     * Anzeigefeld fuer den Ticketnamen
     */
    public TextView ticketHeader = null;

    /**
     * Anzeigefeld fuer die bei der Ticketerstellung und
     * -auswahl gemachten Angaben
     */
    public TextView ticketParamsText = null;

    /**
     * Anzeigefeld fuer den Preis bei der Ticketerstellung
     */
    public TextView ticketPrice = null;

    /**
     * Anzeigefeld fuer die Servicegebuehr bei der Ticketerstellung
     */
    public TextView serviceFee = null;

    /**
     * Anzeigefeld fuer den Gesamtpreis bei der Ticketerstellung
     */
    public TextView totalPrice = null;

    /**
     * Anzeigefeld fuer Tarifhinweis
     */
    public TextView tariffHint = null;

    /**
     * Anzeigefeld für Gültig ab
     */
    public TextView validFrom = null;

    /**
     * Button "Jetzt Kaufen"
     */
    public Button buyButton = null;

    /**
     * Button "Als Favorit"
     */
    public ImageButton favoriteButton = null;

    /**
     * Telefonnummer des Benutzers (eMail/Phone)
     */
    public String phoneNumber;

    /**
     * PIN des Benutzers, die bei der Buchung
     * eventuell benoetigt wird.
     */
    public String pin;

    /**
     * Ergebnisansicht der Ticketerstellung (nur Preis-/Tarifauskunft)
     */
    public ScrollView resultScrollView = null;

    /**
     * ListView fuer die Auswahlliste
     */
    public ListView selectionList = null;

    /**
     * Liste, die zur Anzeige und Auswahl der Ticketoptionen dient
     */
    public ArrayList<HashMap<String, Object>> selectionEntries = new ArrayList<>();

    /**
     * Instanz der durchzufuehrenden
     * Parameter-/Preisauswahl
     */
    public ParamSelectionRequest paramSelection = null;

    /**
     * Preisauskunftsinformationen, die von der Preisauskunft zurueckgesendet wurden.
     */
    public PreisAuskunft priceInfo;

    /**
     * Netzwerkinformationen fuer die Nutzung fuer den
     * Verbindungsaufbau fuer Kauf von Fahrausweisen
     */
    public NetworkInfo networkInfo = null;

    /**
     * Erstellt die Ansicht mit Ticketparametern, Preisen und Auswahlliste.
     *
     * @param inflater,           der Inflater
     * @param container,          der aktuell angezeigte Container
     * @param savedInstanceState, Zustandsbeschreibung (übergeben)
     * @return die erstellte Ansicht
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.screen_produkt_ready_with_fee, container, false);

        ticketParamsContainer = view.findViewById(R.id.llTicketParams);
        ticketHeader = view.findViewById(R.id.tvTicketHeader);
        ticketParamsText = view.findViewById(R.id.tvTicketParams);

        resultScrollView = view.findViewById(R.id.sv_product_ready_screen);
        selectionList = view.findViewById(R.id.select_listview);

        buyButton = view.findViewById(R.id.btn_Kaufen);
        // Buy and favorite stay disabled until a price answer without errors and without a pending
        // selection arrives.
        buyButton.setEnabled(false);
        favoriteButton = view.findViewById(R.id.btn_als_favorit);
        favoriteButton.setEnabled(false);

        // In the Ipsi variant the favorite button is hidden completely.
        if (IpsiData.isIpsi(getActivity())) {
            favoriteButton.setVisibility(View.GONE);
        }

        ticketPrice = view.findViewById(R.id.ticket_price);
        serviceFee = view.findViewById(R.id.service_fee);
        totalPrice = view.findViewById(R.id.total_price);
        validFrom = view.findViewById(R.id.gueltigAb);
        tariffHint = view.findViewById(R.id.tarifhinweis);

        return view;
    }


    /**
     * Zeigt die Ticketparameter an, setzt ggf. die Standard-AGB
     * und startet die Preisauskunft.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        StyleServer.applyTitleBackgroundColorToView(getActivity(), ticketParamsContainer);
        StyleServer.applyFontForProduktReady(ticketHeader);
        StyleServer.applyFontForProduktReady(validFrom);
        StyleServer.applyFontForProduktReady(ticketPrice);
        StyleServer.applyFontForProduktReady(totalPrice);
        StyleServer.applyFontForProduktReady(serviceFee);

        // Ticketparameter, die bei der Ticketerstellung
        // ausgewaehlt wurden, anzeigen
        ObjTicket ticket = ObjServer.getTicket();

        displayTicketParams(ticket);

        // The default AGB is written only for logged-in users whose "agbs" entry is empty, so an
        // existing choice is never overwritten.
        if (shouldSetDefaultAgb()) {
            // default-Agb setzen, wenn noch nicht gesetzt
            EjcTarifServer mServer = EjcTarifServer.getInstance(getActivity());
            int defaultAgbTyp = mServer.getDefaultAgbTyp();
            DBHandler mHandler = DBHandler.getInstance(getActivity());
            mHandler.setConfigItem("agbs", String.valueOf(defaultAgbTyp));
        }

        // Falls das aktuelle Ticket bereits als Favorit gespeichert wurde,
        // wird der Favorit-Button gelb wie auf aktiv gesetzt dargestellt.
        Favorite fav = ObjServer.getTicket().createFavorit();
        DBHandler mHandler = DBHandler.getInstance(getActivity());
        // The yellow icon only shows the stored state. The button stays disabled until the price
        // answer arrives.
        if (mHandler.isFavoritStored(fav)) {
            favoriteButton.setImageResource(R.drawable.ic_fav_yellow);
        }

        // Preisauskunft durchfuehren
        networkInfo = new NetworkInfo(getResources());

        TicketSendData data = ObjServer.getTicket().toSend();
        // The price request wraps the ticket payload in the same fbe envelope as the request in
        // onItemClick.
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.PreisAuskunftProzess")
                .body("<fbe><ausgabePortal><handyTicketPortal /></ausgabePortal>" + data.body + "</fbe>")
                .build()
        );
    }

    /**
     * Reagiert auf Mausklick auf einem der beiden Buttons.
     *
     * @param arg0, die angeklickte Ansicht
     */
    @Override
    public void onClick(View arg0) {

        Logger.d(TAG, "onClick()");

        if (arg0.getId() == R.id.btn_Kaufen) {

            buyTicket();
        } else if (arg0.getId() == R.id.btn_als_favorit) {

            // Ticket als Favorit speichern und Erfolg durch Meldung des Ergebnisses anzeigen

            Favorite fav = ObjServer.getTicket().createFavorit();

            int resourceId;

            DBHandler mHandler = DBHandler.getInstance(getActivity());
            // false means the favorite already exists, so the second message is shown and the icon
            // is left as it is.
            boolean stored = mHandler.storeFavorit(fav);

            if (stored) {

                resourceId = R.string.msg_TicketFavoritGespeichert;

                favoriteButton.setImageResource(R.drawable.ic_fav_yellow);


            } else {

                resourceId = R.string.msg_TicketFavoritBereitsGespeichert;
            }

            Toast.makeText(getActivity(), getActivity().getString(resourceId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Legt fest, was geschehen soll, nachdem
     * ein Downloadprozess fertig ist.
     *
     * @param processName , Name des durchgeführten Downloadprozesses.
     */
    @Override
    public void onDataAvailable(String processName) {

        Logger.i(TAG, "onDataAvailable(" + processName + ")");

        // Each result first resets to the result view. The selection branch swaps back to the list
        // if needed.
        resultScrollView.setVisibility(View.VISIBLE);
        selectionList.setVisibility(View.GONE);

        // An empty error message means success in the price branch. The purchase branch tests the
        // same value with TextUtil.isFull.
        String errorMsg = ProcessDataHandler.getErrorMsg();

        // Preisauskunft fertig
        if (processName.compareTo("generic.PreisAuskunftProzess") == 0) {

            updateHeader(getString(R.string.title_SieMoechten));

            String text = "";

            // Keine Fehler festgestellt
            if (errorMsg.length() == 0) {

                priceInfo = ProcessDataHandler.getPreisAuskunft();
                paramSelection = priceInfo.getSelection();

                // Liste mit Auswahlmoeglichkeiten von Optionen
                if (paramSelection != null) {

                    // When the server returns a selection, the option list replaces the result
                    // view. Buy and favorite stay disabled, because only the branch without a
                    // selection enables them.
                    resultScrollView.setVisibility(View.GONE);
                    selectionList.setVisibility(View.VISIBLE);

                    finalizeList();
                } else {

                    if (priceInfo.getSetParamInfo() != null) {

                        ObjTicket ticket = ObjServer.getTicket();
                        ParamSetRequest request = priceInfo.getSetParamInfo();

                        // The value -1 means the server set nothing for that parameter. Every
                        // other value overwrites the ticket parameter of that type.
                        if (request.Area != -1) {
                            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("area"), request.Area);
                        }

                        if (request.Time != -1) {
                            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("time"), request.Time);
                        }

                        if (request.User != -1) {
                            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("user"), request.User);
                        }

                        if (request.Qual != -1) {
                            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("qual"), request.Qual);
                        }

                        if (request.Comf != -1) {
                            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("comf"), request.Comf);
                        }

                        // The changed ticket is written back before the display and later requests
                        // read it through ObjServer.getTicket().
                        ObjServer.setTicket(ticket);

                        // Anzeige aktualisieren
                        displayTicketParams(ticket);
                    }

                    text = getText(R.string.msg_GueltigAb) + " ";

                    // Empty valid-from text from the server shows the "sofort" text instead of a
                    // date.
                    if (priceInfo.getVfdText().length() != 0) {

                        // The display format depends on the type of ticket parameter 2: type 3
                        // shows date and time, every other type shows the date only.
                        int vfdType = EjcTarifServer.getVfdType(ObjServer.getTicket().m_param[2]);

                        Calendar cal = DateUtil.parseXMLDateFormats(priceInfo.getVfdText());
                        String date = DateUtil.getGermanTextDate(cal);

                        if (vfdType == 3) {
                            date = DateUtil.getGermanTextDateTime(cal);
                        }

                        text += date;
                    } else {

                        text += getText(R.string.msg_Sofort);
                    }

                    validFrom.setText(text);

                    // nur Anzeige von Preis und Gültig ab, wenn kein Fehler
                    ticketPrice.setText(getString(R.string.lbl_ticket_price) + " " + priceInfo.getPreis() + " " + priceInfo.getWaehrung());
                    serviceFee.setText(getString(R.string.lbl_service_fee) + " " + priceInfo.getServicefeeMno() + " " + priceInfo.getWaehrung());
                    totalPrice.setText(getString(R.string.lbl_total_price) + " " + priceInfo.getPreisTotal() + " " + priceInfo.getWaehrung());
                    tariffHint.setText(priceInfo.getTarifInfo());

                    buyButton.setEnabled(true);
                    buyButton.setOnClickListener(this);

                    favoriteButton.setEnabled(true);
                    favoriteButton.setOnClickListener(this);
                }
            }

            // Fehler
            else {

                ErrorData error = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMsg)
                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                        .build();

                HtdDialog.Error.show(error);

                // The tariff hint is cleared on error so that no hint from an earlier request is
                // left.
                tariffHint.setText("");
            }
        }
        // Nebenprozess Ticketerwerb
        else if (processName.compareTo("generic.TicketErwerbsProzess") == 0) {

            if (TextUtil.isFull(errorMsg)) {

                ErrorData error = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMsg)
                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                        .build();

                HtdDialog.Error.show(error);
            } else {

                // Zu den gekauften Tickets wechseln
                NavigationHandler navHandler = getNavigationHandler();
                // Without a navigation handler a successful purchase stays on this screen.
                if (navHandler != null) {
                    navHandler.selectFunction(R.id.btn_GekaufteTickets);
                }
            }
        }
    }

    /**
     * Legt fest, was zu geschehen hat, wenn ein Eintrag
     * der Auswahlliste angeklickt wird.
     *
     * @param parent   ,   Hierarchische Ebene des Objekts
     * @param arg1     ,   Objekt, das die Aktion durchgefuehrt hat
     * @param position ,   Position des Objekts
     * @param id       ,   Identifikationsnummer des Objekts
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

        // Position holen
        HashMap<String, Object> entry = selectionEntries.get(position);
        // The list row and the parameter value differ: each row keeps its filter index as a string
        // under "filterpos", and that index, not the row position, becomes the new parameter
        // value. With filter "0101", row 0 sets the value 1 and row 1 sets the value 3.
        int pos = Integer.parseInt((String) entry.get("filterpos"));

        // neue Position setzen
        ObjTicket ticket = ObjServer.getTicket();
        // The parameter type comes from the pending selection, so a click changes exactly the
        // parameter the server asked about. The price request that follows may return another
        // selection, which repeats this step.
        ticket.setParamDisregardingSafety(paramSelection.getParamType(), pos);

        ObjServer.setTicket(ticket);

        TicketSendData data = ObjServer.getTicket().toSend();
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.PreisAuskunftProzess")
                .body("<fbe><ausgabePortal><handyTicketPortal /></ausgabePortal>" + data.body + "</fbe>")
                .build()
        );
    }

    /**
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores number and PIN saved in onSaveInstanceState.
            phoneNumber = savedInstanceState.getString("tel");
            pin = savedInstanceState.getString("pin");
        }
    }

    /**
     * Speichert die Telefonnummer des Nutzers und gegebenenfalls
     * seine PIN-Nummer.
     *
     * @param outState, Zustandsbeschreibung
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putString("tel", phoneNumber);
        outState.putString("pin", pin);
    }

    @Override
    public void onResume() {

        super.onResume();

        updateHeader(getString(R.string.title_SieMoechten));
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Dient dem Buchen des Tickets
     */
    public final void buyTicket() {

        startPurchase();
    }

    /**
     * Darf nicht entfernt werden, da es von der abstrakten
     * Klasse FragmentBase gefordert wird.
     */
    @Override
    public FragmentBase reset() {

        // Returns null and gives no new instance.
        return null;
    }

    /**
     * Liefert den Log-Tag dieses Fragmentes.
     *
     * @return Tag
     */
    @Override
    public String getTAG() {

        return TAG;
    }

    /**
     * Prueft, ob der Nutzer eingeloggt ist und noch keine AGB gespeichert sind.
     */
    public final boolean shouldSetDefaultAgb() {

        String cachedAgbs = DBHandler.getInstance(getActivity()).getConfigItem("agbs");
        return (isLoggedIn() && (cachedAgbs.length() == 0));
    }

    /**
     * Zeigt den Bildschirm, auf dem die vom Nutzer gewaehlte Auswahloption
     * getroffen werden kann.
     */
    public final void finalizeList() {

        buildSelectionEntries();

        SimpleAdapter adapter = new SimpleAdapter(getActivity(),
            selectionEntries,
            R.layout.menu_row,
            new String[]{"title", "icon"},
            new int[]{R.id.txt_title,
                R.id.img_user}
        );

        selectionList.setAdapter(adapter);
        selectionList.setOnItemClickListener(this);

        updateHeader(paramSelection.getTitle());

        HtdDialog.Info.show(getActivity(), paramSelection.getHint());
    }

    /**
     * Erstellt die Darstellung fuer die Listenansicht
     */
    public final void buildSelectionEntries() {

        // A new list is built on each call. finalizeList then gives it a new adapter, and a click
        // reads from this list.
        selectionEntries = new ArrayList<>();

        // Each '1' in the filter string yields one row, and its character index is the value that
        // row selects. Indexes holding any other character are left out, so the list can be
        // shorter than the filter.
        for (int i = 0; i < paramSelection.getFilter().length(); i++) {

            if (paramSelection.getFilter().charAt(i) == '1') {

                // Eintrag erstellen
                HashMap<String, Object> entry = new HashMap<>();
                entry.put("icon", R.drawable.ic_eintrag);
                entry.put("filterpos", "" + i);

                // Text suchen
                EjcTarifServer temp = EjcTarifServer.getInstance(getActivity());
                entry.put("title", temp.getTicketProp(paramSelection.getParamType(), i).getTitle());

                selectionEntries.add(entry);
            }
        }
    }

    /**
     * ueberprueft, ob ein Eintrag in der Hashmap
     * unter einem bestimmten Key vorhanden ist
     *
     * @param ticketParams , Eintraege in der Hashmap
     * @param position     , zu pruefender Key
     * @return true, falls ein nicht leerer Wert vorhanden ist
     */
    public final boolean hasParam(HashMap<Integer, String[]> ticketParams, int position) {

        // Index 0 of the array holds the label and index 1 the value. Only a non-empty value
        // counts as present.
        return ticketParams.containsKey(position)
            && ticketParams.get(position) != null
            && !TextUtils.isEmpty(ticketParams.get(position)[1]);
    }

    /**
     * Liest alle Ticketparameter und stellt sie dar
     *
     * @param ticket, das Ticket
     */
    public final void displayTicketParams(ObjTicket ticket) {

        // die Parameter
        try {
            HashMap<Integer, String[]> ticketParams = ticket.toHashMap();

            // Logs keys 0 to 11, the twelve possible ticket parameter positions.
            for (int i = 0; i < 4 * 3; i++) {

                if (ticketParams.containsKey(i)) {
                    Logger.d(getTAG(), ticketParams.get(i)[0] + ": " + ticketParams.get(i)[1] + " (param " + i + ")");
                }
            }

            // Name
            ticketHeader.setText(ticketParams.get(2)[1]);

            // Bereich
            TextView area = (TextView) findViewById(R.id.tv_param_area);

            String prefix = "";

            if (hasParam(ticketParams, 5)) {

                // The trimmed value of parameter 5 gets a trailing space to separate it from the
                // area name. Values containing "images" or "normal" are not used as a prefix.
                String p5 = ticketParams.get(5)[1].trim() + " ";
                // Dummy-Prefixes filtern
                if (!p5.contains("images") && !p5.contains("normal")) {
                    prefix = p5;
                }
            }

            area.setText(prefix + ticketParams.get(1)[1]);

            // Start
            TextView start = (TextView) findViewById(R.id.tv_param_start);

            // The start field shows parameter 7 if present, otherwise parameter 9. Without either
            // the whole start row is hidden.
            if (hasParam(ticketParams, 7)) {

                ((TextView) findViewById(R.id.tv_param_start_title))
                    .setText(ticketParams.get(7)[0] + ":");
                start.setText(ticketParams.get(7)[1]);
            } else if (hasParam(ticketParams, 9)) {

                ((TextView) findViewById(R.id.tv_param_start_title))
                    .setText(ticketParams.get(9)[0] + ":");
                start.setText(ticketParams.get(9)[1]);
            } else {

                findViewById(R.id.ll_param_start).setVisibility(View.GONE);
            }

            // Ziel
            TextView ziel = (TextView) findViewById(R.id.tv_param_ziel);

            if (hasParam(ticketParams, 8)) {

                ((TextView) findViewById(R.id.tv_param_ziel_title))
                    .setText(ticketParams.get(8)[0] + ":");
                ziel.setText(ticketParams.get(8)[1]);
            } else {

                findViewById(R.id.ll_param_ziel).setVisibility(View.GONE);
            }

            // Route
            TextView route = (TextView) findViewById(R.id.tv_param_route);

            if (hasParam(ticketParams, 11)) {

                ((TextView) findViewById(R.id.tv_param_route_title))
                    .setText(ticketParams.get(11)[0] + ":");
                route.setText(ticketParams.get(11)[1]);
            } else {

                findViewById(R.id.ll_param_route).setVisibility(View.GONE);
            }

            // ModusKomf
            if (hasParam(ticketParams, 4)) {

                ((TextView) findViewById(R.id.tv_param_komf)).setText(ticketParams.get(4)[1]);
            } else {

                findViewById(R.id.tv_param_komf).setVisibility(View.GONE);
            }

            // User s/m/l
            String usergroup = ticketParams.get(3)[1];

            // Leere Eintraege entfernen, die das Bilden einer Staffel verhindern
            String cache_replacable = "";
            // One replace pass is not enough for longer runs: ";;;" becomes ";;" after the first
            // pass and ";" after the second. The loop stops once a pass changes nothing. For
            // example, "a#1;;;b#2;" becomes "a#1;b#2;".
            while (true) {
                cache_replacable = usergroup;
                usergroup = usergroup.replace(";;", ";");
                if (usergroup.compareTo(cache_replacable) == 0) {
                    break;
                }
            }

            // After collapsing, at most one separator is left at each end, so stripping one
            // character per end is enough. "a#1;b#2;" becomes "a#1;b#2".
            if (usergroup.startsWith(";")) {
                usergroup = usergroup.substring(1);
            }

            if (usergroup.endsWith(";")) {
                usergroup = usergroup.substring(0, usergroup.length() - 1);
            }

            // Verarbeiten der Staffel Parameter
            // mehrfach
            if (usergroup.contains(";")) {

                findViewById(R.id.ll_param_1_usertyp).setVisibility(View.GONE);

                // Parameter nach einzelnen Werten zerlegen
                String userParams[] = usergroup.split(";");

                // Alle Eintraege auf die UI verteilen
                int uiPosition = 1;
                for (int i = 0; i < userParams.length; i++) {
					/* Ignorieren von Parametern, die das bilden einer Staffel verhindern.
					 * Prüfen, ob der aktuelle Parameter nicht leer ist.
					 * Falls der Parameter leer ist, dann ist dieser in der Staffel
					 * unangebracht.
					 */
                    if (userParams[i].length() != 0) {
                        String userParts[] = userParams[i].split("#");
                        // uiPosition advances once per non-empty group, so the n-th group goes to
                        // slot n. Only slots 1 to 6 are mapped in showUserParam.
                        uiPosition = showUserParam(userParts, uiPosition);
                    }
                }
            }

            // einfach
            else {

                findViewById(R.id.ll_param_multi_user_vert).setVisibility(View.GONE);

                // A single group in the form label#value fills title and value. Without '#' the
                // value view is hidden.
                if (usergroup.contains("#")) {

                    String type[] = usergroup.split("#");

                    ((TextView) findViewById(R.id.tv_param_1_user_title)).setText(type[0]);
                    ((TextView) findViewById(R.id.tv_param_1_user)).setText(type[1]);
                } else {

                    // 'Leere' Staffeln herausfiltern und dafür die
                    // Staffelbezeichnung (Anzahl) ausblenden.
                    if (usergroup.compareTo("Anzahl") == 0) {
                        findViewById(R.id.tv_param_1_user_title).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.tv_param_1_user_title)).setText(usergroup);
                    }

                    findViewById(R.id.tv_param_1_user).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Parameter koennen nicht einzeln dargestellt werden, daher als Text anzeigen

            String ticketParsed = ticket.toString();

            // The first line of the ticket text is dropped and only what follows the first line
            // break is shown.
            ticketParsed = ticketParsed.substring(ticketParsed.indexOf('\n')).trim();

            // The second replace undoes double spaces from the first one: "a,b, c" becomes "a, b,
            // c" and then "a, b, c".
            ticketParsed = ticketParsed.replaceAll(",", ", ").replaceAll(",  ", ", ");

            ticketParamsText.setVisibility(View.VISIBLE);
            ticketParamsText.setText(ticketParsed);

            findViewById(R.id.tv_param_area).setVisibility(View.GONE);
            findViewById(R.id.ll_param_1_usertyp).setVisibility(View.GONE);
            findViewById(R.id.ll_param_multi_user_vert).setVisibility(View.GONE);
            findViewById(R.id.tv_param_komf).setVisibility(View.GONE);

            findViewById(R.id.ll_param_start).setVisibility(View.GONE);
            findViewById(R.id.ll_param_ziel).setVisibility(View.GONE);
            findViewById(R.id.ll_param_route).setVisibility(View.GONE);
        }
    }

    /**
     * Stellt die Daten in der Oberflaeche dar
     *
     * @param userParts , Bezeichnung und Wert der Staffel
     * @param startIndex , Position in der Oberflaeche
     * @return naechste Position
     */
    public final int showUserParam(String[] userParts, int startIndex) {

        int ll_params = 0;
        int tv_params = 0;
        int tv_title_param = 0;

        switch (startIndex) {
            case 1: {
                ll_params = R.id.ll_param_user1;
                tv_title_param = R.id.tv_param_user_1_title;
                tv_params = R.id.tv_param_user_1;
                break;
            }
            case 2: {
                ll_params = R.id.ll_param_user2;
                tv_title_param = R.id.tv_param_user_2_title;
                tv_params = R.id.tv_param_user_2;
                break;
            }
            case 3: {
                ll_params = R.id.ll_param_user3;
                tv_title_param = R.id.tv_param_user_3_title;
                tv_params = R.id.tv_param_user_3;
                break;
            }
            case 4: {
                ll_params = R.id.ll_param_user4;
                tv_title_param = R.id.tv_param_user_4_title;
                tv_params = R.id.tv_param_user_4;
                break;
            }
            case 5: {
                ll_params = R.id.ll_param_user5;
                tv_title_param = R.id.tv_param_user_5_title;
                tv_params = R.id.tv_param_user_5;
                break;
            }
            case 6: {
                ll_params = R.id.ll_param_user6;
                tv_title_param = R.id.tv_param_user_6_title;
                tv_params = R.id.tv_param_user_6;
                break;
            }
        }
        // leere Staffeln ueberspringen
        if (userParts == null || userParts[0].length() == 0) {
        } else {
            findViewById(ll_params).setVisibility(View.VISIBLE);
            ((TextView) findViewById(tv_title_param)).setText(userParts[0] + ":");
            ((TextView) findViewById(tv_params)).setText(userParts.length > 1 ? userParts[1] : "");
        }
        startIndex++;
        return startIndex;
    }

    /**
     * Fuehrt den Ticketkauf durch und laesst vorher
     * gegebenenfalls die AGB bestaetigen.
     */
    public final void startPurchase() {

        // Lokale Kopien
        final int acceptAgbType = ObjServer.getTicket().getAcceptAgbType();
        // acceptAgbType is read once and used both for the AGB dialog and for the acceptedAgb
        // element.
        boolean accept = checkAcceptedAgb();

        // Bereits akzeptiert, AGB nicht mehr zeigen
        if (accept) {

            TicketSendData data = ObjServer.getTicket().toSend();
            String sendData = networkInfo.toString();

            // The purchase request, unlike the price request, starts with the network info and
            // adds the accepted AGB type.
            sendData += "<fbe><ausgabePortal><handyTicketPortal /></ausgabePortal>" + data.body + "<acceptedAgb>" + acceptAgbType + "</acceptedAgb></fbe>";

            DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                    .listener(this)
                    .processName("generic.TicketErwerbsProzess")
                    .body(sendData)
                    .pin(pin)
                    .build()
            );

            // The PIN is cleared once the request is built. A later onSaveInstanceState therefore
            // stores an empty PIN, and the next purchase goes without one.
            pin = "";
        }
        // Nutzer muss Agb akzeptieren
        else {

            EjcTarifServer mServer = EjcTarifServer.getInstance(getActivity());
            Agb agb = mServer.getAgb(acceptAgbType);

            HtdDialog.Agb.showConfirm(getActivity(), agb, new AgbConfirmedCallback() {
                @Override
                public void onAgbConfirmed(boolean confirmed) {

                    if (confirmed) {

                        // After confirmation the AGB is marked as accepted and startPurchase runs
                        // again and rechecks. Declining does nothing, and the buy button stays
                        // usable.
                        setAgbAsAccepted();

                        startPurchase();
                    }
                }
            });
        }
    }
}
