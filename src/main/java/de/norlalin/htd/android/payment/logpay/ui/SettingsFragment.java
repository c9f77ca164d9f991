/*
 * Shows one of three settings screens (main, safety or other) as a list of text rows, and carries
 * out the action for the row the user taps. onCreate reads the screen type, onCreateView sets up
 * the list and version line, and onViewCreated fills the list and sets the header. populateList
 * rebuilds the rows from login state and app configuration, and onItemClick dispatches on the
 * tapped label text. Some actions start server requests with this fragment as listener, and
 * onDataAvailable handles their results. pendingPin carries the new PIN from the change-PIN dialog
 * to the server's reply.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.MainMenuFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.adapter.CommonDataServer;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.api.oauth.TokenRepository;
import de.norlalin.htd.android.lib.callback.ChangePinCallback;
import de.norlalin.htd.android.lib.callback.PinCallback;
import de.norlalin.htd.android.lib.cibo.CiBoHistoryFragment;
import de.norlalin.htd.android.lib.cibo.CiBoManager;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.messages.FirebaseTopicManager;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintAvailabilityUtils;
import de.norlalin.htd.android.lib.update.UpdateManager;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;

import unnamed.PinEncoder;

public class SettingsFragment extends FragmentBase implements AdapterView.OnItemClickListener,
                                                              DownloadThreadListener {
  /**
   * Screen type values passed to newInstance and read back in onCreate; any value other than 0 or
   * 1 is handled as the "other settings" screen.
   */
  public  static final int TYPE_MAIN_SETTINGS   = 0;
  public  static final int TYPE_SAFETY_SETTINGS = 1;
  public  static final int TYPE_OTHERS_SETTINGS = 2;
  /**
   * Row labels for the current screen; buildMenuItems replaces this list on each rebuild, and
   * onItemClick identifies the action by these labels.
   */
  public ArrayList<String> mMenuItems          = new ArrayList<>();
  /**
   * New PIN in plain text, kept from the change-PIN dialog until the "generic.ChangePinProzess"
   * reply is handled, then set to an empty string.
   */
  public String    pendingPin;
  public int       screenType;
  /**
   * Assigned in onCreateView, so populateList must not run before the view exists.
   */
  public ListView  listView;

  /**
   * Builds a settings fragment for one screen type; the "screenType" key must match the one
   * onCreate reads.
   */
  public static SettingsFragment newInstance(int type) {
    Bundle args = new Bundle();
    args.putInt("screenType", type);
    SettingsFragment fragment = new SettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds a new label list on each call, so rows appear or disappear when login state, stored
   * configuration or feature flags change between rebuilds.
   */
  public final void buildMenuItems() {
    mMenuItems = new ArrayList<>();
    boolean isLoggedIn = isLoggedIn();
    if (screenType == TYPE_MAIN_SETTINGS) {
      //main settings
      if (isLoggedIn) {
        // The logout row has the user's phone number appended, which is why onItemClick matches it
        // with startsWith instead of equals.
        mMenuItems.add(getString(R.string.menu_Logout) + " " + new TokenRepository().getUserPhoneNumber());
        mMenuItems.add(getString(R.string.lbl_personal_data));
        mMenuItems.add(getString(R.string.item_payment_methods));
      }
      else {
        mMenuItems.add(getString(R.string.menu_Login_Reg));
      }
      mMenuItems.add(getString(R.string.item_safety));
      final int auskunftscount = EjcTarifServer.getInstance(getActivity()).getAuskunftConfig();
      // The app configuration row needs both the prefs flag and at least one configured Auskunft
      // entry; a count of zero hides it.
      if (AppMetaData.getInstance(getContext()).showPrefs() && auskunftscount > 0) {
        mMenuItems.add(getString(R.string.title_app_cfg));
      }
      mMenuItems.add(getString(R.string.item_other_settings));

      //Add cibo if needed
      if(isLoggedIn && ProcessDataHandler.getFeatureConfig().isCiBoAvailable() && CiBoManager.INSTANCE.getInitialized())
        mMenuItems.add(getString(R.string.lbl_cibo_billing));
    }
    else if (screenType == TYPE_SAFETY_SETTINGS) {
      //safety settings
      if (isLoggedIn) {
        mMenuItems.add(getString(R.string.menu_PinAendern));
        mMenuItems.add(getString(R.string.title_PIN_vergessen));
        mMenuItems.add(getString(R.string.spinner_control_medium_header));
        // The fingerprint row is shown only to logged-in users on devices where fingerprint is
        // available.
        if(FingerprintAvailabilityUtils.isFingerprintAvailable(getActivity())) mMenuItems.add(getString(R.string.lbl_activate_fingerprint));
      }
      else {
        // Logged-out users get only the forgotten-PIN row on the safety screen.
        mMenuItems.add(getString(R.string.title_PIN_vergessen));
      }



    }
    else {
//other settings
      mMenuItems.add(getString(R.string.menu_Daten_aktualisieren));
      if (AppMetaData.getInstance(getContext()).showDeleteData()) {
        mMenuItems.add(getString(R.string.menu_DatenLoeschen));
      }
    }
  }

  /**
   * Clears all shared preferences, the app data and the database, while keeping the tariff
   * structure version across the wipe.
   */
  public final void wipeAppData() {
// Eine evtl. vorhandene Tarifstruktur-Version lokal speichern
    final SharedPreferences sharedPref = EjcGlobal.getSharedPreferences();
    // The version is read before the preferences are cleared so it can be written back afterwards;
    // an empty string is stored back if none was saved.
    String TarifStrVers = sharedPref.getString("TARIF_STRUKTUR_VERSION", "");
    FirebaseTopicManager.getInstance().deleteInstanceId();
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.clear();
    editor.apply();
    Activity ts_act = getActivity();
    if(ts_act != null) {
      ApplicationEnvironment.deleteApplicationData(ts_act);
      Toast.makeText(ts_act, ts_act.getString(R.string.msg_DatenGeloescht), Toast.LENGTH_SHORT).show();
      updateHeader(getString(R.string.menu_Einstellungen));
      DBHandler dbHandler = DBHandler.getInstance(ts_act);
      dbHandler.deleteDatabase();
      // A new editor is taken because the first one was already applied with clear(); the restored
      // version is written with commit().
      editor = sharedPref.edit();
      editor.putString("TARIF_STRUKTUR_VERSION", TarifStrVers);
      editor.commit();
      // With regions enabled the user goes back to the main menu; otherwise the hosting activity
      // is finished.
      if (AppMetaData.getInstance(getContext()).showRegions()) {
      switch2Next(new MainMenuFragment());
      }
      else {
        ts_act.finish();
      }
    }
  }

// Zeile mit der Versionsinformation bauen
  public final String buildVersionInfo() {
    final ApplicationEnvironment aEnv = ApplicationEnvironment.getInstance(getActivity());
    StringBuilder sb = new StringBuilder();
    if (isLoggedIn()) {
      final String kvpName = aEnv.getUserKvpNameString(getContext());
      sb.append(kvpName).append("\n");
    }
    sb.append(getString(R.string.mi_VerInfo)).append(": ")
        .append(getString(R.string.lbl_VerInfo_App))
        .append(" ")
        .append(aEnv.getVersionName())
        .append("(").append(aEnv.getVersionCode()).append(")")
        .append(", ")
        .append(getString(R.string.lbl_data))
        .append(" ").append(EjcTarifServer.getInstance(getActivity()).getTarifMenuVersion());
    return sb.toString();
  }

  /**
   * Must be called after onCreateView has set listView. If the fragment is not attached, the
   * labels are still rebuilt but the adapter is left unchanged.
   */
  public final void populateList() {
    buildMenuItems();
    String[] items = mMenuItems.toArray(new String[mMenuItems.size()]);
    final Context context = getContext();
    if (context != null) {
      ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.menu_row_text_only, R.id.txt_title, items);
      listView.setAdapter(adapter);
    }
  }

  /**
   * Changes the patch part of the stored "ACTIVE_TM_VERSION" and then starts a tariff update for
   * the active KVP.
   */
  public final void updateTarif() {
    final SharedPreferences sharedPref = EjcGlobal.getSharedPreferences();
    SharedPreferences.Editor editor = sharedPref.edit();
    // Defaults to "0.0.0" when nothing is stored, and that value is written back unchanged because
    // its first part is zero.
    final String activeTmVersion = sharedPref.getString("ACTIVE_TM_VERSION", "0.0.0");
    final String[] activeTmVersionTokens = TextUtil.getVersionAsStringArray(activeTmVersion);
    final FragmentActivity fragmentActivity = getActivity();
    if (fragmentActivity != null) {
      try {
        // Patch part toggles between "100" and "0" when the major part is not zero: "1.2.0"
        // becomes "1.2.100", and "1.2.5" becomes "1.2.0".
        if (Integer.parseInt(activeTmVersionTokens[0]) != 0) activeTmVersionTokens[2] = (Integer.parseInt(activeTmVersionTokens[2]) <= (0)) ? "100" : "0";
        editor.putString("ACTIVE_TM_VERSION", activeTmVersionTokens[0] + "." + activeTmVersionTokens[1] + "." + activeTmVersionTokens[2]);
      }
      catch (Exception e) {
        Logger.e(getTAG(), e.getClass().getName() + " in Einstellungen - Tarif aktualisieren");
        final DBHandler dbHandler = DBHandler.getInstance(fragmentActivity);
        dbHandler.deleteTarifData(getActiveKvp(), false);
      }
      editor.apply();
      // The update runs even when the version could not be changed, after the editor has been
      // applied.
      new UpdateManager(fragmentActivity, null).updateTarif(getActiveKvp(), 0, true);
    }
  }

  @Override
  public String getTAG() {
    return "Settings";
  }

  //region fragment related methods
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // A missing argument falls back to the main screen, and so does the field's default when
      // there are no arguments at all.
      screenType = getArguments().getInt("screenType", TYPE_MAIN_SETTINGS);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.frag_setting_list, container, false);
    listView = view.findViewById(R.id.main_listview);
    // Rows are filled later in onViewCreated; only the click listener is wired here.
    listView.setOnItemClickListener(this);
    //version info
    TextView tv = view.findViewById(R.id.text_version);
    // The version text is set once when the view is created and is not refreshed by populateList.
    tv.setText(buildVersionInfo());
    return view;

  }

  @Override
  public FragmentBase reset() {
    return null;
  }
  //endregion

  //region Aktionen bei Auswahl der Menuzeile
  public void onItemClick(AdapterView<?> av, View v, int position, long id) {
      // The tapped row is identified by its label text, so each branch below compares against the
      // same string resources used in buildMenuItems.
      String s = (String) av.getItemAtPosition(position);
    NavigationHandler navigationHandler = getNavigationHandler();
    // Without a navigation handler the tap is ignored.
    if (navigationHandler != null) {
      // User Data
      if (s.startsWith(getText(R.string.menu_Logout).toString())) {
        // The cast can fail if the host is not an HTDActivity; that exception is swallowed so
        // logout and navigation to Home still happen.
        EjcGlobal.logoutUser();
        try {
          ((HTDActivity) getActivity()).updateMenuBarItems();
        }
        catch (Exception ignore) {
        }
        navigationHandler.selectFunction(R.id.btn_Home);
      }
      else if (s.equals(getString(R.string.lbl_personal_data))) {
        switch2Next(ChangeUserDataFragment.newInstance());
      }
      else if (s.equals(getString(R.string.item_payment_methods))) {
        switch2Next(new PaymentMethodsFragment());
        BaseTracker.trackItemCategory("payment_methods");
      }
      else if (s.equals(getString(R.string.menu_Login_Reg))) {
        navigationHandler.selectFunction(R.id.btn_login);
      } //safety settings
      else if (s.equals(getString(R.string.item_safety))) {
        switch2Next(newInstance(TYPE_SAFETY_SETTINGS));
      }
      else if (s.equals(getString(R.string.title_app_cfg))) {
        // The string resource ID is passed as the function ID for app configuration.
        navigationHandler.selectFunction(R.string.title_app_cfg);
      } //  other settings
      else if (s.equals(getString(R.string.item_other_settings))) {
        switch2Next(newInstance(TYPE_OTHERS_SETTINGS));
      }
      //Cibo History
      else if (s.equals(getString(R.string.lbl_cibo_billing))) {
        switch2Next(new CiBoHistoryFragment());
      }
      else if (s.equals(getString(R.string.menu_PinAendern))) {
        // Change-PIN flow: the new PIN is sent encoded in the request body, the old PIN goes along
        // as the request PIN, and the result arrives in onDataAvailable.
        HtdDialog.Pin.showChangePin(getActivity(), new ChangePinCallback() {
          @Override
          public void onChanePinResult(String oldPin, String newPin) {
            PinEncoder pe = new PinEncoder(newPin);
            // Kept so onDataAvailable can store the new PIN once the server accepts it.
            pendingPin = newPin; // lokal zwischenspeichern
            DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                                                  .listener(SettingsFragment.this)
                                                  .processName("generic.ChangePinProzess")
                                                  .body("<changePin>" + pe.getEncoded() + "</changePin>")
                                                  .pin(oldPin)
                                                  .build());
          }
        });
      }
      else if (s.equals(getText(R.string.menu_PinSpeichern).toString())) {
        // After the PIN is saved, the rows are rebuilt so the menu matches the new stored state.
        HtdDialog.Pin.showPinWithForceSave(getActivity(), new PinCallback() {
          @Override
          public void onPinResult(String pin) {
            // Menu-Liste neu bauen
            populateList();
          }
        });
      }
      else if (s.equals(getText(R.string.menu_PinSpeichernBeenden).toString())) {
        HtdDialog.Info.showPinUnstore(getActivity(), new DialogClickListener() {
          @Override
          public void onPositiveClick() {
            // Saving an empty PIN stands for removing the stored PIN, and the rows are then
            // rebuilt.
            EjcGlobal.savePin("");
            // Menu-Liste neu bauen
            populateList();
          }
        });
      } //  if the PIN is forgotton
      else if (s.equals(getString(R.string.title_PIN_vergessen))) {
        // Wenn User angemeldet, ...
        if (isLoggedIn()) {
          RegObject rego = new RegObject();
          rego.MODE = RegObject.MODE_CHECK_MOBILNUMMER;
          rego.Telefonnummer = CommonDataServer.getInstance().getRegisteredNumber(getContext());
          DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                                                .listener(this)
                                                .processName("web.RegisterProzess")
                                                .body(rego.getAsXML(true))
                                                .isAnonymous()
                                                .build());
        }
        else {
          // Logged-out users go straight to the forgotten-PIN function, with the string resource
          // ID used as the function ID.
          navigationHandler.selectFunction(R.string.title_PIN_vergessen);
        }
      }
      else if (s.equals(getString(R.string.spinner_control_medium_header))) {
        switch2Next(new ChangeUserKontrolMediumFragment());
      } //  click on the menu item "Daten aktualisieren"
      else if (s.equals(getString(R.string.menu_Daten_aktualisieren))) {
        // Runs immediately, without a confirmation dialog.
        updateTarif();
      } //  click on the abo management menu item
      else if (s.equals(getString(R.string.title_abo_management))) {
        navigationHandler.selectFunction(660);
      } //  Menüpunkt: Alle Daten löschen
      else if (s.equals(getString(R.string.menu_DatenLoeschen))) {
        // Data is wiped only after the user confirms in the dialog.
        HtdDialog.Info.showDeleteData(getActivity(), new DialogClickListener() {
          @Override
          public void onPositiveClick() {
            wipeAppData();
            Logger.i(getTAG(), "Data has been deleted");
          }
        });
      }
      else if (getString(R.string.lbl_activate_fingerprint).equals(s)) {
        HtdDialog.Fingerprint.showUseConfirmation(getActivity());
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    populateList();
    // The default title is for the "other settings" screen; types 0 and 1 override it.
    int titleId=R.string.item_other_settings;
    if (screenType == TYPE_MAIN_SETTINGS) {
      titleId=R.string.menu_Einstellungen;
    }
    else
    if (screenType == TYPE_SAFETY_SETTINGS) {
      titleId=R.string.item_safety;
    }
    updateHeader(getString(titleId));
  }

  @Override
  public void onDataAvailable(String processName) {
    String errMsg = ProcessDataHandler.getErrorMsg();
    Logger.i(getTAG(), "onDataAvailable(" + processName + ") = " + (TextUtils.isEmpty(errMsg) ? "OK" : errMsg));
    //no error
    if (TextUtils.isEmpty(errMsg)) {
      // Successful replies from process names not listed here are only logged.
      switch (processName) {
        case "web.RegisterProzess":
          Activity activity = getActivity();
          if (activity == null) {
            break;
          }
          // The dialog and navigation work is posted to the UI thread.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              //Kontrollfrage verfügbar: PIN vergessen aufrufen, sonst Fehlermeldung anzeigen.
              if (ProcessDataHandler.getRegisterProcessResponse().isControlQuestionAvailable()) {
                NavigationHandler navigationHandler = getNavigationHandler();
                if (navigationHandler != null) {
                  navigationHandler.selectFunction(R.string.title_PIN_vergessen);
                }
              }
              else {
                HtdDialog.Error.show(new ErrorData.Builder()
                                         .context(getActivity())
                                         .processName(processName)
                                         .msg(getString(R.string.err_forgotten_pin_unavailable))
                                         .build());
              }
            }
          });
          break;

        case "generic.GetKontostandProzess":
          HtdDialog.Info.showAccountBalance(getActivity(), ProcessDataHandler.getKontoInfo(), new DialogClickListener() {
            @Override
            public void onPositiveClick() {
              Logger.i(getTAG(), "Kontostand wurde angezeigt");
            }
          });
          break;

        case "generic.ChangePinProzess":
          // An existing stored PIN is replaced with the new one, so a stored PIN stays valid after
          // the change; with no stored PIN nothing is saved there.
          final SharedPreferences sharedPref = EjcGlobal.getSharedPreferences();
          final String encodedPin = sharedPref.getString("STORED_PIN", "");
          SharedPreferences.Editor editor = sharedPref.edit();
          if (encodedPin.length() != 0) {
            //Speichern der neuen Eingabe.
            EjcGlobal.savePin(new PinEncoder(pendingPin).encode());
          }
          PinEncoder pe = new PinEncoder(pendingPin);
          // The encoded new PIN is also written under "SVERSION_CODE" whether or not a PIN was
          // stored.
          editor.putString("SVERSION_CODE", pe.getEncoded());
          editor.apply();
          // The plain-text PIN is cleared once it has been persisted.
          pendingPin = ""; // geänderte Pin wird endgültig gelöscht
          final Activity pinActivity = getActivity();
          if (pinActivity != null) {
            pinActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                HtdDialog.Info.showWithPositiveOnly(pinActivity,
                                   pinActivity.getString(R.string.msg_PinGeaendert), null);
              }
            });
          }
          // Tracked even if the fragment is detached and the confirmation dialog is skipped.
          BaseTracker.trackItemName("change_pin");
          break;
      }
    }
    else {
      HtdDialog.Error.show(new ErrorData.Builder()
                                     .context(getActivity())
                                     .processName(processName)
                                     .msg(errMsg)
                                     .build());
    }

  }
  //endregion
}
