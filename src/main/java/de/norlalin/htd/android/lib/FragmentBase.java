/*
 * Abstract base for the app's fragments. It reaches the hosting activity by casting it to
 * navigation, back-button, brightness, keypad and header handler interfaces, so the activity must
 * implement whichever of these a caller uses. Forward navigation always ends in
 * NavigationHandler.switch2Next, reached through login checks, a privacy dialog and a survey
 * dialog. The class builds clickable ListView header rows, logs lifecycle calls and tracks screens
 * on resume. AGB acceptance is kept as a bit mask in the DB config item "agbs". Progress, error
 * and info dialogs are held in fields that onProgress, hideProgress and onPause act on.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.abo.AdditionalTicketsManagementFragment;
import de.norlalin.htd.android.lib.analytics.AppAnalytics;
import de.norlalin.htd.android.lib.api.oauth.Token;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.callback.ProgressCallback;
import de.norlalin.htd.android.lib.cibo.CiBoCheckoutFragment;
import de.norlalin.htd.android.lib.cibo.CiBoManager;
import de.norlalin.htd.android.lib.cibo.CiBoPurchaseFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.flexticket.FlexTicketMenuFragment;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.system.BrightnessHandler;
import de.norlalin.htd.android.lib.system.KeypadVisibilityHandler;
import de.norlalin.htd.android.lib.ui.view.header.HeaderHandler;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Base class of all application Fragments
 */
