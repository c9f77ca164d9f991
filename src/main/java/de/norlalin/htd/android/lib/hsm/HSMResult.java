/*
 * Shows the departures or arrivals for one stop, or a list of candidate stops to choose from when
 * the stop is ambiguous. onResume and the buttons call startHsmRequest, which calls doHSMRequest;
 * that builds the request through AuskunftResponseHandler and runs it in a DownloadTask.
 * onDataAvailable then reads the static results held by AuskunftResponseHandler and builds
 * resultItems with buildDepartureItems or buildPointItems, and finalizeList binds them to the
 * list. If any departure lies within an hour of now, a one-shot HSMUpdateTimerTask fires 30 s
 * later and calls doHSMRequest again without progress, which closes the refresh loop; stopTimer
 * cancels it.
 */
package de.norlalin.htd.android.lib.hsm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ViewSwitcherFragment;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Timer;

/**
 * Abfahrten und Ankünfte für einen Punkt
 * 
 * Aktualisierung erfolgt mit Timer
 */
public class HSMResult extends ViewSwitcherFragment implements
		DownloadThreadListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Rows for the SimpleAdapter. Each map's keys must match the from-arrays in finalizeList.
	 * Every build assigns a new list instead of clearing the old one, so an adapter set earlier
	 * keeps showing the old rows until finalizeList runs again.
	 */
	public ArrayList<HashMap<String, Object>> resultItems = new ArrayList<HashMap<String, Object>>();

	// true: Abfahrten/Ankünfte, false: Haltestellen
	public boolean departureMode = false;

	/** Ergebnisliste fuer Abfahrten und Ankuenfte */
	public ListView resultList = null;

	/** Ueberschrift fuer Abfahrten und Ankuenfte */
	public TextView titleView;

	/** Timer fuer Abfahrten/Ankuenfte Aktualisierung */
	public Timer updateTimer = null;

	/** TimerTask fuer Abfahrten/Ankuenfte Aktualisierung */
	public HSMUpdateTimerTask updateTask = null;

	/** Hinweis zur Aktualisierung per Toast anzeigen */
	public boolean showHint = true;

	/** Flag fuer Fortschrittsanzeige */
	public boolean progressEnabled;

	/** Favoriten-Button */
	public ImageButton favButton = null;
	/** Buttons unter dem Listview */
	public Button earlierButton = null;
	public Button laterButton = null;

    public ConnectionInfoParams trackedParams;

	/**
	 * Each relative time is now minus departure in whole minutes, after both times drop their
	 * seconds. Example: now 10:05:40 and departure 10:12:10 become 10:05 and 10:12, so the
	 * difference is -7 and the row reads with the "In" strings and 7 minutes. Date and clock text
	 * are formatted before the seconds are zeroed, so they keep the full time.
	 */
	public final void buildDepartureItems() {
		resultItems = new ArrayList<HashMap<String, Object>>();

		// Set when at least one row falls inside the one-hour window, and only then is the refresh
		// timer started.
		boolean liveAbfahrteGevonden = false;

		HashMap<String, Object> item;
		for (AbfahrtAnkunft abfahrt : AuskunftResponseHandler
				.getAbfahrtenAnkuenfte()) {
			item = new HashMap<String, Object>();

			item.put("icon", abfahrt.getVehicle().getIcon());
			item.put("linie", abfahrt.getVehicle().getLine());
			item.put("typ", abfahrt.getVehicle().getTypeText());
			item.put("richtung", abfahrt.getVehicle().getDirection());

			Calendar realTime = abfahrt.getRealDateTime();

			item.put("datum", DateUtil.getGermanTextDate(realTime));
			item.put("uhrzeit", DateUtil.getGermanTextTime(realTime));

			if (abfahrt.isRealTime()) {
				item.put("live", R.drawable.live);
			} else {
				item.put("live", R.drawable.leer_live);
			}

			// Read again for every row, so a slow loop still compares each row against the current
			// minute.
			Calendar jetzt = Calendar.getInstance();
			// Sekunden und Millisekunden ausblenden
			jetzt.set(Calendar.MILLISECOND, 0);
			jetzt.set(Calendar.SECOND, 0);

			realTime.set(Calendar.MILLISECOND, 0);
			realTime.set(Calendar.SECOND, 0);

			long diffMillis = jetzt.getTimeInMillis() - realTime
					.getTimeInMillis();
			// Both times were cut to whole minutes, so this division is exact.
			long diffMinuten = diffMillis / 60000L;
			String zeit = "";
			// Rows 60 or more minutes away get an empty relative time.
			if (Math.abs(diffMinuten) < 60) {

				liveAbfahrteGevonden = true;

				// A difference of 0 shows the "immediately" string; the English text "immediately"
				// is shortened to "now".
				if (diffMinuten == 0) {
					zeit = getString(R.string.msg_Sofort);
					if (zeit.equals("immediately")) {
						zeit = "now";
					}
				} else {
					zeit += "";
					// A positive difference means the time is already past, so the "Vor" strings
					// are used; a negative one means it is still ahead, so the "In" strings are
					// used. Each has a part before and a part after the number, which lets a
					// language put its word on either side. Empty parts leave extra spaces, which
					// trim removes.
					if (diffMinuten > 0)
						zeit += getString(R.string.relZeit_Vor_vorangestellt);
					else
						zeit += getString(R.string.relZeit_In_vorangestellt);

					zeit += " ";
					zeit += Math.abs(diffMinuten);
					zeit += " ";

					zeit += getString(R.string.relZeit_Minuten);
					zeit += " ";

					if (diffMinuten > 0)
						zeit += getString(R.string.relZeit_Vor_nachgestellt);
					else
						zeit += getString(R.string.relZeit_In_nachgestellt);
				}

				zeit = zeit.trim();
			}
			item.put("relZeit", zeit);
			resultItems.add(item);
		}
		// stopTimer runs first so that only one timer exists at a time. The task is scheduled once
		// for 30 s from now. The next run comes only when the following onDataAvailable rebuilds
		// the rows and schedules it again.
		if (liveAbfahrteGevonden) {
			stopTimer();
			Logger.i("HSMResult", "startTimer");

			// startTimer
			updateTimer = new Timer("HSMUpdateTimer"); //$NON-NLS-1$
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(now.getTimeInMillis() + 30000L);
			updateTask = new HSMUpdateTimerTask();
			updateTask.setParent(this);
			updateTimer.schedule(updateTask, now.getTime());

			// The hint toast appears at most once per created view, because onCreateView sets
			// showHint back to true.
			if (showHint) {
				Toast.makeText(
						this.getActivity(),
						getString(R.string.hint_aktualisierung),
						Toast.LENGTH_SHORT).show();
				showHint = false;
			}
		}
	}

	/**
	 * Each point is saved to the database while the rows are built. A null ort becomes "", and a
	 * null or empty point becomes "...". The Point itself is stored under "pObj" so onItemClick
	 * can recover it by list position.
	 */
	public final void buildPointItems() {
		resultItems = new ArrayList<HashMap<String, Object>>();
		departureMode = false;
		HashMap<String, Object> item;
		for (Point point : AuskunftResponseHandler.getPointStartList()) {
			point.saveToDB();
			item = new HashMap<String, Object>();
			item.put("ort", point.getOrtText() == null ? "" : point
					.getOrtText());
			item.put(
					"point",
					point.getPoint() == null || TextUtil.isEmpty(point.getPoint()) ? "..."
							: point.getPoint());
			item.put("pointtext", point.getPointText());
			item.put("typ", point.getTyp() + "");
			item.put("icon", point.getIcon());
			item.put("pObj", point);
			resultItems.add(item);
		}

	}

	/**
	 * Can be called when no timer exists. Once cancelled, the Timer cannot be reused, so
	 * buildDepartureItems always creates a new one.
	 */
	public final void stopTimer() {
		Logger.i("HSMResult", "stopTimer");
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
		updateTask = null;
	}

	/**
	 * The timer task calls this from its own thread, so showProgress is posted to the UI thread.
	 * progressEnabled is set first because onProgress reads it while the download runs.
	 */
	public void doHSMRequest(Point start, boolean isArrival,
			Calendar cal, boolean showProgress) {
		progressEnabled = showProgress;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress();
			}
		});
		DownloadTask task = new DownloadTask(this,
				"generic.HaltestellenMonitorProzess");

		EjcTarifServer ejcTarifServer = EjcTarifServer.getInstance(getActivity());
		// Only the first monitor configuration decides whether single-field input is used;
		// finalizeList reads the same entry to choose its layout.
		boolean isEinfeld = ejcTarifServer.getHstMonConfigs()[0].isEinfeldEingabe();
		
		AusknftProzessRequest haltestellenMonitorProzessRequest = AuskunftResponseHandler
				.composeAuskunftRequest(new ComposeAuskunftRequestParams.Builder()
						.rqp("hsm")
						.start(start)
						.isArrival(isArrival)
						.dateTime(cal)
						.startOderZiel(1)
						.isEinfeld(isEinfeld)
						.build());

        trackedParams = haltestellenMonitorProzessRequest.getTrackedParams();
        // Falls back to empty params, so the tracking call in onDataAvailable never receives null.
        if (trackedParams == null) {
            trackedParams = new ConnectionInfoParams.Builder().build();
        }
		task.execute(haltestellenMonitorProzessRequest.toString(), null, null);
	}

	/**
	 * Must run after buildDepartureItems or buildPointItems, because the adapter's key arrays must
	 * match the map keys of the current departureMode.
	 */
	public final void finalizeList() {
		titleView
				.setText(AuskunftResponseHandler.getPointStart().getPointText());
		SimpleAdapter adapter = null;

		if (departureMode) {
			adapter = new SimpleAdapter(this.getActivity(), resultItems,
					R.layout.item_hsm, new String[] { "icon", "linie",
							"richtung", "uhrzeit", "relZeit", "live" },
					new int[] { R.id.imageView1, R.id.linieText,
							R.id.richtungText, R.id.uhrzeitText,
							R.id.relZeitText, R.id.imageViewLive });
			// Abfahrt/Ankunft-Knoepfe nur in Abfahrten-Liste anzeigen
			earlierButton.setVisibility(View.VISIBLE);
			laterButton.setVisibility(View.VISIBLE);
			favButton.setVisibility(View.VISIBLE);
		} else {

			EjcTarifServer ejcTarifServer = EjcTarifServer.getInstance(getActivity());
			boolean isEinfeld = ejcTarifServer.getHstMonConfigs()[0].isEinfeldEingabe();

			// With single-field input, point rows show only pointtext on one line; otherwise they
			// show ort and point on two lines.
			if (isEinfeld) {
				adapter = new SimpleAdapter(this.getActivity(), resultItems,
						R.layout.htd_1zeile_mit_icon, new String[] { "icon",
								"pointtext" }, new int[] { R.id.imageView1,
								R.id.text1 });
			} else {
				adapter = new SimpleAdapter(this.getActivity(), resultItems,
						R.layout.htd_2zeilen_mit_icon, new String[] { "icon",
								"ort", "point" }, new int[] { R.id.imageView1,
								R.id.text1, R.id.text2 });
			}

			// Abfahrt/Ankunft-Knoepfe nur in Abfahrten-Liste anzeigen
			earlierButton.setVisibility(View.GONE);
			laterButton.setVisibility(View.GONE);
			favButton.setVisibility(View.GONE);
		}
		// The adapter is set even when the list is empty, so stale rows never stay bound to the
		// list.
		if (resultItems.isEmpty()) {
			showNoResults();
		} else {
			showResults();
		}

		this.resultList.setAdapter(adapter);

	}

	/**
	 * Earlier and later take their new time from the first departure's getDateTimeFrueher or
	 * getDateTimeLater. With an empty list, the stored time stays as it was and the same request
	 * is sent again.
	 */
	@Override
	public void onClick(View v) {
		List<AbfahrtAnkunft> abfahrten = AuskunftResponseHandler
				.getAbfahrtenAnkuenfte();
		if (v.getId() == R.id.btn_frueher) {
			try {
				if (abfahrten.size() > 0) {
					AuskunftResponseHandler.setDateTime(abfahrten.get(0)
							.getDateTimeFrueher());
				}

				startHsmRequest(
						AuskunftResponseHandler.getPointStart(),
						AuskunftResponseHandler.getIsArrival(),
						AuskunftResponseHandler.getDateTime());
			} catch (NoSuchElementException e) {
				// kommt hoffentlich nicht vor
			}
		} else if (v.getId() == R.id.btn_spaeter) {
			try {
				if (abfahrten.size() > 0) {
					AuskunftResponseHandler.setDateTime(abfahrten.get(0)
							.getDateTimeLater());
				}
				startHsmRequest(
						AuskunftResponseHandler.getPointStart(),
						AuskunftResponseHandler.getIsArrival(),
						AuskunftResponseHandler.getDateTime());
			} catch (NoSuchElementException e) {
				// kommt hoffentlich nicht vor
			}
		} else if (v.getId() == R.id.tv_haltestelle) {
			switch2Next(AuskunftResponseHandler.getFragment(20,
					getArguments()));
		} else if (v.getId() == R.id.hsm_fav_button) {
			Favorite favorit = AuskunftResponseHandler.createFavoritHSM();
			if (favorit != null) {
				DBHandler db = DBHandler.getInstance(getActivity());
				// When storeFavorit returns false, the favorite is treated as already stored. It
				// is deleted by its stored id and the icon goes back to the outline, so the button
				// toggles.
				if (db.storeFavorit(favorit)) {
					favButton.setImageResource(R.drawable.ic_fav_yellow);
					Toast.makeText(this.getActivity(),
							getString(R.string.msg_HSMFavoritGespeichert),
							Toast.LENGTH_SHORT).show();
				} else {
					favButton.setImageResource(R.drawable.ic_fav);
					int id = db.getFavoritStoredId(favorit);
					db.deleteFavorit(id);
				}
			}
		}
	}

	/**
	 * showHint is reset here, so each new view shows the refresh toast once more.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		showHint = true;
		View rootView = inflater.inflate(R.layout.screen_hsm_result,
				container, false);

		titleView = (TextView) rootView.findViewById(R.id.tv_haltestelle);
		titleView.setOnClickListener(this);

		earlierButton = (Button) rootView.findViewById(R.id.btn_frueher);
		earlierButton.setOnClickListener(this);
		laterButton = (Button) rootView.findViewById(R.id.btn_spaeter);
		laterButton.setOnClickListener(this);
		favButton = (ImageButton) rootView.findViewById(R.id.hsm_fav_button);
		favButton.setOnClickListener(this);

		resultList = (ListView) rootView.findViewById(R.id.lv_hsm_result);
		resultList.setOnItemClickListener(this);

		// Bei Live-Anfrage sind Früher/Später deaktiviert
		if (AuskunftResponseHandler.isLiveRequest()) {
			earlierButton.setEnabled(false);
			laterButton.setEnabled(false);
		} else {
			earlierButton.setEnabled(true);
			laterButton.setEnabled(true);
		}

		return rootView;
	}

	/**
	 * An error opens a dialog and shows the empty state. Results are built only while the fragment
	 * is visible. The search is tracked in every case, whether or not anything was drawn.
	 */
	@Override
	public void onDataAvailable(String processName) {
		String msg = AuskunftResponseHandler.getError();

		if (!TextUtils.isEmpty(msg)) {
			HtdDialog.Error.show(new ErrorData.Builder()
					.context(getActivity())
					.processName(processName)
					.msg(msg)
					.msgIfNoErrAvailable(
							getString(R.string.err_keine_Ergebnisse)).build());
			showNoResults();
		} else {
			if (isVisible()) {
				List<Point> pointList = AuskunftResponseHandler
						.getPointStartList();
				List<AbfahrtAnkunft> lstAbfAnkuenfte = AuskunftResponseHandler
						.getAbfahrtenAnkuenfte();
				if (lstAbfAnkuenfte.size() == 0) {
					// Punktliste anzeigen?

					departureMode = false;
					// More than one point means the stop was ambiguous, so the user has to pick
					// one. With one or no points, the error dialog shows its fallback text, since
					// msg is empty on this branch.
					if (pointList.size() > 1) {
						buildPointItems();
						finalizeList();
					} else {

						HtdDialog.Error.show(new ErrorData.Builder()
								.context(getActivity())
								.processName(processName)
								.msg(msg)
								.msgIfNoErrAvailable(
										getString(R.string.err_keine_Ergebnisse))
								.build());
					}
				} else {
					// When departures arrive, the first point returned becomes the start point, so
					// the title and later requests use it.
					if (pointList.size() > 0)
						AuskunftResponseHandler.setPointStart(pointList.get(0));
					departureMode = true;
					buildDepartureItems();
					finalizeList();
				}
			}
		}
		BaseTracker.trackViewSearchResults(processName, msg, trackedParams);
	}

	/**
	 * Acts only in point mode, where positions index into the point rows. The chosen Point takes
	 * PV from the handler, becomes the start, and a new request follows, which should now return
	 * departures.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Haltestelle anklicken
		if (!departureMode) {
			Point p = (Point) this.resultItems.get(position).get("pObj");
			if (p == null) {
				return;
			}

			p.setPV(AuskunftResponseHandler.getPV());

			AuskunftResponseHandler.setPointStart(p);
			startHsmRequest(
					AuskunftResponseHandler.getPointStart(),
					AuskunftResponseHandler.getIsArrival(),
					AuskunftResponseHandler.getDateTime());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the timer so no refresh requests run while the fragment is paused.
		stopTimer();
	}

	@Override
	public void onProgress(String processName) {
		// Timer refreshes pass false, so they update the list without showing a progress
		// indicator.
		if (progressEnabled)
			super.onProgress(processName);
	}

	/**
	 * Every resume sends a fresh request for the stored point, direction and time. The favorite
	 * icon is only ever switched to yellow here, never back to the outline.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateHeader(getString(AuskunftResponseHandler.getIsArrival() ? R.string.title_Ankunft
				: R.string.title_Abfahrt));

		Point p = AuskunftResponseHandler.getPointStart();
		titleView.setText(p.getPointText());

		startHsmRequest(p,
				AuskunftResponseHandler.getIsArrival(),
				AuskunftResponseHandler.getDateTime());

		// Favorit-Status einlesen
		Favorite favorit = AuskunftResponseHandler.createFavoritHSM();
		if (favorit != null) {
			DBHandler db = DBHandler.getInstance(getActivity());
			if (db.isFavoritStored(favorit)) {
				favButton.setImageResource(R.drawable.ic_fav_yellow);
			}
		}

	}

	/**
	 * User-triggered requests come through here and always show progress.
	 */
	public final void startHsmRequest(Point point, boolean arrival, Calendar calendar) {
		doHSMRequest(point, arrival, calendar, true);
	}

	/**
	 * @return the TAG
	 */
	@Override
	public String getTAG() {
		return "HSMResult";
	}

	/**
	 * Progress hiden.
	 * 
	 * @see de.norlalin.htd.android.lib.FragmentBase#hideProgress()
	 */
	@Override
	public void hideProgress() {
		super.hideProgress();
	}

	/**
	 * Nothing to do.
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do.
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public FragmentBase reset() {
		// Only the rows are replaced; the adapter, the timer and departureMode stay as they are.
		resultItems = new ArrayList<HashMap<String, Object>>();
		return this;
	}

}
