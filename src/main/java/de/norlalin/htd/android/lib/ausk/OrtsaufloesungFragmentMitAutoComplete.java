/*
 * Lets the user enter a place, either a town plus a second term or one combined field, for the
 * start or the destination of a query, suggests matches while typing and stores the chosen point.
 * A user edit reaches afterTextChanged, which schedules searchRunnable on the main handler once
 * the text is long enough. resolvePoint then builds a Point from the inputs and runs a
 * ResolvePointTask, whose results come back through onResolvePointNewResult into the RecyclerView.
 * Choosing an item, pressing Weiter or locating the device stores the point in
 * AuskunftResponseHandler's static start or destination slot, or sends a DownloadTask request
 * whose answer arrives in onDataAvailable. That answer either moves on through switch2Next or
 * lists the candidates. Subclasses supply the config through init, which onCreate calls, and every
 * later lifecycle method reads that config.
 */
package de.norlalin.htd.android.lib.ausk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.ausk.ortsaufloesung.OrtsaufloesungConfig;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ComposeAuskunftRequestParams;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.system.KeypadVisibilityHandler;
import de.norlalin.htd.android.lib.task.OnResolvePointListener;
import de.norlalin.htd.android.lib.task.ResolvePointTask;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NumberUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses supply the next fragment and the config; the fragment registers itself as key, click,
 * text, item and result listener for its own views and tasks.
 */
