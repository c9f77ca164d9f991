package de.norlalin.htd.android.lib.util;

import android.app.Activity;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.ipsi.IpsiData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns a comma-separated list of function numbers into navigation menu rows.
 * createNavigationListDrawer and createNavigationListMainMenu read an order string from
 * AppMetaData or fall back to a built-in order. parseNavigationItems splits that string and calls
 * addNavigationItem for each number. addNavigationItem picks an icon, title and action, and skips
 * the item when its region, login, feature or server condition fails. Each row is a HashMap with
 * "icon", "title" and "action"; rows keep the order of the numbers, and a repeated number yields a
 * repeated row.
 */
public class NavigationBuilder {

    public static final String logTag = NavigationBuilder.class.getCanonicalName();

    /**
     * Function numbers as they appear in the order strings; each row's "action" holds the same
     * value, so these must match the numbers used in configuration.
     */
    public static final int NAV_FUNKTION_HOME = 0;
    public static final int NAV_FUNKTION_TICKETKAUF = 1;
    public static final int NAV_FUNKTION_FAVORITEN = 2;
    public static final int NAV_FUNKTION_GEKAUFTE_TICKETS = 3;
    public static final int NAV_FUNKTION_INDIVIDUELLER_LINK = 4;
    public static final int NAV_FUNKTION_AUSKUNFT = 5;
    public static final int NAV_FUNKTION_REGIONSWAHL = 6;
    public static final int NAV_FUNKTION_EINSTELLUNGEN = 7;
    public static final int NAV_FUNKTION_MITTEILUNGEN = 8;
    public static final int NAV_FUNKTION_HILFE = 9;
    public static final int NAV_FUNKTION_REGIONSWAHL_EXT = 10;
    public static final int NAV_FUNKTION_AUSKUNFT_LINIENNETZPLAN = 11;
    public static final int NAV_FUNKTION_INDIVIDUELLER_FACEBOOK = 12;
    public static final int NAV_FUNKTION_INDIVIDUELLER_TWITTER = 13;
    public static final int NAV_FUNKTION_MEHR = 14;
    public static final int NAV_FUNKTION_FINISH = 15;
    public static final int NAV_FUNKTION_BIKE_OVERVIEW = 16;
    public static final int NAV_FUNKTION_SERVICES_OVERVIEW = 17;
    public static final int NAV_FUNKTION_CHANGE_SERVER = 18;
    public static final int NAV_FUNKTION_WSW_ABO = 19;
    public static final int NAV_FUNKTION_COUPON = 20;
    public static final int NAV_FUNKTION_BSM_SWITCH = 21;
    public static final int NAV_FUNKTION_VRR_ABO = 22;
    public static final int NAV_FUNKTION_DT_ABO = 23;

