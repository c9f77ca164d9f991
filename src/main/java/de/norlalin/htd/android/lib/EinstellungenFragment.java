/*
 * Builds the settings menu shown in a list and carries out the entry the user picks. The entries
 * depend on whether a mobile number is registered under REG_MOB and on feature flags from the app
 * metadata. refreshMenu rebuilds menuItems and the adapter each time the fragment resumes.
 * onItemClick dispatches by comparing the clicked row's title text with the string resources.
 * Server calls for a PIN change or the account balance pass this fragment as listener, so their
 * results arrive in onDataAvailable, and a new PIN waits in newPin between request and answer.
 * Dialog callbacks reach the fragment through the static trigger helpers.
 */
package de.norlalin.htd.android.lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.callback.ChangePinCallback;
import de.norlalin.htd.android.lib.callback.PinCallback;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.dialog.view.fingerprint.FingerprintUiHelper;
import de.norlalin.htd.android.lib.messages.FirebaseTopicManager;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintAvailabilityUtils;
import de.norlalin.htd.android.lib.update.UpdateManager;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.ipsi.IpsiData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import unnamed.PinEncoder;

/**
 * Dient dem Setzen persönlicher Einstellungen
 *
 *
 */
@Deprecated
public class EinstellungenFragment extends FragmentBase
                                 implements AdapterView.OnItemClickListener,
                                            DownloadThreadListener
{
    @Override
    public String getTAG() {
        return TAG;
    }

    private static final String   TAG    = "Einstellungen";
    /**
     * Registered mobile number, refreshed from REG_MOB in buildMenuItems; an empty value selects
     * the logged-out menu.
     */
    public String                 regMobile        = "";
    /**
     * New PIN set by setPendingPin before the change request is sent, and cleared after a
     * successful answer.
     */
    public String                 newPin           = "";
    /**
     * Rows of the menu, each a map with "icon" and "title". onItemClick indexes it by list
     * position, so it must be the same list the adapter shows.
     */
    public ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
    public SimpleAdapter          menuAdapter    = null;
    public ListView               listView       = null;

    /**
     * Resets the current Fragment to delete all values and to make it ready for a new use.
     *
     * @see de.norlalin.htd.android.lib.FragmentBase#reset()
     */
    @Override
    public FragmentBase reset()
    {
        this.regMobile        = "";
        this.menuItems        = new ArrayList<HashMap<String, Object>>();
        return this;
    }

    /**
     * Wipes preferences, application data and the database but keeps TARIF_STRUKTUR_VERSION. The
     * value is read before the clear and written back after the database is deleted, so moving the
     * read below the clear would lose it. The final commit writes synchronously, unlike the
     * earlier apply.
     */
    public final void resetAllData()
    {
        // Alle Daten werden gelöscht, nur die Version der TarifStruktur
        // bleibt erhalten.

        SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();

        FirebaseTopicManager.getInstance().deleteInstanceId();

        // PrefTarifversion sichern
        String prefTfversion = sharedPreferences.getString("TARIF_STRUKTUR_VERSION", "");

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key, TARIF_STRUKTUR_VERSION included, which is why it was copied
        // into prefTfversion first.
        editor.clear();
        editor.apply();

        // Anwendungsdaten löschen
        ApplicationEnvironment.deleteApplicationData(getActivity());
        Toast.makeText(getActivity(), getActivity().getString(R.string.msg_DatenGeloescht), Toast.LENGTH_SHORT).show();

        // Header zurücksetzen
        this.updateHeader(getString(R.string.menu_Einstellungen));

        // Datenbank löschen
        DBHandler dbHandler = DBHandler.getInstance(getActivity());
        dbHandler.deleteDatabase();

        // PrefTarifversion wieder setzen
        editor = sharedPreferences.edit();
        // A fresh editor is used because the first one has already been applied.
        editor.putString("TARIF_STRUKTUR_VERSION", prefTfversion);
        editor.commit();

        // With regions shown, the user lands on a new MainMenuFragment; otherwise the hosting
        // activity is closed.
        if (AppMetaData.getInstance(getContext()).showRegions())
        {
            switch2Next( new MainMenuFragment() );
        }
        else
        {
            getActivity().finish();
        }
    }

    /**
     * Asks the server for the account balance, authorised by the given PIN. The answer comes back
     * through onDataAvailable under generic.GetKontostandProzess, which shows it in a dialog.
     */
    public final void loadAccountBalance(String pin) {
        DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.GetKontostandProzess")
                .processTag("getKontostand")
                .pin(pin)
                .build();
        DownloadProcess.getDataFromServer(downloadProcessData);
    }

    /**
     * Rebuilds menuItems and a new SimpleAdapter that binds only each row's "title" to
     * R.id.txt_title. It needs listView, which onCreateView sets, so it runs from onResume after
     * the view exists.
     */
    public final void refreshMenu()
    {
        buildMenuItems();

        int[] listViewErzTags        = { R.id.txt_title };
        String[] menuItemsIndizesArr = { "title"        };

        menuAdapter = new SimpleAdapter(getActivity(), menuItems,
                R.layout.menu_row_text_only, menuItemsIndizesArr, listViewErzTags);

        listView.setAdapter(menuAdapter);

        listView.setOnItemClickListener(this);

        updateHeader(getString(R.string.menu_Einstellungen));
    }

    /**
     * Decides the visible entries from the stored state and the feature flags, then turns them
     * into menuItems. The order of the add calls is the order on screen. Clicks are matched by
     * title, not by position, so inserting or reordering entries does not disturb onItemClick as
     * long as titles stay distinct.
     */
    public final void buildMenuItems()
    {
        SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
        regMobile = sharedPreferences.getString("REG_MOB", "");

        boolean ipsi = IpsiData.isIpsi(getActivity());
        Vector<int[]>menuPoints = new Vector<int[]>();

        // Without a registered number, only login, configuration, PIN recovery, refresh, deletion
        // and version entries can appear. Otherwise the logged-in set with logout, balance and PIN
        // management is built.
        if (regMobile.length() == 0)
        {
            menuPoints.add(new int[] {R.drawable.ic_login, R.string.menu_Login_Reg});
            if(AppMetaData.getInstance(getContext()).assignToken()) {
                menuPoints.add(new int[] {R.drawable.ic_menu_preferences, R.string.title_assign_token});
            }
            if (AppMetaData.getInstance(getContext()).showPrefs()) {
                menuPoints.add( new int[] {R.drawable.ic_konto, R.string.title_app_cfg});
            }
            menuPoints.add(new int[] {R.drawable.ic_pin_vergessen, R.string.title_PIN_vergessen});
            menuPoints.add(new int[] {R.drawable.refresh, R.string.menu_Daten_aktualisieren});
            if (AppMetaData.getInstance(getContext()).showDeleteData()) {
                menuPoints.add(new int[] {R.drawable.ic_datenloeschen, R.string.menu_DatenLoeschen});
            }
            menuPoints.add(new int[] {R.drawable.ic_info, R.string.lbl_VerInfo});
        }
        else
        {
            /* The menu positions are added in the order in which they should be shown */
            menuPoints.add(new int[] {R.drawable.ic_logout,  R.string.menu_Logout});
            if(AppMetaData.getInstance(getContext()).assignToken()) {
                menuPoints.add(new int[] {R.drawable.ic_menu_preferences, R.string.title_assign_token});
            }
            menuPoints.add(new int[] {R.drawable.ic_kontostand_2, R.string.menu_Kontostand});
            // For ipsi apps the configuration entry is hidden only in the logged-in menu; the
            // logged-out branch does not check ipsi.
            if (AppMetaData.getInstance(getContext()).showPrefs() && !ipsi) {
                menuPoints.add(new int[]{R.drawable.ic_konto, R.string.title_app_cfg});
            }
            menuPoints.add(new int[] {R.drawable.ic_pinaendern,  R.string.menu_PinAendern});

            String currentPin  = sharedPreferences.getString("STORED_PIN", "");
            // A stored PIN offers to stop saving it, and no stored PIN offers to save it, so
            // exactly one of the two entries appears.
            if (TextUtil.isFull(currentPin))
            {
                menuPoints.add( new int[] {R.drawable.ic_pinloeschen, R.string.menu_PinSpeichernBeenden});
            }
            else
            {
                menuPoints.add( new int[] {R.drawable.ic_pinsichern, R.string.menu_PinSpeichern});
            }

            menuPoints.add( new int[] {R.drawable.ic_pin_vergessen, R.string.title_PIN_vergessen});


            // The fingerprint entry is added only when the device reports fingerprint support.
            if( FingerprintAvailabilityUtils.isFingerprintAvailable(getActivity()) )
            {
                menuPoints.add(new int[]{R.drawable.ic_pin_vergessen, R.string.lbl_activate_fingerprint});
            }

            menuPoints.add( new int[] {R.drawable.ic_menu_edit, R.string.title_Daten_aendern});
            if( ProcessDataHandler.getFeatureConfig().isSubscriptionsEnabled() ) {
                menuPoints.add( new int[] {R.drawable.ic_menu_edit, R.string.title_abo_management});
            }
            menuPoints.add( new int[] {R.drawable.refresh, R.string.menu_Daten_aktualisieren});
            if(AppMetaData.getInstance(getContext()).showDeleteData()) {
                menuPoints.add( new int[] {R.drawable.ic_datenloeschen, R.string.menu_DatenLoeschen});
            }
            menuPoints.add( new int[] {R.drawable.ic_info, R.string.lbl_VerInfo});
        }

        // Menüpunkte als ArrayList<HashMap<String,Object>> aufbereiten
        menuItems = new ArrayList<HashMap<String,Object>>();
        // Each int pair becomes a map: index 0 is the icon resource and index 1 the title string
        // resource, resolved to text here.
        for (int i = 0; i < menuPoints.size(); i++)
        {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("icon", menuPoints.get(i)[0]);

            // Spezialbehandlung für Logout-Menüpunkt!
            if(menuPoints.get(i)[1] == R.string.menu_Logout)
            {
                String logoutTitle = getText(menuPoints.get(i)[1]).toString() + " " + this.regMobile;
                hm.put("title", logoutTitle.replace("  ", " ").trim());
            }
            else
            {
                hm.put("title", getText(menuPoints.get(i)[1]).toString());
            }
            menuItems.add(hm);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // -- Default Vorgang: start --
        super.onCreateView(inflater, container, savedInstanceState);
    	// -- Default Vorgang: ende --

        View view = inflater.inflate(R.layout.frag_list, container, false);

        this.listView = (ListView) view.findViewById(R.id.main_listview);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume makes the menu reflect the current REG_MOB and STORED_PIN
        // values, even if they were changed elsewhere.
        this.refreshMenu();
    }

    @Override
    public void onDataAvailable(String processName)
    {
        // An empty error message from ProcessDataHandler is taken as success for whichever process
        // just finished.
        String msg = ProcessDataHandler.getErrorMsg();

        Logger.i(TAG, "onDataAvailable(" + processName + ") = " + (TextUtils.isEmpty(msg) ? "OK" : msg) );
        if (TextUtils.isEmpty(msg))
        {
            if (processName.compareTo("generic.ChangePinProzess") == 0)
            {
                SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
                String currentPin  = sharedPreferences.getString("STORED_PIN", "");
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // STORED_PIN is replaced only if a PIN was stored before, so changing the PIN
                // never starts storing it. SVERSION_CODE is written in both cases.
                if (currentPin.length() != 0)
                {
                    // bisherige PIN war bekannt => PIN lokal ersetzen
                    editor.putString("STORED_PIN", new PinEncoder(newPin).encode());
                }

                PinEncoder pe = new PinEncoder(newPin);
                String newCode = pe.encode();
                editor.putString("SVERSION_CODE", newCode);
                editor.commit();

                // newPin has been encoded and written by now, so the pending value is cleared.
                newPin = "";

                HtdDialog.Info.show(getActivity(), getString(R.string.msg_PinGeaendert));

                BaseTracker.trackItemName("change_pin");
            }
            else if (processName.compareTo("generic.GetKontostandProzess") == 0)
            {
                // Once the balance dialog is confirmed, the menu is rebuilt through the static
                // helper from inside the anonymous listener.
                HtdDialog.Info.showAccountBalance(getActivity(), ProcessDataHandler.getKontoInfo(), new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        Logger.i(TAG, "Kontostand wurde angezeigt");
                        triggerMenuRefresh(EinstellungenFragment.this);
                    }
                });
            }
        }
        else
        {
            // Any error, for either process, is shown with the process name and message instead of
            // the success handling.
            ErrorData errorData = new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(msg)
                    .build();
            HtdDialog.Error.show(errorData);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adView, View view, int position, long id)
    {
        // The row's title text selects the action; the first branch whose string resource equals
        // it wins.
        String menuItemTitle = (String)menuItems.get(position).get("title");
        final NavigationHandler navigationHandler = getNavigationHandler();
        // Without a navigation handler the click is ignored, even for entries that do not
        // navigate.
        if (navigationHandler != null)
        {
            // Es wurde mitgeteilt, daß eine Funktion aus dem Menü gewaehlt wurde
            if(     menuItemTitle.compareTo(getText(R.string.menu_DatenLoeschen).toString()) == 0)
            {
                // Deletion runs only after the user confirms. Since REG_MOB is cleared, the
                // rebuilt menu then shows the logged-out entries.
                HtdDialog.Info.showDeleteData(getActivity(), new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        triggerDataDeletion(EinstellungenFragment.this);
                        triggerMenuRefresh(EinstellungenFragment.this);
                        Logger.i(TAG, "Data has been deleted");
                    }
                });
            }
            else if(menuItemTitle.compareTo(getText(R.string.title_assign_token).toString()) == 0)
            {
                navigationHandler.selectFunction(R.string.title_assign_token);
            }
            else if(menuItemTitle.compareTo(getText(R.string.menu_Login_Reg).toString()) == 0)
            {
                navigationHandler.selectFunction(R.id.btn_login);
            }
            else if(menuItemTitle.startsWith(getText(R.string.menu_Logout).toString()))
            {
                EjcGlobal.logoutUser();
                navigationHandler.selectFunction(R.id.btn_Home);
            }
            else if(menuItemTitle.compareTo(getText(R.string.menu_PinAendern).toString()) == 0)
            {
                // The new PIN is encoded for the request body and also kept through setPendingPin,
                // because onDataAvailable needs it to update the stored codes once the server
                // confirms. The current PIN authorises the request.
                HtdDialog.Pin.showChangePin(getActivity(), new ChangePinCallback() {
                    @Override
                    public void onChanePinResult(String currentPin, String newPin) {
                        PinEncoder pe = new PinEncoder(newPin);
                        setPendingPin(EinstellungenFragment.this, newPin);
                        DownloadProcessData data = new DownloadProcessData.Builder()
                                .listener(EinstellungenFragment.this)
                                .processName("generic.ChangePinProzess")
                                .body("<changePin>" + pe.encode() + "</changePin>")
                                .pin(currentPin)
                                .build();
                        DownloadProcess.getDataFromServer(data);
                    }
                });
            }
            else if(menuItemTitle.compareTo(this.getText(R.string.menu_PinSpeichern).toString()) == 0)
            {
                HtdDialog.Pin.showPinWithForceSave(getActivity(), new PinCallback() {
                    @Override
                    public void onPinResult(String pin) {
                        // Once a PIN is returned, the menu is rebuilt so the save or stop-saving
                        // entry matches the current STORED_PIN.
                        triggerMenuRefresh(EinstellungenFragment.this);
                    }
                });

            }
            else if(menuItemTitle.compareTo(this.getText(R.string.menu_PinSpeichernBeenden).toString()) == 0)
            {
                HtdDialog.Info.showPinUnstore(getActivity(), new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // savePin is given an empty value, and the menu is then rebuilt from
                        // STORED_PIN.
                        EjcGlobal.savePin("");
                        triggerMenuRefresh(EinstellungenFragment.this);
                    }
                });
            }
            else if(menuItemTitle.compareTo(getText(R.string.menu_Kontostand).toString()) == 0)
            {
                SharedPreferences prefs = EjcGlobal.getSharedPreferences();
                String pin = prefs.getString("STORED_PIN", "");

                // A stored PIN is used directly. Otherwise the user confirms by fingerprint or
                // PIN, without saving it, and the balance is loaded from the callback.
                if (TextUtil.isFull(pin))
                {
                    loadAccountBalance(pin);
                }
                else
                {
                    FingerprintUiHelper.showFingerprintOrPinWithoutSavingDialog(getActivity(), new PinCallback() {
                        @Override
                        public void onPinResult(String pin) {
                            triggerAccountBalance(EinstellungenFragment.this, pin);
                        }
                    });
                }
            }
            else if(menuItemTitle.compareTo(this.getText(R.string.title_PIN_vergessen).toString()) == 0)
            {
                navigationHandler.selectFunction(R.string.title_PIN_vergessen);
            }
            else if(menuItemTitle.compareTo(this.getText(R.string.title_app_cfg).toString()) == 0)
            {
                navigationHandler.selectFunction(R.string.title_app_cfg);
            }
            else if(menuItemTitle.compareTo(getText(R.string.title_abo_management).toString()) == 0)
            {
                navigationHandler.selectFunction(660);
            }
            else if( menuItemTitle.compareTo(getText(R.string.title_Daten_aendern).toString()) == 0)
            {
                //Dann die PIN abfragen
                FingerprintUiHelper.showFingerprintOrPinWithoutSavingDialog(getActivity(), new PinCallback() {
                    @Override
                    public void onPinResult(String pin) {
                        NavigationHandler navp = getNavigationHandler();
                        if (navp != null) {
                            navp.switch2Next(ChangePersonalDataFragment.newInstance(pin));
                        }
                    }
                });
            }
            else if( menuItemTitle.compareTo(getText(R.string.menu_Daten_aktualisieren).toString()) == 0)
            {
                SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Changes the last part of ACTIVE_TM_VERSION before updateTarif is called. From
                // major version 1, the last part flips between 0 and 100: "1.4.7" becomes "1.4.0",
                // and "1.4.0" becomes "1.4.100". With major 0, for example "0.3.2", it is written
                // back unchanged. A missing value defaults to "0.0.0".
                String curVersion = sharedPreferences.getString("ACTIVE_TM_VERSION", "0.0.0");
                String[] aVersion = TextUtil.getVersionAsStringArray(curVersion);
                try {
                    if (Integer.parseInt(aVersion[0]) != 0) {
                        // Ab Basis-Version 1 wird die Zähl-Version umgestellt.
                        aVersion[2] = (Integer.parseInt(aVersion[2]) > 0) ? "0" : "100";
                    }
                    curVersion = aVersion[0] + "." + aVersion[1] + "." + aVersion[2];
                    editor.putString("ACTIVE_TM_VERSION", curVersion);
                } catch (Exception e) {
                    Logger.e(TAG, e.getClass().getName() + " in Einstellungen - Tarif aktualisieren");
                    DBHandler dbHandler = DBHandler.getInstance(getActivity());
                    dbHandler.deleteTarifData(getActiveKvp(), false);
                }
                // The editor is applied on both paths before the tariff update starts.
                editor.apply();

                UpdateManager updateManager = new UpdateManager(getActivity(), null);
                updateManager.updateTarif(getActiveKvp(), 0, true);
            }
            else if(menuItemTitle.compareTo(getText(R.string.lbl_VerInfo).toString()) == 0)
            {
                // The version info dialog is shown directly; no navigation handler call is needed
                // for it.
                this.showVersionInfoDialog();
            }
            else if(menuItemTitle.compareTo(getText(R.string.lbl_activate_fingerprint).toString()) == 0)
            {
                HtdDialog.Fingerprint.showUseConfirmation(this.getActivity());
            }
            else
            {
                // Titles that match no branch only produce an info dialog naming the selected
                // function.
                HtdDialog.Info.show(getActivity(), getString(R.string.settings_dialog_function_selection, menuItemTitle));
            }
        }
    }

    /**
     * These static helpers let the anonymous callbacks act on the fragment instance passed in;
     * each forwards to the matching instance method or field.
     */
    public static void setPendingPin(EinstellungenFragment einstellungenFragment, String newPin) {
        einstellungenFragment.newPin = newPin;
    }

    public static void triggerDataDeletion(EinstellungenFragment einstellungenFragment) {
        einstellungenFragment.resetAllData();
    }

    public static void triggerAccountBalance(EinstellungenFragment einstellungenFragment, String pin) {
        einstellungenFragment.loadAccountBalance(pin);
    }

    public static void triggerMenuRefresh(EinstellungenFragment einstellungenFragment) {
        einstellungenFragment.refreshMenu();
    }

}