public abstract class OrtsaufloesungFragmentMitAutoComplete extends FragmentBase implements View.OnKeyListener,
  DownloadThreadListener, OrtsaufloesungItemClickListener, View.OnClickListener, TextWatcher,
  OnResolvePointListener
{

  public static final String TAG = OrtsaufloesungFragmentMitAutoComplete.class.getSimpleName();
  /**
   * Text shorter than this cancels the pending search and hides progress instead of searching.
   */
  public static final int AUTOCOMPLETE_CHARS_COUNT = 3;
  /**
   * Static, so one value is shared by all instances; onStart reloads it from shared preferences in
   * milliseconds, defaulting to 1000.
   */
  public static int autocompleteWaitTime = 1000;

  /**
   * Filled by requestAuskunft, handed to BaseTracker in onDataAvailable and then reset to an empty
   * builder result.
   */
  public ConnectionInfoParams trackedParams;

  public View progressView;
  public View errorMessageView;
  public ImageButton typSelectionButton;
  public OrtsaufloesungConfig config;

  public EditText ortInput = null;
  public EditText hstInput = null;
  public RecyclerView listView = null;
  public Button weiterButton = null;

  /**
   * replacePoints swaps in a new Vector, while onCreate assigns the config's list object directly.
   */
  public List<Point> points = new Vector<>();
  /**
   * getHintLabel pairs 1 with the address label, 2 with POI, 4 with stop and 6 with the combined
   * label; buildPointFromInput treats 6 as no filter.
   */
  public int typFilter = 6;
  /**
   * Set in onStart and again in onResume; the type button handler dereferences it, so it relies on
   * those having run.
   */
  public Point currentPoint = null;

  /**
   * Bound to the main looper so the delayed search runs on the UI thread and cancelPendingSearch
   * can remove it.
   */
  public Handler handler = new Handler(Looper.getMainLooper());

  // delayed autocomplete search after text input
  public Runnable searchRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // Runs only if no later edit cancelled it within autocompleteWaitTime.
      resolvePoint();
    }
  };


  public final List<Point> replacePoints(final List<Point> points)
  {
    // Clears the previous list object in place, so anyone still holding it, such as an older
    // adapter or the config, sees it empty; a copy of the argument becomes the new list.
    this.points.clear();
    this.points = new Vector<>(points);
    return this.points;
  }

  /**
   * Shown by switch2Next once a point is accepted.
   */
  public abstract Fragment getNextFragment();

  /**
   * Called once from onCreate; the returned config drives labels, visibility and request modes.
   */
  public abstract OrtsaufloesungConfig init();

  public final void storeSelectedPoint(final Point selectedPoint)
  {
    // typOA 1 stores the start; every other value stores the destination.
    if (config.getTypOA() == 1)
    {
      AuskunftResponseHandler.setPointStart(selectedPoint);
    } else
    {
      AuskunftResponseHandler.setPointZiel(selectedPoint);
    }
  }

  public final void resolvePoint()
  {
    if (isInputValid())
    {
      // Progress is shown before the task starts; onResolvePointNewResult hides it again.
      onProgress("");
      Point pointToResolve = buildPointFromInput();
      pointToResolve.setPV(AuskunftResponseHandler.getPV());
      // False when the fragment has no arguments or no SM_SEARCH flag.
      final boolean smSearch = getArguments() != null && getArguments().getBoolean("SM_SEARCH", false);
      ResolvePointTask resolvePointTask = new ResolvePointTask(
        this,
        config.isInitializedByTicketkauf(),
        pointToResolve,
        getActiveKvp(),
        getAuskunftssystemVerantwortlicher(),
        smSearch);
      // Results come back through onResolvePointNewResult, since this fragment is passed as the
      // listener.
      resolvePointTask.execute((String[]) null);
    } else
    {
      // Invalid input still hides any progress left over from an earlier search.
      hideProgress();
    }
  }

  public final boolean isInputValid()
  {
    // More than one character is required, e.g. "B" fails and "Be" passes.
    final boolean isOrtEnthalten = ortInput.getText().length() > 1;

    // The second field counts only in two-field mode when it may not be empty; e.g. town "Bonn"
    // with "H" there is invalid.
    return (!config.isEinfeldEingabe() && !config.isFeldHstLeer()) ?
      hstInput.getText().length() > 1 && isOrtEnthalten :
      isOrtEnthalten;
  }


  public final void requestAuskunft(Point point)
  {
    // A visible but empty second field aborts silently, with no progress or message.
    if (hstInput.getVisibility() == View.VISIBLE && TextUtil.isEmpty(hstInput.getText().toString()))
    {
      return;
    }

    // Only a type-3 point in a config initialised by Ticketkauf selects the HaltestellenMonitor
    // process; all other cases use the AuskunftProzess.
    boolean initHaltestelle = point.getTyp() == 3 && config.isInitializedByTicketkauf();

    String processName = initHaltestelle ? "generic.HaltestellenMonitorProzess" :
      "generic.AuskunftProzess";
    DownloadTask downloadTask = new DownloadTask(this, processName);
    int typ = resolveTyp(point, initHaltestelle);
    // Type 6 is sent as 4; e.g. with config.isAny() resolveTyp returns 6, so the point goes out
    // with type 4.
    point.setTyp(typ == 6 ? 4 : typ);
    if (config.isInitializedByTicketkauf())
    {
      AuskunftResponseHandler.setUseDummy(false);
    }

    AusknftProzessRequest ausknftProzess = AuskunftResponseHandler.composeAuskunftRequest(
      new ComposeAuskunftRequestParams.Builder()
        .rqp(getProcessMode())
        .start(point)
        .startOderZiel(config.getTypOA())
        .isEinfeld(config.isEinfeldEingabe())
        .doOrtsAufloesungIntern(config.isDoOrtsAufloesungIntern())
        .config(config)
        .build());

    // Falls back to empty parameters so the tracker call in onDataAvailable never receives null.
    trackedParams = ausknftProzess.getTrackedParams() == null ?
      new ConnectionInfoParams.Builder().build() : ausknftProzess.getTrackedParams();
    String request = ausknftProzess.toString();
    boolean smSearch = getArguments() != null && getArguments().getBoolean("SM_SEARCH", false);
    if (smSearch)
    {
      // An SM_SEARCH flag element is prepended to the serialised request.
      request = "<smSearch>true</smSearch>" + request;
    }
    // The answer arrives through onDataAvailable, as this fragment is the DownloadThreadListener.
    downloadTask.execute(
      request,
      null,
      null);
    showProgress();
  }

  public final void showResults(List<Point> points)
  {
    // Null until onViewCreated has run.
    if (this.listView == null)
    {
      Logger.e(TAG, "finalizeList - m_list is null ");
      return;
    }
    // Auswahlliste einlesen
    if (!points.isEmpty())
    {
      // The error view is only hidden here; onResolvePointNewResult is what shows it for empty
      // results.
      errorMessageView.setVisibility(View.GONE);
    }
    if (getContext() != null)
    {
      // Skipped while detached, when no context exists for the adapter.
      listView.setAdapter(
        new OrtsaufloesungAdapter(
          points,
          this));
      // Weiter appears only for an empty list, so the user can still submit the typed text.
      weiterButton.setVisibility(listView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Reads an integer from the app manifest meta-data; returns 0 when the key is absent or any
   * exception occurs, for example missing meta-data, and logs it.
   */
  public final int getAuskunftssystemVerantwortlicher()
  {
    int auskunftssystemVerantwortlicher = 0;
    try
    {
      final Context appContext = ObjServer.getAppContext();
      final ApplicationInfo appinfo = appContext.getPackageManager().getApplicationInfo(
        appContext.getPackageName(),
        PackageManager.GET_META_DATA);
      Bundle bundle = appinfo.metaData;
      if (bundle.containsKey("AuskunftssystemVerantwortlicher"))
      {
        auskunftssystemVerantwortlicher = bundle.getInt("AuskunftssystemVerantwortlicher");
      }
    } catch (Exception e)
    {
      Logger.e(TAG, "getASV: ", e);
    }
    return auskunftssystemVerantwortlicher;
  }

  /**
   * Example: not initHaltestelle, isAny false, isAdrHstPOI true and typFilter 2 give 2; with
   * initHaltestelle the point's own type is kept.
   */
  public final int resolveTyp(Point point, boolean initHaltestelle)
  {
    int typ = point.getTyp();

    if (!initHaltestelle)
    {
      if (config.isAny())
      {
        typ = 6;
      } else if (config.isAdrHstPOI())
      {
        typ = typFilter;
      }
    }
    return typ;
  }

  /**
   * Types other than 1, 2, 4 and 6, such as 3, keep the labelEF2 default.
   */
  public final String getHintLabel(int typ)
  {
    String label = config.getLabelEF2();
    switch (typ)
    {
      case 1:
        label = config.getLabelRbAdr();
        break;
      case 4:
        label = config.getLabelRbHst();
        break;
      case 2:
        label = config.getLabelRbPoi();
        break;
      case 6:
        label = getString(R.string.adr_hst_poi);
        break;
    }
    return label;
  }

  public final Point buildPointFromInput()
  {
    // Starts from the stored start or destination point, or a fresh Point when none is stored, and
    // overwrites its texts from the inputs.
    Point selectedPoint = getSelectedPoint(config.getTypOA());
    Point point = selectedPoint;
    if (point == null)
    {
      point = new Point();
    }

    point.setOrtText(ortInput == null ? "" : ortInput.getText().toString());
    point.setPoint(hstInput.getText().toString());

    if (selectedPoint != null)
    {
      // A reused selection has its extId cleared, so only the typed texts and type carry over.
      point.setExtId(null);
    }

    // Filter 6 leaves the point's existing type untouched.
    if (typFilter != 6)
    {
      point.setTyp(typFilter);
    }
    return point;
  }

  public final Point getSelectedPoint(int typOA)
  {
    Point selectedPoint;
    switch (typOA)
    {
      case 1:
        selectedPoint = AuskunftResponseHandler.getPointStart();
        break;
      case 2:
        selectedPoint = AuskunftResponseHandler.getPointZiel();
        break;
      default:
        // typOA values other than 1 and 2 always get a new empty point.
        selectedPoint = new Point();
    }
    return selectedPoint;
  }

  public final String getProcessMode()
  {
    // Internal resolution wins over stop resolution when both are set; with neither, the mode is
    // "vba".
    return config.isDoOrtsAufloesungIntern() ?
      "ort" :
      (config.isDoHaltestellenAufloesung() ? "hsm" : "vba");
  }

  public final void validateAndResolve()
  {
    Point point = buildPointFromInput();
    // Single-field mode checks the point text, two-field mode the town text, and each shows its
    // own toast when empty.
    if (config.isEinfeldEingabe())
    {
      if (TextUtil.isFull(point.getPointText()))
      {
        resolvePoint();
      } else
      {
        Toast.makeText(getActivity(), getString(R.string.err_feld_leer), Toast.LENGTH_SHORT)
          .show();
      }
    } else
    {
      if (TextUtil.isFull(point.getOrtText()))
      {
        resolvePoint();
      } else
      {
        Toast.makeText(getActivity(), getString(R.string.err_bitte_erst_ort), Toast.LENGTH_SHORT)
          .show();
      }
    }
  }

  public final void resetSelection()
  {
    // Only typOA 1 or 2 clears a stored selection; other values do nothing.
    switch (config.getTypOA())
    {
      case 1:
        AuskunftResponseHandler.resetStart();
        break;
      case 2:
        AuskunftResponseHandler.resetZiel();
        break;
    }
  }

  public final void setHstText(String text)
  {
    // The tag equals the new text so afterTextChanged recognises this programmatic change and
    // starts no search.
    hstInput.setTag(text);
    hstInput.setText(text);
  }

  public final void setOrtText(String text)
  {
    ortInput.setTag(text);
    ortInput.setText(text);
  }


  public final void cancelPendingSearch()
  {
    handler.removeCallbacks(searchRunnable);
  }


  public final void continueIfFilled(Point point)
  {
    // Whitespace is stripped, so a text of only spaces counts as empty and the fragment stays put.
    String strAsquired = point.getPointText().replaceAll("\\s+", "");
    if (strAsquired.length() != 0)
    {
      switch2Next();
    }
  }

  public final Point fillInputs(Point point)
  {
    if (config.isEinfeldEingabe())
    {
      // Here only the tag set by setOrtText keeps the change from starting a search.
      setOrtText(point.getPointText());
    } else
    {
      if (ortInput != null)
      {
        // The listener is detached around the programmatic set, so filling the field from a chosen
        // item never schedules a search.
        ortInput.removeTextChangedListener(this);
        setOrtText(point.getOrtText());
        ortInput.addTextChangedListener(this);
      }

      if (!TextUtil.isEmpty(point.getPoint()))
      {
        hstInput.removeTextChangedListener(this);
        setHstText(point.getPoint());
        hstInput.addTextChangedListener(this);
      } else
      {
        // With no second term on the point, it takes the field's current text, so the request
        // carries what the user typed.
        point.setPoint(hstInput.getText()
          .toString());
      }
    }
    return point;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // The same two-field layout serves both modes; onResume hides the second field for
    // single-field input.
    return inflater.inflate(R.layout.zweifeld_eingabe, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    ortInput = (EditText) view.findViewById(R.id.inputOrt);
    hstInput = (EditText) view.findViewById(R.id.inputHst);
    typSelectionButton = (ImageButton) view.findViewById(R.id.btnTypSelection);
    // The type button appears only for AdrHstPOI configs, and the locate button only when Ortung
    // is allowed.
    typSelectionButton.setVisibility(config.isAdrHstPOI() ? View.VISIBLE : View.GONE);
    typSelectionButton.setOnClickListener(this);
    View localize = view.findViewById(R.id.btnLocalize);
    localize.setVisibility(config.isOrtungErlaubt() ? View.VISIBLE : View.GONE);
    localize.setOnClickListener(this);

    weiterButton = (Button) findViewById(R.id.btn_OA_Weiter);
    weiterButton.setOnClickListener(this);
    listView = view.findViewById(R.id.point_listview);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    this.listView.setLayoutManager(layoutManager);
    progressView = findViewById(R.id.point_list_progress);
    errorMessageView = findViewById(R.id.point_list_error_message);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must run before onViewCreated, onStart and onResume, which all read config; typFilter and
    // points start from it.
    this.config = init();
    typFilter = config.getTypFilter();
    points = config.getPoints();
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.btnTypSelection)
    {
      int hinweistext;
      // cycle the point type: 1 -> 2 -> 4 or 6 -> ...
      switch (typFilter)
      {
        case 1:
          hinweistext = R.string.lbl_poi;
          typFilter = 2;
          break;
        case 2:
          // With isAny the step after POI is 6, otherwise 4, so the cycle is 4→1→2→4, or 6→4→1→2→6
          // with isAny.
          hinweistext = config.isAny() ?
            R.string.adr_hst_poi :
            R.string.lbl_haltestelle;
          typFilter = config.isAny() ? 6 : 4;
          break;
        case 4:
          hinweistext = R.string.lbl_adresse;
          typFilter = 1;
          break;
        case 6:
          hinweistext = R.string.lbl_haltestelle;
          typFilter = 4;
          break;
        // Any other value falls back to the stop type.
        default:
          typFilter = 4;
          hinweistext = 0;
          break;
      }
      String inputHintText = getString(R.string.lbl_input) + " " + getString(hinweistext);
      // The toast only appears when the second field already holds text.
      if (hstInput.getText().toString().length() != 0)
      {
        Toast msg = Toast.makeText(getActivity(), inputHintText, Toast.LENGTH_SHORT);
        msg.show();
      }
      currentPoint.setTyp(typFilter);
      // The second term is cleared because it was typed for the previous type.
      currentPoint.setPoint("");
      hstInput.setHint(getHintLabel(currentPoint.getTyp()));
      typSelectionButton.setImageResource(currentPoint.getIcon());
      storeSelectedPoint(currentPoint);
      DBHandler dbh = DBHandler.getInstance(getActivity());
      // Reloads stored points with empty search texts, filtered by the new type.
      final List<Point> points = dbh.findPoints(AuskunftResponseHandler.getPV(), "", "", typFilter,
        AuskunftResponseHandler.getPointUsage());
      showResults(replacePoints(points));
    } else if (v.getId() == R.id.btnLocalize)
    {
      FragmentActivity activity = getActivity();
      if (activity != null)
      {
        ((LocationHandler) activity).getCurrentLocation(new HtdLocationManager.LastLocationListener()
        {
          @Override
          public void onLastLocation(Location location)
          {
            // No location yields the GPS error dialog.
            if (location == null)
            {
              HtdDialog.Error.showNoGps(getActivity());
            } else
            {
              Point point = new Point(location, AuskunftResponseHandler.getPV());
              // With stop resolution the location is sent as a request; otherwise it is stored
              // directly and the flow moves on.
              if (config.isDoHaltestellenAufloesung())
              {
                requestAuskunft(point);
              } else
              {
                if (config.getTypOA() == 1)
                {
                  AuskunftResponseHandler.setPointStart(point);
                  switch2Next();
                } else
                {
                  AuskunftResponseHandler.setPointZiel(point);
                  switch2Next();
                }
              }
            }
          }
        });
      }
    } else if (v.getId() == R.id.btn_OA_Weiter)
    {
      validateAndResolve();
    }
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    Logger.d(TAG, "afterTextChanged: " + s);
    // True only for user edits: setOrtText and setHstText tag a field with its new text. E.g.
    // setOrtText("Bonn") tags "Bonn", the resulting "Bonn" matches and the search is skipped.
    boolean diffHerkunft = s != null &&
      !s
        .toString()
        .equals(ortInput.getTag()) &&
      !s
        .toString()
        .equals(hstInput.getTag());
    if (diffHerkunft)
    {
      // Each edit cancels the pending search, so a search runs only autocompleteWaitTime after the
      // last keystroke.
      cancelPendingSearch();
      if (!TextUtil.isEmpty(s.toString()) && s.toString()
        .length() >= AUTOCOMPLETE_CHARS_COUNT)
      {
        // With the limit of 3, "Bo" only hides progress, while "Bon" clears the selection and
        // schedules the search.
        resetSelection();
        handler.postDelayed(searchRunnable, autocompleteWaitTime);
      } else
      {
        hideProgress();
      }
    } else
    {
      // Tags are cleared after one programmatic change, so a later identical user edit does start
      // a search.
      hstInput.setTag(null);
      ortInput.setTag(null);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater mnuInflater)
  {
    mnuInflater.inflate(R.menu.main_menu_ortsaufl, menu);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // config is already set in onCreate, before this lifecycle step.
    AuskunftResponseHandler.setIsEinfeld(config.isEinfeldEingabe());
  }

  @Override
  public void onDataAvailable(String processName)
  {
    String error = AuskunftResponseHandler.getError();
    if (error.length() != 0)
    {
      Logger.e(TAG, error);
      final ErrorData.Builder msg = new ErrorData.Builder()
        .context(getActivity())
        .processName(processName)
        .msg(error);
      // In single-field destination mode with no start chosen, the fallback message asks for the
      // start first.
      if (config.isEinfeldEingabe() && !AuskunftResponseHandler.isStartSelected() && config.getTypOA() == 2)
      {
        HtdDialog.Error.show(msg.msgIfNoErrAvailable(getString(R.string.err_bitte_erst_start))
          .build());
      } else
      {
        HtdDialog.Error.show(msg.msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse))
          .build());
      }
    } else
    {
      List<Point> newList;

      if (config.getTypOA() == 1)
      {
        newList = AuskunftResponseHandler.getPointStartList();
      } else
      {
        newList = AuskunftResponseHandler.getPointZielList();
      }
      int eintraege = newList.size();
      List<Point> reducedList = replacePoints(newList);
      // No entries show an error dialog; one entry with non-blank text moves straight on; every
      // other case lists the candidates.
      switch (eintraege)
      {
        case 0:
          final ErrorData msg = new ErrorData.Builder()
            .context(getActivity())
            .processName(processName)
            .msg(error)
            .msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse))
            .build();
          HtdDialog.Error.show(msg);
          break;
        case 1:
          final String strAsquired = newList.get(0)
            .getPointText()
            .replaceAll("\\s+", "");
          if (strAsquired.length() != 0)
          {
            switch2Next();
          } else
          {
            showResults(reducedList);
          }
          break;
        default:
          showResults(reducedList);
          break;
      }
    }
    // Tracking runs on both paths, and the parameters are then reset for the next request.
    BaseTracker.trackViewSearchResults(processName, error, trackedParams);
    trackedParams = new ConnectionInfoParams.Builder()
      .build();
  }

  @Override
  public void onItemClick(Point point)
  {
    if (point != null)
    {
      // A null point is passed on to the handler unchanged.
      point.setPV(AuskunftResponseHandler.getPV());
    }
    if (config.getTypOA() == 1)
    {
      AuskunftResponseHandler.setPointStart(point, config);
      // While the handler reports no selection yet, the filled-in point is sent as a new request;
      // otherwise the flow continues when its text is non-blank.
      if (!AuskunftResponseHandler.isStartSelected())
      {
        requestAuskunft(fillInputs(point));
      } else
      {
        continueIfFilled(fillInputs(point));
      }
    } else
    {
      AuskunftResponseHandler.setPointZiel(point, config);
      if (!AuskunftResponseHandler.isZielSelected())
      {
        requestAuskunft(fillInputs(point));
      } else
      {
        continueIfFilled(fillInputs(point));
      }
    }
  }

  @Override
  public void onItemLongClick(Point point)
  {
    // A long press only fills the fields and shows Weiter, without storing or requesting anything.
    fillInputs(point);
    weiterButton.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean retState = super.onOptionsItemSelected(item);
    // Weiter is handled only when the superclass did not handle the item.
    if (!retState && item.getItemId() == R.id.menu_item_Weiter)
    {
      validateAndResolve();
      return true;
    }
    return retState;
  }

  @Override
  public boolean onKey(View controller, int key, KeyEvent event)
  {
    // True only for ENTER or SEARCH key-down; the result consumes the event.
    boolean ret = (((event.getAction() == KeyEvent.ACTION_DOWN) &&
      (key == KeyEvent.KEYCODE_ENTER)) ||
      ((event.getAction() == KeyEvent.ACTION_DOWN) && (key == KeyEvent.KEYCODE_SEARCH)));

    if (ret)
    {
      // Pressing the key in the second field requires town text first.
      if (controller.getId() == R.id.inputHst)
      {
        Point point = buildPointFromInput();
        if (TextUtil.isFull(point.getOrtText()))
        {
          resolvePoint();
        } else
        {
          Toast.makeText(getActivity(), getString(R.string.err_bitte_erst_ort), Toast.LENGTH_SHORT)
            .show();
        }
      }
    }
    if (config.isEinfeldEingabe())
    {
      // Single-field mode checks the point text when the town field sends the key.
      if (ret && (controller.getId() == R.id.inputOrt))
      {
        Point point = buildPointFromInput();
        if (TextUtil.isFull(point.getPointText()))
        {
          resolvePoint();
        } else
        {
          Toast.makeText(getActivity(), getString(R.string.err_feld_leer), Toast.LENGTH_SHORT)
            .show();
        }
      }
    }
    return ret;
  }

  @Override
  public void onResolvePointNewResult(Vector<Point> points)
  {
    final List<Point> reducedList = replacePoints(points);
    listView.setAdapter(
      new OrtsaufloesungAdapter(
        reducedList,
        this));
    hideProgress();
    // An empty result shows the error view instead of a blank list.
    errorMessageView.setVisibility(listView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onProgress(String sequence)
  {
    showProgress();
  }

  @Override
  public FragmentBase reset()
  {
    // Returns itself without clearing any state.
    return this;
  }

  public void switch2Next()
  {
    super.switch2Next(getNextFragment());
  }

  @Override
  public void onResume()
  {
    super.onResume();
    currentPoint = getSelectedPoint(config.getTypOA());

    // A missing or empty selection is replaced: any-type configs without AdrHstPOI get type 6, all
    // others type 4, and typFilter is forced to 4.
    boolean useDefaultTyp = currentPoint == null || currentPoint.isEmpty();
    if (config.isAny() && !config.isAdrHstPOI() && useDefaultTyp)
    {
      currentPoint = new Point();
      currentPoint.setTyp(6);
    } else if (useDefaultTyp)
    {
      currentPoint = new Point();
      typFilter = 4;
      currentPoint.setTyp(typFilter);
    }

    if (config.isEinfeldEingabe())
    {
      hstInput.setVisibility(View.GONE);
      setOrtText(currentPoint.getPointText());
      ortInput.setHint(config.getLabelEF1());
      ortInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
      ortInput.setOnKeyListener(this);
      ortInput.removeTextChangedListener(this);
      ortInput.addTextChangedListener(this);
    } else
    {
      setOrtText(currentPoint.getOrtText());
      ortInput.setHint(config.getLabelEF1());
      ortInput.setOnKeyListener(this);
      ortInput.removeTextChangedListener(this);
      ortInput.addTextChangedListener(this);

      hstInput.setHint(getHintLabel(currentPoint.getTyp()));
      setHstText(currentPoint.getPoint());
      hstInput.setOnKeyListener(this);
      hstInput.removeTextChangedListener(this);
      hstInput.addTextChangedListener(this);
      hstInput.setVisibility(View.VISIBLE);
    }
    typSelectionButton.setImageResource(currentPoint.getIcon());

    FragmentActivity activity = getActivity();
    if (activity != null)
    {
      // An empty list is filled from the database with empty texts, using type 6 for AdrHstPOI
      // configs and typFilter otherwise.
      final List<Point> pointsToShow = points.size() == 0 ? replacePoints(DBHandler.getInstance(activity).findPoints(AuskunftResponseHandler.getPV(), "", "", config.isAdrHstPOI() ? 6 : typFilter, AuskunftResponseHandler.getPointUsage())) : points;
      showResults(pointsToShow);
      updateHeader(config.getScreenTitle());
      // Registered on each resume, after the adapter has been set.
      registerForContextMenu(listView);
    }
  }


  @Override
  public void onStart()
  {
    super.onStart();
    SharedPreferences sp = EjcGlobal.getSharedPreferences();
    int kvp = sp.getInt("ACTIVE_KVP", 0);
    try
    {
      // The catch covers a stored non-int value, for which SharedPreferences.getInt throws, and
      // falls back to 1000.
      autocompleteWaitTime = sp.getInt("AUTOCOMPLETE_WAIT_TIME", 1000);
    } catch (Exception e)
    {
      autocompleteWaitTime = 1000;
    }
    currentPoint = getSelectedPoint(config.getTypOA());
    // An empty town text is pre-filled with the default location saved for the active kvp.
    if (TextUtil.isEmpty(currentPoint.getOrtText()))
    {
      currentPoint.setOrtText(sp.getString(NumberUtil.insertLeadingZero(kvp, 5) + "_DEFAULT_LOC", ""));
    }

    // Stores the point back; for typOA other than 1 it goes to the destination slot.
    storeSelectedPoint(currentPoint);
  }

  /**
   * Removes only the first entry equal to the stored start.
   */
  public void removeStartFromList()
  {
    Iterator<Point> iterator = this.points.iterator();
    while (iterator.hasNext())
    {
      Point p = iterator.next();
      if (p.equals(AuskunftResponseHandler.getPointStart()))
      {
        iterator.remove();
        break;
      }
    }
  }

  public final void showProgress()
  {
    listView.setVisibility(View.GONE);
    progressView.setVisibility(View.VISIBLE);
    // The error view is hidden while loading, and hideProgress does not restore it.
    errorMessageView.setVisibility(View.GONE);
  }

  @Override
  public void hideProgress()
  {
    super.hideProgress();
    listView.setVisibility(View.VISIBLE);
    progressView.setVisibility(View.GONE);
  }

  @Override
  public void onStop()
  {
    super.onStop();
    KeypadVisibilityHandler keypadVisibilityHandler = getKeypadVisibilityHandler();
    if (keypadVisibilityHandler != null)
    {
      // Hides the soft keyboard when the fragment stops, if a handler is available.
      keypadVisibilityHandler.hideKeyPad();
    }
  }
}
