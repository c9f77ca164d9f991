/*
 * Chooses the next screen of the ticket parameter sequence. getNextFragment takes the pending
 * parameter codes from the fragment arguments and, in a loop, passes the head code to
 * createFragmentForParam. That method returns null when the ticket already has the value or a list
 * screen can settle it alone, and the loop then drops the head and tries the next code. Both
 * methods read and change the shared ticket from ObjServer.getTicket(), mainly its set[] flags and
 * m_param values, and getErmittelnFragment may clear set[1] before the switch runs. The chosen
 * fragment finally receives the remaining codes and the saved ticket as its arguments.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.InputIdent;
import de.norlalin.htd.android.lib.pauswahl.InputStart;
import de.norlalin.htd.android.lib.pauswahl.InputUser;
import de.norlalin.htd.android.lib.pauswahl.InputVfd;
import de.norlalin.htd.android.lib.pauswahl.InputZiel;
import de.norlalin.htd.android.lib.pauswahl.InputZone;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.pauswahl.SelectArea;
import de.norlalin.htd.android.lib.pauswahl.SelectComf;
import de.norlalin.htd.android.lib.pauswahl.SelectErmitteln;
import de.norlalin.htd.android.lib.pauswahl.SelectErmittelnCarousel;
import de.norlalin.htd.android.lib.pauswahl.SelectFromToZoneFrom;
import de.norlalin.htd.android.lib.pauswahl.SelectFromToZoneTo;
import de.norlalin.htd.android.lib.pauswahl.SelectFromToZoneZone;
import de.norlalin.htd.android.lib.pauswahl.SelectPv;
import de.norlalin.htd.android.lib.pauswahl.SelectQual;
import de.norlalin.htd.android.lib.pauswahl.SelectRoute;
import de.norlalin.htd.android.lib.pauswahl.SelectTime;
import de.norlalin.htd.android.lib.pauswahl.SelectUser;
import de.norlalin.htd.android.lib.pauswahl.SelectValidityRegion;
import de.norlalin.htd.android.lib.pauswahl.SelectVfd;
import de.norlalin.htd.android.lib.pauswahl.base.SelectFragment;
import de.norlalin.htd.android.lib.pauswahl.startapi.SelectFromToFromApi;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.wswabo.AboAreaFragment;
import de.norlalin.htd.android.lib.wswabo.AboDateFragment;
import de.norlalin.htd.android.lib.wswabo.AboTimeFragment;

import java.util.Calendar;
import java.util.Vector;

/**
 * Klasse fuer den Zugriff auf naechstes Fragment
 */
public class ParamSelector {

    public enum TicketType {
        NORMAL, ABO;

        /** @return array of all ticket types */
        public static TicketType[] listValues() {
            // Returns a fresh array on every call, so a caller may change it without affecting
            // others.
            return new TicketType[] {NORMAL, ABO};
        }
    }

    /**
     * Raised to true by every getNextFragment call; nothing in this class lowers it again, so only
     * a setIsBuyingTicket(false) elsewhere resets it.
     */
    public static boolean buyingTicket = false;

    /**
     * @param ti    Ticket
     * @param check Nutzung aus den Ticket-Eigenschaften: 1 = Start ermitteln, 2 = Ziel ermitteln
     * @return Ermitteln-Fragment oder null
     */
    public static FragmentBase getErmittelnFragment(ObjTicket ti, int check) {
        // With both set[7] and set[8] true, only check 2 yields a screen: a SelectErmitteln, after
        // the stored routes and set[1] are cleared. Otherwise only check 1 yields one: handler
        // fragment 11, after set[1] is cleared and the handler is flagged. Every other combination
        // returns null. Clearing set[1] marks the area as unset again for later steps.
        FragmentBase fb = null;

        if (ti.set[7] && ti.set[8]) {
            if (check == 1) {
                // Start
            } else if (check == 2) {
                // Ziel
                AuskunftResponseHandler.setRouten(new Vector<>());
                ti.set[1] = false;
                fb = new SelectErmitteln();
            }
        } else if (check == 1) {
            ti.set[1] = false;
            AuskunftResponseHandler.setIsFromErmitteln(true);
            fb = AuskunftResponseHandler.getFragment(11);
        }
        return fb;
    }

