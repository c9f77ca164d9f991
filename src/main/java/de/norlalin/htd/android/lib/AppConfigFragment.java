/*
 * Settings screen for route search options. onCreateView loads stored values from the shared
 * preferences and registers this fragment as listener of every widget, and onActivityCreated
 * pushes the values into the widgets through the update methods. Clicks, seek bar moves and long
 * presses change only the in-memory fields, and most handlers also copy the default-town input
 * into defaultTown. Nothing is stored until onPause shows a save dialog whose positive button
 * calls persistAppConfig, which writes all fields with one editor.
 */
package de.norlalin.htd.android.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NumberUtil;

public class AppConfigFragment
  extends FragmentBase
  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnLongClickListener, View.OnKeyListener {
  public CheckBox chkKeineFahrtreppe = null;

  public CheckBox chkKeineRollfahrtreppe = null;

  public CheckBox chkKeineStufe = null;

  public CheckBox chkKleineStufe = null;

  public CheckBox chkNiederflur = null;

  public Button defaultButton = null;

  public EditText inputDefaultTown = null;

  public Button knotenButton = null;

  public Button routeOption = null;

  public SeekBar sbAnzUmstiege = null;

  public SeekBar sbGehOptionen = null;

  public TextView tvGehOptionen = null;

  public TextView tvMaxUmstiege = null;

  /**
   * Each vehicle button toggles and shows one entry of selectedVehicles: btnFz01 to btnFz51 use
   * indexes 0 to 8 in field order, and btnFahrrad uses index 9.
   */
  public ImageButton btnFz01 = null;

  public ImageButton btnFz02 = null;

  public ImageButton btnFz03 = null;

  public ImageButton btnFz04 = null;

  public ImageButton btnFz10 = null;

  public ImageButton btnFz11 = null;

  public ImageButton btnFz19 = null;

  public ImageButton btnFz50 = null;

  public ImageButton btnFz51 = null;

  public ImageButton btnFahrrad = null;

  /**
   * Route types run from 1 to 3; onClick cycles through them and updateRouteTypeButton shows one
   * label per value.
   */
  public static final int VBA_ROUTE_TYPE_SCHNELL = 1;

  public static final int VBA_ROUTE_TYPE_KURZ = 2;

  public static final int VBA_ROUTE_TYPE_MINUMST = 3;

  /**
   * Layout 1 disables defaultButton and layout 2 disables knotenButton, so the enabled button
   * always switches to the other layout.
   */
  public static final int VBA_LAYOUT_KLASSISCH = 1;

  public static final int VBA_LAYOUT_PERLENSCHNUR = 2;

  /**
   * Walking speeds 0 to 3 are used directly as the progress of sbGehOptionen and are read back
   * from it.
   */
  public static final int VBA_GEHEN_SEHR_LANGSAM = 0;

  public static final int VBA_GEHEN_LANGSAM = 1;

  public static final int VBA_GEHEN_NORMAL = 2;

  public static final int VBA_GEHEN_SCHNELL = 3;

  /**
   * Ten comma-separated flags in selectedVehicles index order; every vehicle type is on and
   * bicycle transport is off by default.
   */
  public static final String DEFAULT_FZ_TYPES = "true,true,true,true,true,true,true,true,true,false";

  /**
   * Five flags in the order keineStufe, kleineStufe, keineFahrtreppe, keineRollfahrtreppe,
   * niederflur, as used by updateMobilityCheckBoxes and onClick.
   */
  public static final String DEFAULT_MOBEINSCHR = "false,false,false,false,false";

  /**
   * In-memory copy of the default town, filled from the input by saveDefaultTown and stored per
   * active KVP by persistAppConfig.
   */
  public String defaultTown = "";

  public int routeType = VBA_ROUTE_TYPE_SCHNELL;

  /**
   * Also used directly as the progress of sbAnzUmstiege and shown in its label.
   */
  public int maxUmstiege = 5;

  public int layoutType = VBA_LAYOUT_KLASSISCH;

  public int walkingSpeed = VBA_GEHEN_NORMAL;

  /**
   * Set in onCreateView; persistAppConfig writes only when it is non-null, that is, after the view
   * was created.
   */
  public Context appContext = null;

  // Optionen: Fahrzeugtypen
  // Index: 0: fz1, 1: fz2, 2: fz3, 3: fz4, 4: fz10, 5: fz11, 6: fz19, 7: fz50, 8: fz51, 9: Fahrräder
  public boolean[] selectedVehicles = null;
  
  /**
   * Five mobility flags, rebuilt from all five check boxes whenever one of them is clicked.
   */
  public boolean[] mobilEinschraenkung = null;
  
  /**
   * Container hidden when the app metadata turns mobility restrictions off.
   */
  public View viewMobilitaetsEinschraenkungen = null;

  /**
   * Joins the flags with commas and no spaces, e.g. {true, false} gives "true,false". An empty
   * array gives an empty string, and the array must not be null.
   */
  public final String booleanArrayToString(boolean b[]) {
    StringBuilder buffer = new StringBuilder();

    for (int i = 0; i < b.length; i++) {
      buffer.append(b[i]);

      if (i < b.length - 1) {
        buffer.append(",");
      }
    }

    return buffer.toString();
  }

  public String getTAG() {
    return "AppConfig";
  }

  // ----------------------------------------------------------------------------

  public FragmentBase reset() {
    // Returns this without changing any field.
    return this;
  }

  // ----------------------------------------------------------------------------

  public final void persistAppConfig() {
    // Preferences come from EjcGlobal, not from appContext, which only serves as the marker that
    // values were loaded.
    if (appContext != null) {
      final SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();

      // Defaults to 0 when unset, as in onCreateView.
      int activeKvp = sharedPreferences.getInt("ACTIVE_KVP", 0);

      SharedPreferences.Editor editor = sharedPreferences.edit();

      // The town key is prefixed by the active KVP passed through NumberUtil.insertLeadingZero
      // with width 5, so each KVP keeps its own default town.
      editor.putString(NumberUtil.insertLeadingZero(activeKvp, 5) + "_DEFAULT_LOC", defaultTown);

      editor.putInt("VBA_SELECTED_ROUTE_TYPE", routeType);
      editor.putInt("VBA_MAX_UMSTIEGE", maxUmstiege);
      editor.putInt("VBA_GEH_GESCHWINDIGKEIT", walkingSpeed);

      // Same key that onCreateView reads back into layoutType.
      editor.putInt("_DEFAULT_VBA_LAYOUT", layoutType);

      // Stored as text such as "true,true,false"; loadVehicleTypes and loadMobilityRestrictions
      // parse these keys back.
      editor.putString("VBA_SELECTED_VEHICLE_TYPE", booleanArrayToString(selectedVehicles));
      editor.putString("VBA_MOBILITAETSEINSCHR", booleanArrayToString(mobilEinschraenkung));

      // apply updates the in-memory preferences at once and writes to disk in the background
      // without reporting failure.
      editor.apply();

      Logger.d(getTAG(), "AppConfig gespeichert");
    } else {
      // Reached when this runs before onCreateView; nothing is written then.
      Logger.e(getTAG(), "NO CONTEXT. AppConfig was not saved");
    }

  }

  /**
   * Copies the input into memory only; the town is stored only by persistAppConfig. Handlers call
   * it so typed text is kept when the user moves to another control.
   */
  public final void saveDefaultTown() {
    defaultTown = inputDefaultTown.getText().toString();

    Logger.d(getTAG(), "Default town saved");
  }

  /**
   * Shows "<label>: <route name>"; a routeType outside 1 to 3 leaves the button text as it was.
   */
  public final void updateRouteTypeButton() {
    String text = getText(R.string.opt_vba_routeOption) + ": ";

    switch (routeType) {
      case VBA_ROUTE_TYPE_SCHNELL:
        routeOption.setText(text + getText(R.string.opt_vba_routeSchnell));
      break;

      case VBA_ROUTE_TYPE_KURZ:
        routeOption.setText(text + getText(R.string.opt_vba_routeKurz));
      break;

      case VBA_ROUTE_TYPE_MINUMST:
        routeOption.setText(text + getText(R.string.opt_vba_routeMinUmstiege));
      break;
    }
  }

  /**
   * Any layoutType other than 1 is shown as the second layout.
   */
  public final void updateLayoutButtons() {
    if (layoutType == VBA_LAYOUT_KLASSISCH) {
      defaultButton.setEnabled(false);
      knotenButton.setEnabled(true);
    } else {
      defaultButton.setEnabled(true);
      knotenButton.setEnabled(false);
    }
  }

  public final void updateWalkingOptionLabel() {
    String text = getText(R.string.opt_vba_gehOptionen) + ": ";

    // If the value changes, setProgress calls onProgressChanged, which sets walkingSpeed to the
    // same value and calls back here. The repeated setProgress finds no change, so the recursion
    // ends.
    sbGehOptionen.setProgress(walkingSpeed);

    // A speed outside 0 to 3 leaves only the prefix in the label.
    switch (walkingSpeed) {
      case VBA_GEHEN_SEHR_LANGSAM:
        text = text + getText(R.string.opt_vba_gehOptionSehrlangsam);
      break;

      case VBA_GEHEN_LANGSAM:
        text = text + getText(R.string.opt_vba_gehOptionLangsam);
      break;

      case VBA_GEHEN_NORMAL:
        text = text + getText(R.string.opt_vba_gehOptionNormal);
      break;

      case VBA_GEHEN_SCHNELL:
        text = text + getText(R.string.opt_vba_gehOptionSchnell);
      break;
    }

    tvGehOptionen.setText(text);
  }

  /**
   * Needs at least ten entries in selectedVehicles index order; each button gets either its normal
   * drawable or its _dis drawable.
   */
  public final void updateVehicleButtons(boolean[] mSelVeh) {
    btnFz01.setImageDrawable(mSelVeh[0] ? getResources().getDrawable(R.drawable.btn_fz_typ_01) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_01_dis));

    btnFz02.setImageDrawable(mSelVeh[1] ? getResources().getDrawable(R.drawable.btn_fz_typ_02) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_02_dis));

    btnFz03.setImageDrawable(mSelVeh[2] ? getResources().getDrawable(R.drawable.btn_fz_typ_03) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_03_dis));

    btnFz04.setImageDrawable(mSelVeh[3] ? getResources().getDrawable(R.drawable.btn_fz_typ_04) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_04_dis));

    btnFz10.setImageDrawable(mSelVeh[4] ? getResources().getDrawable(R.drawable.btn_fz_typ_10) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_10_dis));

    btnFz11.setImageDrawable(mSelVeh[5] ? getResources().getDrawable(R.drawable.btn_fz_typ_11) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_11_dis));

    if (CurrentData.getKvpId() == 6108) {
      // different icon for this KVP
      btnFz19.setImageDrawable(mSelVeh[6] ? getResources().getDrawable(R.drawable.btn_fz_typ_19_vbb)
        : getResources().getDrawable(R.drawable.btn_fz_typ_19_vbb_dis));
    } else {
      btnFz19.setImageDrawable(mSelVeh[6] ? getResources().getDrawable(R.drawable.btn_fz_typ_19) : getResources()
        .getDrawable(R.drawable.btn_fz_typ_19_dis));
    }

    btnFz50.setImageDrawable(mSelVeh[7] ? getResources().getDrawable(R.drawable.btn_fz_typ_50) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_50_dis));

    btnFz51.setImageDrawable(mSelVeh[8] ? getResources().getDrawable(R.drawable.btn_fz_typ_51) : getResources()
      .getDrawable(R.drawable.btn_fz_typ_51_dis));

    // fahrrad
    btnFahrrad.setImageDrawable(mSelVeh[9] ? getResources().getDrawable(R.drawable.fahrrad_m) : getResources()
      .getDrawable(R.drawable.fahrrad_m_dis));
  }

  public final void updateMaxTransfersLabel() {
    // As with the walking seek bar, a changed progress calls back through onProgressChanged, which
    // stops once the value no longer changes.
    sbAnzUmstiege.setProgress(maxUmstiege);
    tvMaxUmstiege.setText(getText(R.string.opt_vba_maxAnzUmstiege) + ": " + maxUmstiege);
  }

  /**
   * mobilEinschraenkung must hold at least five entries.
   */
  public final void updateMobilityCheckBoxes() {
    chkKeineStufe.setChecked(mobilEinschraenkung[0]);
    chkKleineStufe.setChecked(mobilEinschraenkung[1]);
    chkKeineFahrtreppe.setChecked(mobilEinschraenkung[2]);
    chkKeineRollfahrtreppe.setChecked(mobilEinschraenkung[3]);
    chkNiederflur.setChecked(mobilEinschraenkung[4]);
  }

  /**
   * Runs after onCreateView, so the widgets and the loaded values already exist when the labels
   * and buttons are set.
   */
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Hides the transfer controls when the app metadata turns them off; the stored value is still
    // used and saved.
    if (!AppMetaData.getInstance(getContext()).showMaxUmstiege()) {
      // 8 is the value of View.GONE.
      sbAnzUmstiege.setVisibility(8);
      tvMaxUmstiege.setVisibility(8);
    }

    if (!AppMetaData.getInstance(getContext()).showMobilRestrict()) {
      viewMobilitaetsEinschraenkungen.setVisibility(View.GONE);
    }

    // Update interface with saved settings
    updateLayoutButtons();
    updateRouteTypeButton();
    updateMaxTransfersLabel();
    updateWalkingOptionLabel();
    updateMobilityCheckBoxes();
    updateVehicleButtons(selectedVehicles);
  }

  // ----------------------------------------------------------------------------

  public void onClick(View v) {
    // Modus der Routensuche
    if (v == routeOption) {
      // Cycles 1, 2, 3, 1: after 3 the sum 4 wraps back to 1.
      routeType += 1;

      if (routeType == 4) {
        routeType = 1;
      }

      updateRouteTypeButton();
    }

    // Layout der Routensuche
    else if (v == defaultButton) {
      // 1 and 2 equal VBA_LAYOUT_KLASSISCH and VBA_LAYOUT_PERLENSCHNUR.
      layoutType = 1;

      updateLayoutButtons();
    } else if (v == knotenButton) {
      layoutType = 2;

      updateLayoutButtons();
    }

    // Optionen: Fahrzeugtypen
    else if (v instanceof ImageButton) {
      // Toggles the flag at the button's index, then redraws all ten icons.
      if (v == btnFz01)
        selectedVehicles[0] = !selectedVehicles[0];

      else if (v == btnFz02)
        selectedVehicles[1] = !selectedVehicles[1];

      else if (v == btnFz03)
        selectedVehicles[2] = !selectedVehicles[2];

      else if (v == btnFz04)
        selectedVehicles[3] = !selectedVehicles[3];

      else if (v == btnFz10)
        selectedVehicles[4] = !selectedVehicles[4];

      else if (v == btnFz11)
        selectedVehicles[5] = !selectedVehicles[5];

      else if (v == btnFz19)
        selectedVehicles[6] = !selectedVehicles[6];

      else if (v == btnFz50)
        selectedVehicles[7] = !selectedVehicles[7];

      else if (v == btnFz51)
        selectedVehicles[8] = !selectedVehicles[8];

      // fahrrad
      else if (v == btnFahrrad)
        selectedVehicles[9] = !selectedVehicles[9];

      // Buttons updaten
      updateVehicleButtons(selectedVehicles);
    }

    // Mobilitäts-Einschränkungen
    else if (v == chkKeineStufe || v == chkKleineStufe || v == chkKeineFahrtreppe || v == chkKeineRollfahrtreppe
      || v == chkNiederflur) {
      // Reads all five boxes rather than only the clicked one, so the array always matches the
      // screen.
      mobilEinschraenkung[0] = chkKeineStufe.isChecked();
      mobilEinschraenkung[1] = chkKleineStufe.isChecked();
      mobilEinschraenkung[2] = chkKeineFahrtreppe.isChecked();
      mobilEinschraenkung[3] = chkKeineRollfahrtreppe.isChecked();
      mobilEinschraenkung[4] = chkNiederflur.isChecked();
    }

    // Don't forget to save default town!
    saveDefaultTown();
  }

  /**
   * Loads the stored settings before binding the views, then registers this fragment as listener
   * of every control; only the vehicle buttons also get long-click handling.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Layout festlegen
    View fragment = inflater.inflate(R.layout.screen_app_cfg, container, false);

    // Restore saved Settings
    selectedVehicles = loadVehicleTypes();

    mobilEinschraenkung = loadMobilityRestrictions();

    // Setting appContext here enables persistAppConfig.
    appContext = this.getActivity().getApplicationContext();

    final SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();

    // Defaults to 0 when unset, matching persistAppConfig.
    int activeKvp = sharedPreferences.getInt("ACTIVE_KVP", 0);

    // layoutType falls back to VBA_LAYOUT_KLASSISCH, walkingSpeed to VBA_GEHEN_NORMAL and
    // defaultTown to an empty string.
    layoutType = sharedPreferences.getInt("_DEFAULT_VBA_LAYOUT", VBA_LAYOUT_KLASSISCH);
    // Route type and maximum transfers come from EjcGlobal helpers with 1 and 5 as fallbacks; the
    // other values come straight from the preferences.
    routeType = EjcGlobal.getVbaSelectedRouteType(VBA_ROUTE_TYPE_SCHNELL);
    maxUmstiege = EjcGlobal.getVbaMaxUmstiege(5);
    walkingSpeed = sharedPreferences.getInt("VBA_GEH_GESCHWINDIGKEIT", VBA_GEHEN_NORMAL);
    defaultTown = sharedPreferences.getString(NumberUtil.insertLeadingZero(activeKvp, 5) + "_DEFAULT_LOC", "");

    // Determine & listen on buttons
    defaultButton = (Button) fragment.findViewById(R.id.btn_vba_default);
    // Every control shares this fragment as listener, and onClick tells them apart by identity.
    defaultButton.setOnClickListener(this);

    knotenButton = (Button) fragment.findViewById(R.id.btn_vba_knoten);
    knotenButton.setOnClickListener(this);

    routeOption = (Button) fragment.findViewById(R.id.btn_route_type);
    routeOption.setOnClickListener(this);

    // Anzahl Umstiege
    tvMaxUmstiege = (TextView) fragment.findViewById(R.id.tvMaxUmstiege);
    sbAnzUmstiege = (SeekBar) fragment.findViewById(R.id.sbAnzUmstiege);

    // Both seek bars report to onProgressChanged and to the tracking callbacks, which tell them
    // apart by identity.
    sbAnzUmstiege.setOnSeekBarChangeListener(this); // make fragment listen events

    // Gehoptionen
    tvGehOptionen = (TextView) fragment.findViewById(R.id.tvGehOptionen);
    sbGehOptionen = (SeekBar) fragment.findViewById(R.id.sbGehOptionen);

    sbGehOptionen.setOnSeekBarChangeListener(this); // make fragment listen events

    // Mobilitäts-Einschränkungen
    viewMobilitaetsEinschraenkungen = (LinearLayout) fragment.findViewById(R.id.mobilEinschraenkung);
    chkKeineStufe = (CheckBox) fragment.findViewById(R.id.chkKeineStufe);
    chkKleineStufe = (CheckBox) fragment.findViewById(R.id.chkKleineStufe);
    chkKeineFahrtreppe = (CheckBox) fragment.findViewById(R.id.chkKeineTreppe);
    chkKeineRollfahrtreppe = (CheckBox) fragment.findViewById(R.id.chkKeineRollTreppe);
    chkNiederflur = (CheckBox) fragment.findViewById(R.id.chkNiederflur);

    chkKeineStufe.setOnClickListener(this);
    chkKleineStufe.setOnClickListener(this);
    chkKeineFahrtreppe.setOnClickListener(this);
    chkKeineRollfahrtreppe.setOnClickListener(this);
    chkNiederflur.setOnClickListener(this);

    // Fahrzeugtypen
    btnFz01 = (ImageButton) fragment.findViewById(R.id.btn_fz01);
    btnFz01.setOnClickListener(this);
    // A long press shows the vehicle type name as a toast instead of toggling it.
    btnFz01.setOnLongClickListener(this);

    btnFz02 = (ImageButton) fragment.findViewById(R.id.btn_fz02);
    btnFz02.setOnClickListener(this);
    btnFz02.setOnLongClickListener(this);

    btnFz03 = (ImageButton) fragment.findViewById(R.id.btn_fz03);
    btnFz03.setOnClickListener(this);
    btnFz03.setOnLongClickListener(this);

    btnFz04 = (ImageButton) fragment.findViewById(R.id.btn_fz04);
    btnFz04.setOnClickListener(this);
    btnFz04.setOnLongClickListener(this);

    btnFz10 = (ImageButton) fragment.findViewById(R.id.btn_fz10);
    btnFz10.setOnClickListener(this);
    btnFz10.setOnLongClickListener(this);

    btnFz11 = (ImageButton) fragment.findViewById(R.id.btn_fz11);
    btnFz11.setOnClickListener(this);
    btnFz11.setOnLongClickListener(this);

    btnFz19 = (ImageButton) fragment.findViewById(R.id.btn_fz19);
    btnFz19.setOnClickListener(this);
    btnFz19.setOnLongClickListener(this);

    btnFz50 = (ImageButton) fragment.findViewById(R.id.btn_fz50);
    btnFz50.setOnClickListener(this);
    btnFz50.setOnLongClickListener(this);

    btnFz51 = (ImageButton) fragment.findViewById(R.id.btn_fz51);
    btnFz51.setOnClickListener(this);
    btnFz51.setOnLongClickListener(this);

    // fahrrad-mitnahme
    btnFahrrad = (ImageButton) fragment.findViewById(R.id.btn_fahrrad);
    btnFahrrad.setOnClickListener(this);
    btnFahrrad.setOnLongClickListener(this);

    // Standardort
    inputDefaultTown = (EditText) fragment.findViewById(R.id.inputDefaultTown);
    // Lets onKey copy the town on the back, enter and menu keys.
    inputDefaultTown.setOnKeyListener(this);

    return fragment;
  }

  // ----------------------------------------------------------------------------

  public boolean onLongClick(View v) {
    if (v instanceof ImageButton) {
      if (v == btnFz01)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_01), Toast.LENGTH_LONG).show();

      else if (v == btnFz02)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_02), Toast.LENGTH_LONG).show();

      else if (v == btnFz03)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_03), Toast.LENGTH_LONG).show();

      else if (v == btnFz04)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_04), Toast.LENGTH_LONG).show();

      else if (v == btnFz10)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_10), Toast.LENGTH_LONG).show();

      else if (v == btnFz11)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_11), Toast.LENGTH_LONG).show();

      else if (v == btnFz19)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_19), Toast.LENGTH_LONG).show();

      else if (v == btnFz50)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_50), Toast.LENGTH_LONG).show();

      else if (v == btnFz51)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fz_51), Toast.LENGTH_LONG).show();

      // fahrrad
      else if (v == btnFahrrad)
        Toast.makeText(getActivity(), getText(R.string.opt_vba_fahrradmitnahme), Toast.LENGTH_LONG).show();
    }

    // Don't forget to save default town!
    saveDefaultTown();

    // Returning true consumes the long press, so no click toggle follows it.
    return true;
  }

  // ----------------------------------------------------------------------------

  public void onPause() {
    super.onPause();

    // Every pause asks whether to save. The negative choice only logs, so unsaved changes are
    // dropped and the stored values are reloaded the next time the view is created.
    HtdDialog.Info.showSaveSettings(getContext(), new DialogClickListener() {
      @Override
      public void onNegativeClick() {
        Logger.d(getTAG(), "Leave AppConfig");
      }

      @Override
      public void onPositiveClick() {
        // Writes every field through persistAppConfig.
        AppConfigFragment.saveFragmentConfig(AppConfigFragment.this);
      }
    });
  }

  // ----------------------------------------------------------------------------

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Anzahl Umstiege
    if (seekBar == sbAnzUmstiege) {
      // Also fires for programmatic setProgress calls, e.g. from updateMaxTransfersLabel.
      maxUmstiege = seekBar.getProgress();

      updateMaxTransfersLabel();
    }

    // Optionen Gehen
    else if (seekBar == sbGehOptionen) {
      walkingSpeed = seekBar.getProgress();

      updateWalkingOptionLabel();
    }

    // Don't forget to save default town!
    saveDefaultTown();
  }

  // ----------------------------------------------------------------------------

  @Override
  public void onResume() {
    super.onResume();

    // restore default town config

    final SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();

    // Defaults to -1 when unset, while onCreateView and persistAppConfig use 0.
    int activeKvp = sharedPreferences.getInt("ACTIVE_KVP", -1);

    // This local variable shadows the field, so the field keeps the value loaded in onCreateView
    // while only the input shows the stored text.
    String defaultTown = sharedPreferences.getString(NumberUtil.insertLeadingZero(activeKvp, 5) + "_DEFAULT_LOC", "");

    inputDefaultTown.setText(defaultTown);

    // The default-town label is hidden while no town is stored.
    findViewById(R.id.tvDefaultTown).setVisibility(defaultTown.length() == 0 ? View.GONE : View.VISIBLE);

    // update UI

    updateHeader(getString(R.string.menu_Einstellungen));

    updateLayoutButtons();
  }

  // ----------------------------------------------------------------------------

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // don't forget to save default town when user starts moving scroll-bar
    saveDefaultTown();
  }

  // ----------------------------------------------------------------------------

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Anzahl Umstiege
    if (seekBar == sbAnzUmstiege) {
      // Repeats the read from onProgressChanged once the drag ends.
      maxUmstiege = seekBar.getProgress();

      updateMaxTransfersLabel();
    }

    // Optionen Gehen
    else if (seekBar == sbGehOptionen) {
      walkingSpeed = seekBar.getProgress();

      updateWalkingOptionLabel();
    }

    // Don't forget to save default town!
    saveDefaultTown();
  }

  // ----------------------------------------------------------------------------

  public static void saveFragmentConfig(AppConfigFragment fragment) {
    // Static entry point used by the save dialog's listener.
    fragment.persistAppConfig();
  }

  // ----------------------------------------------------------------------------

  public final boolean[] loadVehicleTypes() {
    // Parses the comma string written by persistAppConfig, with DEFAULT_FZ_TYPES passed as the
    // default.
    return EjcGlobal.getBooleanArrayFromString(getActivity(), "VBA_SELECTED_VEHICLE_TYPE",
      DEFAULT_FZ_TYPES);
  }

  // ----------------------------------------------------------------------------

  public final boolean[] loadMobilityRestrictions() {
    // Does the same for the five mobility flags, with DEFAULT_MOBEINSCHR as the default.
    return EjcGlobal.getBooleanArrayFromString(getActivity(), "VBA_MOBILITAETSEINSCHR", DEFAULT_MOBEINSCHR);
  }

  // ----------------------------------------------------------------------------

  /** Verhindet, dass der DefaultOrt frisch eingetragen per Menu-Button verworfen wird */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // onKey fires for both key down and key up, so the town is copied on each.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER
      || keyCode == KeyEvent.KEYCODE_MENU) {
      saveDefaultTown();
    }

    return false; // Do not capture!
  }

}