    /**
     * menuData holds {drawable id, string id, action}; leaving it null means no row is appended
     * for this number.
     */
    public static void addNavigationItem(ArrayList<HashMap<String, Object>> menulist, int customFunctionValue, Activity ctx) {

        int[] menuData = null;

        switch (customFunctionValue) {
            case NAV_FUNKTION_HOME:
                menuData = new int[]{R.drawable.ic_home, R.string.mb_Home, NAV_FUNKTION_HOME};
                break;
            case NAV_FUNKTION_MEHR:
                // Shows the home icon and title but keeps its own action value, so whoever handles
                // the row can tell it apart from home.
                menuData = new int[]{R.drawable.ic_home, R.string.mb_Home, NAV_FUNKTION_MEHR};
                break;
            case NAV_FUNKTION_FINISH:
                menuData = new int[]{R.drawable.icm_finish, R.string.mb_Zurueck, NAV_FUNKTION_FINISH};
                break;
            case NAV_FUNKTION_TICKETKAUF:
                menuData = new int[]{R.drawable.ic_ticketkaufen, R.string.menu_TicketErwerb, NAV_FUNKTION_TICKETKAUF};
                break;
            case NAV_FUNKTION_FAVORITEN:
                menuData = new int[]{R.drawable.ic_fav_yellow, R.string.menu_Favoriten, NAV_FUNKTION_FAVORITEN};
                break;
            case NAV_FUNKTION_GEKAUFTE_TICKETS:
                menuData = new int[]{R.drawable.ic_ticket_new, R.string.menu_TicketGekaufte, NAV_FUNKTION_GEKAUFTE_TICKETS};
                break;
            case NAV_FUNKTION_INDIVIDUELLER_LINK:
                // The row appears only when the individual link is flagged for insertion.
                if (EjcTarifServer.getInstance(ctx).getIndividualLink().isInsertLink()) {
                    // Title id 0 is never resolved: this row's title comes from the individual link
                    // below.
                    menuData = new int[]{R.drawable.ic_info, 0, NAV_FUNKTION_INDIVIDUELLER_LINK};
                }
                break;
            case NAV_FUNKTION_INDIVIDUELLER_FACEBOOK:
                menuData = new int[]{R.drawable.ic_facebook, R.string.menu_Facebook, NAV_FUNKTION_INDIVIDUELLER_FACEBOOK};
                break;
            case NAV_FUNKTION_INDIVIDUELLER_TWITTER:
                menuData = new int[]{R.drawable.ic_twitter, R.string.menu_Twitter, NAV_FUNKTION_INDIVIDUELLER_TWITTER};
                break;
            case NAV_FUNKTION_AUSKUNFT_LINIENNETZPLAN:
                menuData = new int[]{R.drawable.ic_plan, R.string.menu_Linienplaene, NAV_FUNKTION_AUSKUNFT_LINIENNETZPLAN};
                break;
            case NAV_FUNKTION_AUSKUNFT:
                // In BSM mode the HSM, STM and LNP services do not count toward showing the
                // information entry.
                final boolean bsmMode = IpsiData.isIpsi(ctx);

                // bit flags of the enabled information services
                final int mediaFlag = EjcTarifServer.getInstance(ctx).getAuskunftConfig();
                // The entry appears if any service is both enabled by its flag bit and allowed by
                // AppMetaData. Example: mediaFlag 5 sets bits 1 and 4, so the entry shows if
                // showVBA is true, or if showHSM is true outside BSM mode; bit 2 is clear, so
                // showPSA is ignored.
                boolean showAuskunft = (mediaFlag & 1) == 1
                        && AppMetaData.getInstance(ctx).showVBA();
                showAuskunft |= (mediaFlag & 2) == 2
                        && AppMetaData.getInstance(ctx).showPSA();
                showAuskunft |= (mediaFlag & 4) == 4
                        && AppMetaData.getInstance(ctx).showHSM() && !bsmMode;
                showAuskunft |= (mediaFlag & 8) == 8
                        && AppMetaData.getInstance(ctx).showSTM() && !bsmMode;

                // LNP needs no flag bit: it counts whenever AppMetaData allows it outside BSM
                // mode.
                showAuskunft |= AppMetaData.getInstance(ctx).showLNP() && !bsmMode;
                if (showAuskunft) {
                    menuData = new int[]{R.drawable.ic_auskunft, R.string.menu_Auskunft, NAV_FUNKTION_AUSKUNFT};
                }
                break;

            case NAV_FUNKTION_REGIONSWAHL:
                menuData = new int[]{R.drawable.ic_region_ext, R.string.menu_Regionswechsel, NAV_FUNKTION_REGIONSWAHL};
                break;
            case NAV_FUNKTION_EINSTELLUNGEN:
                menuData = new int[]{R.drawable.ic_konto, R.string.menu_Einstellungen, NAV_FUNKTION_EINSTELLUNGEN};
                break;
            case NAV_FUNKTION_MITTEILUNGEN:
                menuData = new int[]{R.drawable.ic_post, R.string.menu_Informationen, NAV_FUNKTION_MITTEILUNGEN};
                break;
            case NAV_FUNKTION_HILFE:
                menuData = new int[]{R.drawable.ic_info_2, R.string.menu_Hilfe, NAV_FUNKTION_HILFE};
                break;
            case NAV_FUNKTION_REGIONSWAHL_EXT:
                menuData = new int[]{R.drawable.ic_region_ext, R.string.menu_HTD, NAV_FUNKTION_REGIONSWAHL_EXT};
                break;
            case NAV_FUNKTION_BIKE_OVERVIEW:
                menuData = new int[]{R.drawable.icm_nextbike_register, R.string.menu_nextbike_title, NAV_FUNKTION_BIKE_OVERVIEW};
                break;
            case NAV_FUNKTION_SERVICES_OVERVIEW:
                menuData = new int[]{R.drawable.ic_info, R.string.menu_service_title, NAV_FUNKTION_SERVICES_OVERVIEW};
                break;
            case NAV_FUNKTION_BSM_SWITCH:
                // Appears only in the Monheim region; for KVP id 38 the label is
                // lbl_switch_to_vrs, for any other id lbl_switch_to_vrr.
                if (KvpUtils.isMonheimRegionKvp()) {
                    int textResId = CurrentData.getKvpId() == 38 ? R.string.lbl_switch_to_vrs : R.string.lbl_switch_to_vrr;
                    menuData = new int[]{R.drawable.ic_bsm_switch, textResId, NAV_FUNKTION_BSM_SWITCH};
                }
                break;
            case NAV_FUNKTION_CHANGE_SERVER:
                // Offered only on the EVM or beta default server or in the dev app.
                if (Api.isEvmDefaultServer() || Api.isBetaDefaultServer() || Api.isDevApp()) {
                    menuData = new int[]{R.drawable.ic_menu_edit, R.string.menu_server_change, NAV_FUNKTION_CHANGE_SERVER};
                }
                break;
            case NAV_FUNKTION_WSW_ABO:
                if (KvpUtils.isWSWRegion()) {
                    menuData = new int[]{R.drawable.ic_abo_menu, R.string.lbl_abo, NAV_FUNKTION_WSW_ABO};
                }
                break;
            case NAV_FUNKTION_COUPON:
                // Shown in the WSW region and in region 6151.
                if (KvpUtils.isWSWRegion() || KvpUtils.isRegion(6151L)) {
                    menuData = new int[]{R.drawable.ic_coupons, R.string.lbl_coupons, NAV_FUNKTION_COUPON};
                }
                break;
            case NAV_FUNKTION_VRR_ABO:
                // Requires a logged-in user in the Rheinbahn region or region 57; region 57 gets
                // its own title string.
                if ((KvpUtils.isRheinbahnRegion() || KvpUtils.isRegion(57L)) && DBHandler.getInstance(ctx).isUserLoggedIn()) {
                    int resid = KvpUtils.isRegion(57L) ? R.string.title_dt_abo_management_dsw21 : R.string.title_abo_management;
                    menuData = new int[]{R.drawable.abo_menu_icon, resid, NAV_FUNKTION_VRR_ABO};
                }
                break;
            case NAV_FUNKTION_DT_ABO:
                // Requires login and the DT abo feature. In region 57 with the general abo feature
                // on, the inner break leaves menuData null, so no DT abo row is added there.
                if (DBHandler.getInstance(ctx).isUserLoggedIn() && FeatureManager.getInstance().isDTAboEnabled()) {
                    if (KvpUtils.isRegion(57L) && FeatureManager.getInstance().isAboEnabled()) {
                        break;
                    }
                    menuData = new int[]{R.drawable.abo_menu_icon, R.string.title_dt_abo_management, NAV_FUNKTION_DT_ABO};
                }
                break;
            default:
                // Numbers with no case here, such as 24 or -1, are only logged; parsing of the
                // remaining numbers continues.
                Logger.e(logTag, "Funktion nicht verf\u00fcgbar: " + customFunctionValue);
                break;
        }

        if (menuData != null) {
            // Titles are resolved to text now, so each row carries final text rather than a
            // resource id.
            HashMap<String, Object> item = new HashMap<>();
            item.put("icon", menuData[0]);
            // The individual link's row takes the link's title; every other item its string id.
            if (menuData[2] == NAV_FUNKTION_INDIVIDUELLER_LINK) {
                item.put("title", EjcTarifServer.getInstance(ctx).getIndividualLink().getTitle());
            } else {
                item.put("title", ctx.getString(menuData[1]));
            }
            item.put("action", menuData[2]);
            menulist.add(item);
        }
    }