    public static FragmentBase createFragmentForParam(int nextParam, int[] nextParams, TicketType isAbo) {
        ObjTicket ti = ObjServer.getTicket();
        FragmentBase fb = null;
        EjcTicketProp tiprop = null;
        // The whole block runs only when the area (set[1]) is already chosen, because the ticket
        // property is looked up from m_param[1] through getLog2.
        if (ti.set[1]) {
            // Bereich gesetzt, Reitter, Ermitteln muss evtl. zwischen
            // geschoben werden
            long pv = ti.m_param[1];
            int log = EjcGlobal.getLog2(pv);
            EjcTarifServer ejctar = EjcTarifServer.getInstance(ObjServer.getAppContext());
            tiprop = ejctar.getTicketProp(1, log);
            // With a use above 0, a code 8 is inserted after each 7 in nextParams if no 8 is
            // present yet. Example: {7, 3} becomes {7, 8, 3}; with no 7 at all, the extra slot
            // keeps its default 0. The rebuilt array is local, and only case 7 passes it on.
            if ((tiprop != null) && (tiprop.getUse() > 0)) {
                boolean toFound = false;
                for (int i = 0; i < nextParams.length; i++) {
                    if (nextParams[i] == 8) {
                        toFound = true;
                    }
                }
                if (!toFound) {
                    int[] nextParams2 = new int[nextParams.length + 1];
                    int index = 0;
                    for (int i1 = 0; i1 < nextParams.length; i1++) {
                        nextParams2[index++] = nextParams[i1];
                        if (nextParams[i1] == 7) {
                            nextParams2[index++] = 8;
                        }
                    }
                    nextParams = nextParams2;
                }
                // getErmittelnFragment may already return a screen here; the switch below only
                // runs when it does not.
                fb = getErmittelnFragment(ti, tiprop.getUse());
            }
        }
        if (fb == null) {
            // Cases 0 to 5 and 7 to 11 build a screen only when the matching set[] flag is still
            // false, so a parameter that is already known yields null and the caller moves on;
            // case 99 always builds ProduktReady.
            switch (nextParam) {


                case 99:
                    fb = new ProduktReady();
                    break;
                case 0:
                    // PV-Auswahl
                    if (!ti.set[0])
                        fb = new SelectPv();
                    break;

                case 1:
                    // Bereich-Auswahl
                    if (!ti.set[1]) {
                        if (isAbo == TicketType.ABO){
                            fb = new AboAreaFragment();
                        } else {
                            fb = new SelectArea();
                        }
                    }
                    break;
                case 2:
                    // Zeitraum-Auswahl
                    if (!ti.set[2]) {
                        if (isAbo == TicketType.ABO){
                            fb = new AboTimeFragment();
                        } else {
                            fb = new SelectTime();
                        }
                    }
                    break;
                case 3:
                    // Nutzer
                    if (!ti.set[3]) {
                        if (ti.isMultiUser())
                            fb = new InputUser();
                        else
                            fb = new SelectUser();
                    }
                    break;
                case 4:
                    // Comfort
                    if ( !ti.set[4] )
                    {
                        fb = new SelectComf();
                    }
                    break;
                case 5:
                    // Qualitaet / Nachfaltigkeit
                    if (!ti.set[5]) {
                        boolean isVriKvp = KvpUtils.isVrrKvp(EjcGlobal.getSharedPreferences().getInt(
                                "ACTIVE_KVP", 0));
                        // For a VRR tariff with m_param[5] equal to 3, a validity region screen
                        // replaces the quality list. Its area name is strParam[9] when that is
                        // non-empty, else strParam[7].
                        if (isVriKvp && ( ti.m_param[5] == 3 ))							{
                            String set9Str = ti.strParam[9];
                            String set7Str = ti.strParam[7];
                            String areaName = "";
                            if (TextUtil.isEmpty(set9Str)) { //tarifbereich nutzen
                                areaName = set7Str;
                            } else { //wabenbereich nutzen
                                areaName = set9Str;
                            }
                            fb = SelectValidityRegion.newInstance(areaName);
                        } else {
                            fb = new SelectQual();
                        }
                    }
                    break;
                case 6:
                    // Gueltigkeitsdatum-Auswahl
                    try {
                        int vfdTyp = EjcTarifServer.getVfdType(ti.m_param[2]);

                        ti.setVfdType(vfdTyp);

                        if (vfdTyp == 0) {
                            ti.m_param[6] = -1;
                            ti.set[6] = true;
                        } else if (vfdTyp == 4 || vfdTyp == 5) {
                            fb = new SelectVfd();
                        } else if (isAbo == TicketType.ABO){
                            fb = new AboDateFragment();
                        } else {
                            fb = new InputVfd();
                            Bundle b = new Bundle();
                            b.putInt("keyInputVfdType", vfdTyp);
                            fb.setArguments(b);
                        }
                    } catch (Exception e) {
                        // A failure is only printed. fb stays null, so the caller skips to the
                        // next parameter without a date screen.
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    // Von-Wabe
                    if (!ti.set[7]) {

                        // 0x13 is 19, so this tests that bits 0x10, 0x02 and 0x01 are all set:
                        // 0x13 or 0x17 pass, while 0x03 fails and falls through to the > 0 branch.
                        // Passing clears the handler state and opens the free start input.
                        if ((ti.m_iNeedFromTo & 0x13) == 19) {
                            AuskunftResponseHandler.resetAll();
                            fb = new InputStart();
                        } else if (ti.m_iNeedFromTo > 0) {

                            // When the ticket carries both a start and a destination URL, the
                            // API-based screen is used for the from side (param type 7). Otherwise
                            // the zone screen is used, and with use 2 it also receives the
                            // possibly extended nextParams.
                            if (TextUtil.isFull(ti.getStartUrl()) && TextUtil.isFull(ti.getDestinationUrl())) {
                                fb = new SelectFromToFromApi();
                                ((SelectFromToFromApi) fb).setParamType(7);
                            } else {
                                if ((null != tiprop) && (tiprop.getUse() == 2))
                                    fb = new SelectFromToZoneFrom(tiprop.getUse(), nextParams);
                                else
                                    fb = new SelectFromToZoneFrom();
                            }
                        }
                    }
                    break;
                case 8:
                    // Nach-Wabe
                    if (!ti.set[8]) {
                        // auskunft
                        if ((ti.m_iNeedFromTo & 0x13) == 19) {
                            AuskunftResponseHandler.resetAll();
                            fb = new InputZiel();
                        } else if (ti.m_iNeedFromTo > 0) {

                            // The destination side repeats the mask test and URL check of case 7
                            // with param type 8, but here the zone screen gets no nextParams,
                            // unlike SelectFromToZoneFrom.
                            if (TextUtil.isFull(ti.getStartUrl()) && TextUtil.isFull(ti.getDestinationUrl())) {
                                fb = new SelectFromToFromApi();
                                ((SelectFromToFromApi) fb).setParamType(8);
                            } else {
                                if ((null != tiprop) && (tiprop.getUse() == 2))
                                    fb = new SelectFromToZoneTo(tiprop.getUse());
                                else
                                    fb = new SelectFromToZoneTo();
                            }
                        }
                    }
                    break;
                case 9:
                    // Wabe
                    if (!ti.set[9]) {
                        // The same 0x13 mask, applied to m_iNeedZone, separates the free zone
                        // input from the zone list.
                        if ((ti.m_iNeedZone & 0x13) == 19) {
                            fb = new InputZone();
                        }
                        else if (ti.m_iNeedZone > 0) {
                            fb = new SelectFromToZoneZone();
                        }
                    }
                    break;
                case 10:
                    // Ticket-Identifikationsnummer
                    if (!ti.set[10])
                        fb = new InputIdent();
                    break;
                case 11:
                    // Reiseroute
                    EjcTarifServer ejctar = EjcTarifServer.getInstance(ObjServer
                            .getAppContext());
                    // The ticket property is looked up again here because tiprop is only filled
                    // when set[1] was true at the start of this method.
                    long mypv = ti.m_param[1];
                    int loga = EjcGlobal.getLog2(mypv);
                    final EjcTicketProp tiprop2 = ejctar.getTicketProp(1, loga);
                    if (tiprop2 != null && tiprop2.needsRoute() > 0 && !ti.set[11]) {
                        // bei VRR mit neuerer Tarifversion das Ermitteln-Carousel einbinden
                        SharedPreferences prefs = EjcGlobal.getSharedPreferences();
                        int activeKVP = prefs.getInt("ACTIVE_KVP", 0);
                        String version = EjcTarifServer.getInstance().getTarifMenuVersion();
                        // The carousel is used only for a VRR KVP whose tariff menu version is
                        // newer than the per-KVP threshold in oldTariffVersionForVia; otherwise
                        // the route is chosen with SelectRoute.
                        if (KvpUtils.isVrrKvp(activeKVP) && (EjcTarifServer.getTariffVersionAsInt(version) > EjcTarifServer.oldTariffVersionForVia.get(activeKVP))){
                            fb = new SelectErmittelnCarousel();
                        } else {
                            fb = new SelectRoute();
                        }

                    }
                    break;

                default:
                    Logger.e("ParamSelector", "Ung\u00fcltiger NextParam: " + nextParam);
                    break;
            }
            if (fb != null) {
                // A list screen is initialized first. If it then reports a ticket property, the
                // value is decided without user input, so it is written to the ticket with
                // setListResults and null is returned to make the caller advance.
                try {
                    // Vor Rueckgabe das Fragments intialisieren
                    if (fb instanceof SelectFragment) {
                        SelectFragment s = (SelectFragment) fb;
                        s.initializeItemList(ObjServer.getAppContext());
                        EjcTicketProp prop = s.getTicketProp();
                        int paramType = s.getParamType();

                        // Ergebnis direkt uebernehmen, kein Auswahlfenster noetig
                        if (prop != null) {
                            ti.setListResults(paramType, prop.getTitle());
                            fb = null;
                        }
                    }
                } catch (ClassCastException e) {
                    // wird ignoriert
                }
            }
        }

        return fb;
    }

    public static FragmentBase getNextFragment(Bundle savedInstanceState, Fragment fragment) {

        // Marks a ticket purchase as running before any screen is chosen.
        setIsBuyingTicket(true);
        TicketType isAbo = TicketType.NORMAL;

        FragmentBase selectionScreen = null;

        int[] nextParams = null;
        int[] remainingParams = null;

        // Without saved state, the fragment's own arguments supply the pending codes; an abo entry
        // of any value switches to the abo variants.
        if(savedInstanceState == null && fragment != null){
            savedInstanceState = fragment.getArguments();
        }

        ObjTicketArguments ticketArguments = ObjTicketArguments.fromBundle(savedInstanceState);
        nextParams = ticketArguments.getNextParams();
        if (ticketArguments.getAbo() != null) isAbo = TicketType.ABO;
        // Each pass tries the head of nextParams, and an empty list leaves currentParam at 99,
        // which selects ProduktReady. remainingParams is prepared as the tail before the call so
        // that it can become the next list.
        while (selectionScreen == null) {
            int nextParam = 99;
            int currentParam = 99;

            // Vorbereiten der restlichen noetigen naechsten Parameter
            if (nextParams != null && nextParams.length > 0) {
                remainingParams = new int[nextParams.length - 1];
                for (int i = 0; i < (nextParams.length - 1); i++) {
                    remainingParams[i] = nextParams[i + 1];
                }
                currentParam = nextParams[0];
            }

            // VRR: Gueltigkeitsdatum direkt setzen statt es abzufragen
            if (KvpUtils.isVrrKvp() && isAbo != TicketType.ABO
                    && ticketArguments.getCurrTicket() != null && !ticketArguments.getCurrTicket().contains("VRS") && !ticketArguments.getCurrTicket().contains("NRW")
                    && fragment != null && currentParam == 6) {
                // This branch sets the validity date directly for VRR non-abo tickets whose saved
                // form names neither VRS nor NRW: the date is now, or the external connector's
                // non-zero date. nextParam then stays 99, so createFragmentForParam returns
                // ProduktReady unless the Ermitteln path yields a screen first.
                Activity activity = fragment.getActivity();
                long newDate = Calendar.getInstance().getTimeInMillis();
                if (activity != null && activity.getIntent() != null && activity.getIntent().hasExtra("EXTERNAL_CONNECTOR")) {
                    ExternalConnector connector = (ExternalConnector) activity.getIntent().getSerializableExtra("EXTERNAL_CONNECTOR");
                    if (connector != null && connector.getVfd() != 0) {
                        newDate = connector.getVfd();
                    }
                }
                ObjServer.setVfdDate(newDate);
            } else {
                nextParam = currentParam;
            }

            // naechstes fragment ermitteln, wenn keines gefunden wird --> mit den restlichen Parametern weitermachen
            selectionScreen = createFragmentForParam(nextParam, nextParams, isAbo);

            // A screen that brings its own code list replaces the pending list, and the remainder
            // becomes that list minus its head.
            if (selectionScreen != null && selectionScreen.getNextParams() != null) {
                nextParams = selectionScreen.getNextParams();
                remainingParams = new int[nextParams.length - 1];
                for (int i = 0; i < remainingParams.length; i++) {
                    remainingParams[i] = nextParams[i + 1];
                }
            }

            // SelectErmitteln receives the whole list, head included, instead of only the tail.
            if (selectionScreen instanceof SelectErmitteln) {
                // um bei dem ermitteln fenster questions/paramlist mitzubekommen
                int nextParamsLength = nextParams.length;
                int[] np = new int[nextParamsLength];
                System.arraycopy(nextParams, 0, np, 0, nextParamsLength);
                remainingParams = np;
            }

            // There is no screen for this code, so the loop continues with the tail as the new
            // list.
            if (selectionScreen == null){
                nextParams = remainingParams.clone();
            }

        }

        ObjTicketArguments.Builder ticketArgsBuilder = new ObjTicketArguments.Builder();

        // The arguments carry the remaining codes, the ticket as saved by toSave(), the VFD values
        // read at the start, and abo as TRUE or null. A build failure is only logged, leaving the
        // screen with its previous arguments.
        try {
            ObjTicketArguments tempTicketArgs = ticketArgsBuilder.nextParams(remainingParams)
                    .currTicket(ObjServer.getTicket().toSave())
                    .needVfd(ticketArguments.isNeedVfd())
                    .validFromDate(ticketArguments.getValidFromDate())
                    .abo(isAbo == TicketType.ABO ? Boolean.TRUE : null)
                    .build();
            selectionScreen.setArguments(ObjTicketArguments.toBundle(tempTicketArgs, selectionScreen.getArguments()));

        } catch (IllegalStateException e) {
            Logger.e("ParamSelector", e.getMessage());
        }

        return selectionScreen;
    }

    public static boolean isBuyingTicket() {
        return buyingTicket;
    }

    /**
     * @param buyingTicket the buyingTicket to set
     */
    public static void setIsBuyingTicket(boolean buyingTicket) {
        ParamSelector.buyingTicket = buyingTicket;
    }
}