public abstract class FragmentBase extends Fragment
                                   implements DialogInterface.OnClickListener,
                                              ProgressCallback {

  static final public  String EXTRA_SM_SEARCH_ENABLED = "SM_SEARCH";
  /**
   * Stored with setTag on the header rows built below, so a row's kind can be read back from its
   * tag.
   */
  public static final int ABO_HEADER_TAG = 11;
  public static final int CIBO_HEADER_TAG = 12;
  public static final int ADDITIONAL_TICKETS_HEADER_TAG = 13;
  public static final int FLEX_FOOTER_TAG = 16;

  public static final String FLEX_FROM_CONNECTION_SEARCH = "from_connection_search";
  public static final String HIDE_ADDITIONAL_TICKET = "hide_additional_ticket";
  public static final String HIDE_FLEX_TICKET = "hide_flex_ticket";
  public static final String HIDE_CIBO_TICKET = "hide_cibo";
  public static final String HIDE_DT_TICKET = "hide_dt_ticket";

  /**
   * Replaced by onProgress and dismissed by hideProgress.
   */
  public Dialog progressDialog;

  public boolean featureConfigAlreadyUpdated = false;

  public boolean m_isEmptyListShown = false;
  /**
   * Built lazily by makeEmptyList and reused on later calls.
   */
  public ArrayList<HashMap<String, Object>> m_myListNoEntry = null;

  /**
   * Both dialogs are dismissed in onPause if set.
   */
  public androidx.appcompat.app.AlertDialog m_errorDialog = null;
  public androidx.appcompat.app.AlertDialog m_infoDialog = null;

  public Locale m_Locale = Locale.getDefault();

  public int[] m_nextParams = null;

  /**
   * Keyed "abo", "aboDT", "cibo", "additionalTickets" and "flex". Each add method first removes
   * the view stored under its key from the given ListView, so calling it again replaces that row
   * instead of adding a second one.
   */
  public HashMap<String, View> headerViews = new HashMap<>();

  /**
   * isCheckedIn is the value captured when the header was built, not the state at click time.
   * Checked-in users go to checkout only when logged in and checked in within the same region.
   * Otherwise they get an error, or the login screen if not logged in. Users who are not checked
   * in go to purchase after the AGB/privacy step and the survey step.
   */
  private void handleCiboClick(boolean isCheckedIn, View view) {
    if (isCheckedIn) {
      if (isLoggedIn()) {
        if (EjcGlobal.isCheckedInInTheSameRegion()) {
          switch2Next(new CiBoCheckoutFragment());
        } else {
          HtdDialog.Error.show(getContext(),
              getString(R.string.text_error_checkin_another_region));
        }
      } else {
        goToLogin();
      }
    } else {
      Fragment fragment = new CiBoPurchaseFragment();
      if (EjcGlobal.isCiboAgbConfirmed()) {
        switch2NextAfterSurvey(fragment);
      } else {
        // The purchase screen opens only if the user agrees in this dialog (see
        // continueAfterPrivacyInfo).
        HtdDialog.Info.showCiboPrivacyLinks(getContext(),
            agreed -> continueAfterPrivacyInfo(fragment, agreed));
      }
    }
  }

  private void handleFlexClick(View view) {
    if (isLoggedIn()) {
      switch2Next(new FlexTicketMenuFragment());
    } else {
      goToLogin();
    }
  }

  private void handleAboClick(boolean isDT, View view){
    if (isLoggedIn()) {
      // One of two function ids is chosen by isDT, and the login target string differs in the same
      // way.
      getNavigationHandler().selectFunction(isDT ? 881 : 660);
    } else {
      goToLogin(isDT ? "dt_abo" : "abo");
    }
  }

  private void handleAdditionalTicketsClick(View view){
    if (isLoggedIn()) {
      switch2Next(new AdditionalTicketsManagementFragment());
    } else {
      goToLogin("additional_tickets");
    }
  }

  private void continueAfterPrivacyInfo(Fragment fragment, boolean noteConfirmed) {
    // Declining leaves the user on the current screen.
    if (noteConfirmed) {
      switch2NextAfterSurvey(fragment);
    }
  }

  public final void switch2NextAfterSurvey(Fragment fragment) {
    // When a survey is due, navigation happens in the dialog's callback, so it waits until the
    // dialog finishes.
    if (EjcGlobal.isNeedToAskForSurvey()) {
      HtdDialog.Info.showSurveyDialog(getContext(),
          () -> switch2NextDirect(fragment));
    } else {
      switch2Next(fragment);
    }
  }

  private void switch2NextDirect(Fragment fragment) {
    switch2Next(fragment);
  }

  /**
   * Called from onResume. Reaching "MainMenu" clears the analytics navigation stack first, so that
   * stack restarts at the main menu.
   */
  public final void trackCurrentScreen() {
    String tag = getTAG();
    if("MainMenu".equals(tag)) {
      AppAnalytics.getInstance().clearNavigationStack();
    }
    AppAnalytics.getInstance().pushScreen(getActivity(), tag);
  }

  public void addAboHeaderView(ListView listView, boolean isDt) {
    String id = isDt ? "aboDT" : "abo";
    if (headerViews.containsKey(id)) {
      listView.removeHeaderView(headerViews.get(id));
    }
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated without a parent because the ListView adopts it as a header. The same layout serves
    // the additional-tickets row.
    View view = inflater.inflate(R.layout.menu_row_dt_abo, null);
    view.setTag(ABO_HEADER_TAG);
    TextView textView = view.findViewById(R.id.txt_title);
    textView.setText(isDt ? R.string.lbl_dt_abonement : R.string.title_abo_management);
    headerViews.put(id, view);
    view.setOnClickListener(v -> handleAboClick(isDt, v));
    listView.addHeaderView(view);
  }

  public void addAdditionalTicketsFooterView(ListView listView) {
    // Despite the method name, the row is added with addHeaderView and removed with
    // removeHeaderView, like the other rows.
    if (headerViews.containsKey("additionalTickets")) {
      listView.removeHeaderView(headerViews.get("additionalTickets"));
    }
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.menu_row_dt_abo, null);
    view.setTag(ADDITIONAL_TICKETS_HEADER_TAG);
    TextView textView = view.findViewById(R.id.txt_title);
    textView.setText(getString(R.string.title_additional_tickets));
    headerViews.put("additionalTickets", view);
    listView.addHeaderView(view);
    view.setOnClickListener(v -> handleAdditionalTicketsClick(v));
  }

  public void addCiBoHeaderView(ListView listView) {
    if (headerViews.containsKey("cibo")) {
      listView.removeHeaderView(headerViews.get("cibo"));
    }

    // Read once here. The click handler uses this snapshot, so the row must be rebuilt to reflect
    // a later check-in or checkout.
    boolean isCheckedIn = CiBoManager.INSTANCE.isCheckedIn();

    LayoutInflater inflater = LayoutInflater.from(getContext());
    View cibo = inflater.inflate(R.layout.item_header_cibo, null);
    cibo.setTag(CIBO_HEADER_TAG);
    headerViews.put("cibo", cibo);
    TextView title = cibo.findViewById(R.id.txt_title);
    title.setText(isCheckedIn ? R.string.lbl_etariff_checkout : R.string.lbl_etariff_checkin);
    // Keeps the current typeface family and only forces it bold.
    title.setTypeface(title.getTypeface(), Typeface.BOLD);
    ImageView imageView = cibo.findViewById(R.id.etarif_logo);
    imageView.setImageResource(getETarifDrawable());
    cibo.setOnClickListener(v -> handleCiboClick(isCheckedIn, v));
    listView.addHeaderView(cibo);
  }

  public void addFlexTicketFooterView(ListView listView) {
    if (headerViews.containsKey("flex")) {
      listView.removeHeaderView(headerViews.get("flex"));
    }
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.menu_row_text_only, null);
    view.setTag(FLEX_FOOTER_TAG);
    TextView txtTitle = view.findViewById(R.id.txt_title);
    txtTitle.setText(R.string.lbl_flex_ticket);
    headerViews.put("flex", view);
    listView.addHeaderView(view);
    view.setOnClickListener(v -> handleFlexClick(v));
  }

  //-------------------------------
  // abstract methods
  //-------------------------------
  public abstract FragmentBase reset();

  /**
   * Returns Tag identifying the view
   */
  public abstract String getTAG();

  //-------------------------------
  // methods
  //-------------------------------
  /**
   * Checks is agb was already accepted for this type
   */
  public boolean checkAcceptedAgb() {
    // The stored value is a decimal bit mask, and an empty value counts as 0. For example, "5"
    // (bits 101) with AGB type 4 gives 5&4=4, so the result is true. With type 2 it gives 0, so
    // false. A non-numeric value makes parseInt throw.
    String flag = DBHandler.getInstance(getActivity()).getConfigItem("agbs");
    int flags = Integer.parseInt(TextUtils.isEmpty(flag) ? "0" : flag);

    Logger.i(getTAG(), "flags: " + flags);
    Logger.i(getTAG(), "ticket agb typ: " + ObjServer.getTicket()
        .getAcceptAgbType());

    return ((flags & ObjServer.getTicket() .getAcceptAgbType()) > 0);
  }

  public void cleanupBackstack(String backstackName) {
    NavigationHandler navigationHandler = getNavigationHandler();
    if (navigationHandler != null) {
      navigationHandler.cleanupBackstack(backstackName);
    }
  }

  /**
   * Fills the id and value arrays of a drop down with the entries of a given map
   */
  public void fillDropDown(Map<String, String> map,
                           String[] ids,
                           String[] values,
                           String defaultValue) {

    // Slot 0 always holds "-" and defaultValue, and map entries fill from index 1 in keySet
    // iteration order. Both arrays need at least map.size()+1 slots or an
    // ArrayIndexOutOfBoundsException is thrown.
    Iterator<String> entries = map.keySet().iterator();

    int i = 1;
    ids[0] = "-";
    values[0] = defaultValue;

    while (entries.hasNext()) {
      ids[i] = entries.next();
      values[i] = map.get(ids[i]);
      i++;
    }
  }

  public String getAGBUrl() {
    int kvp = 0;
    try {
      // A missing or non-numeric "pkvp" makes parseInt throw NumberFormatException, which leaves
      // kvp at 0 and falls back to the active KVP.
      kvp = Integer.parseInt(DBHandler.getInstance(getActivity())
          .getConfigItem("pkvp"));
    } catch (NumberFormatException e) {
      // ignore
    }
    if (kvp == 0) {
      kvp = getActiveKvp();
    }

    // The page name is cut from the organisation's registration URL and "agb.html" is appended.
    // For example, "base/register.flow" becomes "base/agb.html".
    String url = DBHandler.getInstance(getActivity()).loadOrgFromDB(kvp)
        .getRegURL().replace("register.flow", "");

    url += "agb.html";
    return url;
  } // getAGBUrl

  public final int getActiveKvp() {
    SharedPreferences prefs = EjcGlobal.getSharedPreferences();

    // 0 when no active KVP has been stored.
    return prefs.getInt("ACTIVE_KVP", 0);
  }

  public BackButtonHandler getBackButtonHandler() {
    // Returns null while the fragment is detached. Like the other handler getters below, it casts
    // the activity directly.
    BackButtonHandler backButtonHandler = null;

    FragmentActivity activity = getActivity();

    if (activity != null) {
      backButtonHandler = (BackButtonHandler) activity;
    }
    return backButtonHandler;
  }

  public BrightnessHandler getBrightHandler() {
    BrightnessHandler brightHandler = null;

    FragmentActivity activity = getActivity();

    if (activity != null) {
      brightHandler = (BrightnessHandler) activity;
    }
    return brightHandler;
  }

  public int getETarifDrawable() {
    // Checked in order and the first match wins. Anything unmatched gets the default icon.
    if (KvpUtils.isMonheimRegionKvp()) {
      return R.drawable.ic_cibo_bsm;
    } else if (KvpUtils.isRegion(57L)) {
      return R.drawable.ic_etariff_vrr;
    } else if (KvpUtils.isRegion(40L)) {
      return R.drawable.ic_cibo_dvg;
    } else if (KvpUtils.isRegion(6378L)) {
      return R.drawable.ic_cibo_gt;
    } else if (KvpUtils.isRegion(50L)) {
      return R.drawable.ic_cibo_neuss;
    } else if (KvpUtils.isRegion(6015L)) {
      return R.drawable.ic_cibo_vgv;
    } else if (KvpUtils.isRegion(54L)) {
      return R.drawable.ic_cibo_wsw;
    } else if (KvpUtils.isRegion(6079L)) {
      return R.drawable.ic_etariff_westfalen;
    } else {
      return R.drawable.ic_cibo_default;
    }
  }

  /**
   * Gets init index for spinner that was previously selected
   * @param ids Drop down values
   * @param value selected element
   * @return index
   */
  public int getInitIndex(String[] ids, String value) {
    // The loop does not stop at a match, so the last matching index is returned, or -1 if none
    // matches. Every element of ids must be non-null.
    int res = -1;
    for (int i = 0; i < ids.length; i++) {
      if (ids[i].equals(value)) {
        res = i;
      }
    }
    return res;
  }

  public KeypadVisibilityHandler getKeypadVisibilityHandler() {
    KeypadVisibilityHandler keypadVisibilityHandler = null;

    FragmentActivity activity = getActivity();

    if (activity != null) {
      keypadVisibilityHandler = (KeypadVisibilityHandler) activity;
    }
    return keypadVisibilityHandler;
  }

  public NavigationHandler getNavigationHandler() {
    NavigationHandler navigationHandler = null;

    FragmentActivity activity = getActivity();

    if (activity != null) {
      navigationHandler = (NavigationHandler) activity;
    }
    return navigationHandler;
  }

  // get current stored PIN
  public String getSavedPin() {
    SharedPreferences prefs = EjcGlobal.getSharedPreferences();
    // Falls back to the OAuth access token when no PIN is stored. If neither exists the result
    // stays "", which isSavedPin treats as no PIN.
    String pinStored = prefs.getString("STORED_PIN", "");
    if(TextUtil.isEmpty(pinStored)){
      Token t = EjcGlobal.getToken();
      if( t != null){
        pinStored = t.getAccessToken();
      }
    }
    return pinStored;
  }

  /**
   * Gets TPS ticketproperty and reads url for tarif bestimmung out of it
   */
  public String getUrlTarifbestimmung() {
    long ticketId = ObjServer.getTicket().getParam(0);
    EjcTarifServer ticketServer = EjcTarifServer.getInstance(getActivity());
    // The property is looked up by getLog2 of the ticket's first parameter. "" is returned when no
    // property exists.
    EjcTicketProp ticketProp =
        ticketServer.getTicketProp(0, EjcGlobal.getLog2(ticketId));
    if (ticketProp == null) {
      return "";
    } else {
      return ticketProp.getUrlTarifbestimmung();
    }
  }

  public void goToLogin() {
    // "back" is the navigateTo value used when no specific target is given.
    goToLogin("back");
  }

  public void goToLogin(String navigateTo) {
   Fragment weblogin = WebLoginFragment.Companion.newInstance(
      new LoginArguments.Builder()
          .messsage(getString(R.string.msg_login_with_pin))
          .navigateTo(navigateTo)
          .build()
    );
    switch2Next(weblogin);
  }

  public void hideKeyboard() {
    // Requires an attached fragment, because getActivity() is used without a null check here.
    View currentFocus = getActivity().getCurrentFocus();
    if(currentFocus != null) {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(
              Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(
          currentFocus.getWindowToken(), 0);
    }
  }

  @Override
  public void hideProgress() {
    if(progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  public void initSpinner(Spinner dropDown,
                          String init,
                          String[] ids,
                          String[] labels,
                          boolean supressFirstElement) {
    // Creating adapter for spinner
    ArrayAdapter<String> dataAdapter =
        new ArrayAdapter<String>(getActivity(),
            R.layout.spinner_item,
            labels) {

          @Override
          public View getDropDownView(int position,
                                      View convertView,
                                      ViewGroup parent) {
            final View view;
            // Only the open drop-down list hides the first entry, collapsed to zero height. The
            // closed spinner can still show it as the selected value.
            if (supressFirstElement && position == 0) {
              // hide the first element in the drop down list
              TextView emptyView = new TextView(getContext());
              view = emptyView;
              emptyView.setMaxHeight(0);
              emptyView.setVisibility(View.GONE);
            } else {
              // Passing null instead of convertView forces a fresh row, so a recycled hidden
              // zero-height view is never reused for a real entry.
              view = super.getDropDownView(position, null, parent);
            }

            parent.setVerticalScrollBarEnabled(false);

            return (view);
          }
        };

    // Drop down elements style
    dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item);

    // attaching data adapter to spinner
    dropDown.setAdapter(dataAdapter);
    // Selects the init entry only if it is found. Otherwise the spinner keeps its default position
    // 0 and the miss is logged.
    int index = getInitIndex(ids, init);
    if (index >= 0) {
      dropDown.setSelection(index);
    } else {
      Logger.i(getTAG(), "Init spinner for " + init);
    }
  } // initSpinner


  public void makeEmptyList() {
    if (m_myListNoEntry == null) {
      m_myListNoEntry = new ArrayList<HashMap<String, Object>>();

      final HashMap<String, Object> row = new HashMap<String, Object>();

      // The single placeholder row has no icon (0) and a "no entries" title.
      row.put("icon", 0);
      row.put("title", getString(R.string.msg_NoEntries));
      m_myListNoEntry.add(row);
    }
  } // makeEmptyList


  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.d(getTAG(), "onActivityCreated()");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the framework's getTag(), the fragment manager tag, not getTAG(). That tag is null when
    // the fragment was added without one.
    Logger.d(getTag(), "onCreate");

    // Needed so that onCreateOptionsMenu is called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Logger.d(getTag(), "onCreateOptionsMenu");
    inflater.inflate(R.menu.main_menu, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    Logger.d(getTAG(), "onCreateView()");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.d(getTAG(), "onDestroy()");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.d(getTAG(), "onDestroyView()");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Logger.d(getTAG(), "onDetach()");
  }

  public void onBackPressed() {
    Logger.d(getTAG(), "onBackPressed");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Logger.d(getTag(), "onOptionsItemSelected");
    boolean handled = false;
    // Only the quit and version-info items are handled here. All other items go to super.
    if (item.getItemId() == R.id.menu_item_AppBeenden) {
      handled = true;
      getActivity().finish();
    } else if (item.getItemId() == R.id.menu_item_VerInfo) {
      handled = true;
      showVersionInfoDialog();
    }
    if (!handled) {
      handled = super.onOptionsItemSelected(item);
    }
    return (handled);
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.d(getTag(), "onPause");

    // Dismissed on pause so these dialogs do not stay up over a fragment that is no longer in
    // front.
    if (m_errorDialog != null) {
      m_errorDialog.dismiss();
    }
    if (m_infoDialog != null) {
      m_infoDialog.dismiss();
    }
  }

  @Override
  public void onProgress(String text){
    // Any progress dialog still showing is dismissed before a new default one is created. Nothing
    // is shown while the fragment has no context.
    if (progressDialog != null && progressDialog.isShowing()){
      progressDialog.dismiss();
    }

    Context context = getContext();
    if(context != null) {
      progressDialog = HtdDialog.Progress.showDefault(context);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.d(getTAG(), "onResume");
    trackCurrentScreen();
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.d(getTAG(), "onStart()");
  }

  // check whether a PIN is stored
  public boolean isSavedPin() {
    // True when either a stored PIN or an access token is non-empty.
    return TextUtil.isFull(getSavedPin());
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger.d(getTAG(), "onStop()");
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

  }


  public void sendClipTicketPurchasedResult() {
    // Receivers must register for this exact action and category to get the purchase notice.
    Intent intent = new Intent("clip_ticket_action");
    intent.addCategory("clip_ticket_category");
    getContext().sendBroadcast(intent);
  }

  /**
   * Set agb as accepted
   */
  public void setAgbAsAccepted() {
    String flag = DBHandler.getInstance(getActivity()).getConfigItem("agbs");
    int flags = Integer.parseInt(TextUtils.isEmpty(flag) ? "0" : flag);
    Logger.i(getTAG(), "flags: " + flags);
    Logger.i(getTAG(), "ticket agb typ: " + ObjServer.getTicket()
        .getAcceptAgbType());

    // OR sets the ticket's AGB bit without clearing others. For example, stored 1 with type 4
    // saves "5". Repeating the call changes nothing.
    flags |= ObjServer.getTicket().getAcceptAgbType();

    DBHandler.getInstance(getActivity())
        .setConfigItem("agbs", String.valueOf(flags));
  }

  public void showVersionInfoDialog() {
    StringBuilder sbell = new StringBuilder();
    FragmentActivity activity = getActivity();

    if (activity != null) {
      ApplicationEnvironment appEnv =
          ApplicationEnvironment.getInstance(activity);

      // The user's KVP name line is added only when logged in.
      if (isLoggedIn()) {
        sbell.append(appEnv.getUserKvpNameString(getContext())).append("\n");
      }
      // The version code follows the version name directly, in parentheses.
      String versionCodeStr = "(" + appEnv.getVersionCode() + ")";

      HtdDialog.Info.showVersionInformation(activity,
          sbell.append(getString(R.string.lbl_VerInfo_App))
              .append(": ").append(appEnv.getVersionName())
              .append(versionCodeStr)
              .append("\n").append(getString(R.string.lbl_VerInfo_Struk))
              .append(": ").append(appEnv.getTarifMenuStrukturVersion())
              .append("\n").append(getString(R.string.lbl_VerInfo_TM))
              .append(": ")
              .append(EjcTarifServer.getInstance(activity)
                  .getTarifMenuVersion())
              .toString());
    }
  } // showVersionInfoDialog

  @Override
  public void startActivity(Intent myIntent) {
    Activity activity = getActivity();

    // Intents are dropped while the fragment is detached.
    if (activity != null) {
      activity.startActivity(myIntent);
    }
  }

  public void switch2Next(Fragment f) {
    NavigationHandler nh = getNavigationHandler();

    if (nh != null) {
      nh.switch2Next(f);
    }
  }

  public void switch2Next(Fragment f, boolean popBackStack) {
    FragmentActivity activity = getActivity();

    if (activity != null) {
      if (popBackStack) {
        // Pops the current top back-stack entry before navigating, so the new fragment takes its
        // place in history.
        activity.getSupportFragmentManager().popBackStack();
      }
      getNavigationHandler().switch2Next(f);
    }
  }

  public String detectMobileNumber(){
    // Returns "" here. Subclasses may override it.
    return "";
  }// detectMobileNumber

  public View findViewById(int id) {
    // Searches the whole activity layout, not only this fragment's view, and needs an attached
    // activity.
    return getActivity().findViewById(id);
  }

  public boolean isLoggedIn() {
    // Logged in means either an in-memory token or the DB's logged-in state.
    return EjcGlobal.getToken() != null
        || DBHandler.getInstance(getActivity()).isUserLoggedIn();
  }

  public void updateHeader(String title) {
    FragmentActivity activity = getActivity();
    if(activity != null) {
      // Sets the title first, then refreshes the logo.
      HeaderHandler hh = (HeaderHandler) activity;
      hh.updateHeaderTitle(title);
      hh.updateLogo();
    }
  }

  public int[] getNextParams(){
    // Returns the field's array itself, so callers share it.
    return m_nextParams;
  }
}