    /**
     * @param laumamaOrderList
     * @return array list of user defined functions
     */
    public static ArrayList<HashMap<String, Object>> parseNavigationItems(Activity ctx, String laumamaOrderList) {
        // The split does not trim. An input of "1, 2" yields " 2", which Integer.valueOf rejects,
        // and "1,,2" yields an empty middle element that is rejected too. A trailing comma adds
        // nothing, because String.split drops trailing empty strings.
        final String[] menuItemStringArray = laumamaOrderList.split(",");
        final ArrayList<HashMap<String, Object>> menulist = new ArrayList<>();
        for (String menuitem : menuItemStringArray) {
            try {
                // A malformed entry throws NumberFormatException here; it is logged and skipped,
                // so one bad entry does not drop the rest of the menu.
                addNavigationItem(menulist, Integer.valueOf(menuitem), ctx);
            } catch (final NumberFormatException e) {
                Logger.e(logTag, "Funktionsnummer falsch definiert: " + menuitem);
            }
        }
        return menulist;
    }

    public static ArrayList<HashMap<String, Object>> createNavigationListDrawer(Activity ctx) {
        final AppMetaData appMetadata = AppMetaData.getInstance(ctx);
        String laumamaOrderList = appMetadata.getDrawerMenuOrder();

        // When AppMetaData gives no usable order per TextUtil.isFull, the built-in order below is
        // used.
        if (!TextUtil.isFull(laumamaOrderList)) {
            // Default drawer order: home first, then the same entries as the main-menu default.
            // Conditional entries can be listed for every region because addNavigationItem drops
            // the ones whose conditions fail.
            laumamaOrderList = NAV_FUNKTION_HOME + "," + NAV_FUNKTION_TICKETKAUF + "," + NAV_FUNKTION_DT_ABO + "," + NAV_FUNKTION_WSW_ABO + "," + NAV_FUNKTION_FAVORITEN + "," + NAV_FUNKTION_GEKAUFTE_TICKETS + "," + NAV_FUNKTION_VRR_ABO + "," + NAV_FUNKTION_COUPON + "," + NAV_FUNKTION_INDIVIDUELLER_LINK + ","
                    + NAV_FUNKTION_AUSKUNFT + "," + NAV_FUNKTION_REGIONSWAHL + "," + NAV_FUNKTION_EINSTELLUNGEN + ","
                    + NAV_FUNKTION_MITTEILUNGEN + "," + NAV_FUNKTION_HILFE + ","
                    + NAV_FUNKTION_BSM_SWITCH + "," + NAV_FUNKTION_CHANGE_SERVER;
        }

        return parseNavigationItems(ctx, laumamaOrderList);
    }

    public static ArrayList<HashMap<String, Object>> createNavigationListMainMenu(Activity ctx) {
        String laumamaOrderList = AppMetaData.getInstance(ctx).getMainMenuOrder();
        if (!TextUtil.isFull(laumamaOrderList)) {
            // Same default as the drawer but without the home entry.
            laumamaOrderList = NAV_FUNKTION_TICKETKAUF + "," + NAV_FUNKTION_DT_ABO + "," + NAV_FUNKTION_WSW_ABO + "," + NAV_FUNKTION_FAVORITEN + "," + NAV_FUNKTION_GEKAUFTE_TICKETS + "," + NAV_FUNKTION_VRR_ABO + "," + NAV_FUNKTION_COUPON + "," + NAV_FUNKTION_INDIVIDUELLER_LINK + ","
                    + NAV_FUNKTION_AUSKUNFT + "," + NAV_FUNKTION_REGIONSWAHL + "," + NAV_FUNKTION_EINSTELLUNGEN + ","
                    + NAV_FUNKTION_MITTEILUNGEN + "," + NAV_FUNKTION_HILFE + ","
                    + NAV_FUNKTION_BSM_SWITCH + "," + NAV_FUNKTION_CHANGE_SERVER;
        }
        return parseNavigationItems(ctx, laumamaOrderList);
    }
}
