/*
 * Shows the saved favorites in a list whose order comes from a sort spinner, and turns a tap or
 * long-press on an entry into a follow-up screen. Taps and popup commands branch on the favorite's
 * type: types 2 and 4 switch the organization, load the favorite into AuskunftResponseHandler and
 * open fragment 14 or 22 at once. Type 1 only sets m_iRefreshNeeded, so its ticket is rebuilt
 * later in onHtdRegionChanged from the favorite's saved XML. selectedFavorite carries the chosen
 * entry between these steps, and delete or reorder commands change the database and reload the
 * list with the current sort position.
 */
package de.norlalin.htd.android.lib;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.PopupItem;
import de.norlalin.htd.android.lib.ui.view.navigation.NavigationViewHandler;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavoritesFragment extends FragmentBase
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IHtdRegionChangedListener {
	/**
	 * Assigned in onViewCreated; loadFavorites writes adapters into it, so loadFavorites must not
	 * run before the view exists.
	 */
	public ListView listView = null;
	/**
	 * Replaced on every loadFavorites call; click positions index straight into it, so it must
	 * hold the same data as the list adapter.
	 */
	public List<Favorite> favorites = null;
	/**
	 * Set by a tap or long-press and read later by the popup listener and onHtdRegionChanged; it
	 * is cleared after use except on the type-1 path, which still needs its XML data.
	 */
	public Favorite selectedFavorite = null;
	/**
	 * A value of 1 marks a pending type-1 selection for onHtdRegionChanged, which sets it back to
	 * 0 whenever an activity is attached.
	 */
	public int m_iRefreshNeeded = 0;
	/**
	 * Spinner index: 0 newest first, 1 alphabetical, 2 by type, any other value the plain
	 * loadFavoriten order.
	 */
	public int m_sortListByPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_favoriten, container, false);
	}

	@Override
	public String getTAG() {
		return "FavoritesFragment";
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		selectedFavorite = favorites.get(position);
		FragmentBase nextFormular = null;

		// Types other than 1, 2 and 4 open nothing and drop the selection.
		switch (selectedFavorite.getTyp()) {

			// Builds the request from the favorite, sets the time to now with a live request, and
			// opens fragment 22.
			case 4:
				switchToOrganization(selectedFavorite);
				AuskunftResponseHandler.buildFromFavoritHSM(selectedFavorite);
				AuskunftResponseHandler.setDateTime(Calendar.getInstance());
				AuskunftResponseHandler.setLiveRequest(true);
				nextFormular = AuskunftResponseHandler.getFragment(22);
				selectedFavorite = null;
				break;

			// Unlike type 4, no date or time is set here, so the favorite's built state is used as
			// is for fragment 14.
			case 2:
				switchToOrganization(selectedFavorite);
				AuskunftResponseHandler.buildFromFavoritVBA(selectedFavorite);
				nextFormular = AuskunftResponseHandler.getFragment(14);
				selectedFavorite = null;
				break;

			// No fragment is opened here; selectedFavorite stays set for onHtdRegionChanged.
			case 1:
				this.m_iRefreshNeeded = 1;
				switchToOrganization(selectedFavorite);
				break;

			default:
				selectedFavorite = null;
				break;

		}

		if (nextFormular != null) {
			switch2Next(nextFormular);
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		selectedFavorite = favorites.get(position);
		List<PopupItem> popupItems = buildPopupItems(selectedFavorite.getTyp(), position, favorites.size());
		// The listener reads selectedFavorite when an item is clicked, not when the menu is shown.
		HtdDialog.MenuContext.show(getActivity(), popupItems, new ListPopupClickListener() {
			@Override
			public void onItemClick(final String titleText, final String valueText) {
				handlePopupClick(valueText, selectedFavorite.getTyp());
			}
		});

		// Returning true consumes the long-press, so onItemClick is not also fired.
		return true;
	}

	/**
	 * Delete is always the last item. For example, a type-2 favorite whose start is GPS based
	 * gives four items: saved result, current time, current location, delete.
	 */
	public final List<PopupItem> buildPopupItems(int selectedFavoriteTypeVal, int position, int favoritesSize) {
		List<PopupItem> items = new ArrayList<PopupItem>();

		switch (selectedFavoriteTypeVal) {

			case 1:
				items.add(new PopupItem(getString(R.string.polish_command_select)));
				break;

			case 2:
				items.add(new PopupItem(getString(R.string.sel_gespeichertes_erg)));
				items.add(new PopupItem(getString(R.string.sel_aktuelle_zeit)));
				// offer the current location if start or destination is GPS based
				AuskunftResponseHandler.buildFromFavoritVBA(selectedFavorite);
				if (AuskunftResponseHandler.getPointStart().isGps() || AuskunftResponseHandler.getPointZiel().isGps()) {
					items.add(new PopupItem(getString(R.string.sel_aktueller_ort)));
				}
				break;

			case 4:
				items.add(new PopupItem(getString(R.string.polish_command_select)));
				break;

			default:
				break;

		}
		items.add(new PopupItem(getString(R.string.polish_command_delete)));

		return items;
	}

	public final void handlePopupClick(String valueText, int selectedFavoriteTypeVal) {
		final FragmentActivity activity = getActivity();

		// Delete and move commands are checked before the type, so they apply to every favorite
		// type.
		if (getString(R.string.polish_command_delete).equals(valueText)) {
			DBHandler.getInstance(activity).deleteFavorit(selectedFavorite);
			finalizeList();
			selectedFavorite = null;
		} else if (getString(R.string.lbl_nach_oben).equals(valueText)) {
			DBHandler.getInstance(activity).moveFavoritUp(selectedFavorite);
			finalizeList();
			selectedFavorite = null;
		} else if (getString(R.string.lbl_nach_unten).equals(valueText)) {
			DBHandler.getInstance(activity).moveFavoritDown(selectedFavorite);
			finalizeList();
			selectedFavorite = null;
		} else {
			switch (selectedFavoriteTypeVal) {

				case 1:
					if (getString(R.string.polish_command_select).equals(valueText)) {
						this.m_iRefreshNeeded = 1;
						switchToOrganization(selectedFavorite);
					}
					break;
				case 4:
					switchToOrganization(selectedFavorite);
					AuskunftResponseHandler.buildFromFavoritHSM(selectedFavorite);
					switch2Next(AuskunftResponseHandler.getFragment(22));
					selectedFavorite = null;
					break;

				case 2:
					switchToOrganization(selectedFavorite);
					AuskunftResponseHandler.buildFromFavoritVBA(selectedFavorite);
					if (!getString(R.string.sel_gespeichertes_erg).equals(valueText)) {
						if (getString(R.string.sel_aktueller_ort).equals(valueText)) {
							// replace the GPS point with the current position
							AuskunftResponseHandler.buildFromFavoritVBA(selectedFavorite);
							// The hosting activity is cast to LocationHandler, so it must
							// implement that interface.
							if (null != activity) {
								((LocationHandler) activity).getCurrentLocation(new HtdLocationManager.LastLocationListener() {
									@Override
									public void onLastLocation(Location location) {
										// Without a location fix, only an error is shown; the
										// points and time stay as the favorite left them.
										if (null == location) {
											HtdDialog.Error.showNoGps(getActivity());
										} else {
											// The new point takes the start's PV id, or the
											// destination's if the start's is 0.
											int pvId = AuskunftResponseHandler.getPointStart().getPV();
											if (pvId == 0) {
												pvId = AuskunftResponseHandler.getPointZiel().getPV();
											}
											Point p = new Point(location, pvId);
											// The endpoint whose name equals the localized
											// current-location label is replaced; otherwise the
											// destination is. If the start reads that label, the
											// start becomes the fix.
											if (0 == AuskunftResponseHandler.getPointStart().getPoint().compareTo(activity.getString(R.string.aktueller_Ort))) {
												AuskunftResponseHandler.setPointStart(p);
											} else {
												AuskunftResponseHandler.setPointZiel(p);
											}
											AuskunftResponseHandler.setDateTime(Calendar.getInstance());
											// Clearing the connections makes the next screen
											// request them again for the new point and time.
											AuskunftResponseHandler.removeVerbindungen();
										}
									}
								});
							}
						} else {
							if (getString(R.string.sel_aktualisieren).equals(valueText)) {
								// nothing to do here, just reload
							} else if (getString(R.string.sel_aktuelle_zeit).equals(valueText)) {
								// use the current date and time
								AuskunftResponseHandler.setDateTime(Calendar.getInstance());
							}
							// Any type-2 command other than saved result or current location drops
							// the stored connections here.
							AuskunftResponseHandler.removeVerbindungen();
						}
					}
					// Every type-2 command opens fragment 14, including the saved-result choice,
					// which keeps the stored connections.
					switch2Next(AuskunftResponseHandler.getFragment(14));
					selectedFavorite = null;
					break;

				default:
					break;

			}
		}
	}

	public final void finalizeList() {
		// Reloads with the sort order already in use, so delete and move keep the user's chosen
		// ordering.
		loadFavorites(m_sortListByPosition);
	}

	public final void switchToOrganization(Favorite favorite) {
		// The fragment passes itself to ApplicationStateManager along with the favorite's getKvp
		// value.
		new ApplicationStateManager(getActivity(), this).switchToOrg(favorite.getKvp());
	}

	@Override
	public void onHtdRegionChanged() {
		Logger.e(getTAG(), "onHtdRegionChanged");
		final FragmentActivity activity = getActivity();
		if (null != activity) {
			// The hosting activity must implement NavigationViewHandler, or this cast throws.
			NavigationViewHandler navigationViewHandler = (NavigationViewHandler) activity;
			navigationViewHandler.updateFooter(R.id.btn_Favoriten);
			updateHeader(getString(R.string.menu_Favoriten));
			StyleServer.reset(activity);
			navigationViewHandler.updateMenuBarItems();
			// Query state is cleared before a type-1 ticket is rebuilt from the favorite.
			AuskunftResponseHandler.resetAll();
			if (1 == this.m_iRefreshNeeded) {
				// Relies on selectedFavorite still set by the type-1 path; fromSave returning 0
				// means the saved ticket was restored.
				int ok = ObjServer.getTicket().fromSave(selectedFavorite.getXMLData());
				if (0 == ok) {
					FragmentBase nextFormular = ParamSelector.getNextFragment(ObjTicketArguments.toBundle(new ObjTicketArguments.Builder()
							.nextParams(ObjServer.getTicket().getParams())
							.currTicket(ObjServer.getTicket().toSave())
							.build()), null);
					switch2Next(nextFormular);
				} else {
					// A nonzero result shows the tariff-version hint, deletes the favorite and
					// reloads the list.
					HtdDialog.Hint.showCreateNewTarrifVersion(activity);
					DBHandler.getInstance(activity).deleteFavorit(selectedFavorite);
					finalizeList();
				}
			}
			this.m_iRefreshNeeded = 0;
		}
	}

	@Override
	public FragmentBase reset() {
		// Keeps all state; the same instance is returned.
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateHeader(getString(R.string.menu_Favoriten));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.main_listview);
		final Spinner sortSpinner = view.findViewById(R.id.sort_list_picker);

		// Restores the sort position saved by the spinner listener.
		m_sortListByPosition = EjcGlobal.getFavoriteSortPosition();

		final Context context = this.getContext();
		// Without a context, the spinner gets no adapter and the list is not loaded here.
		if (context != null) {
			ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(context, R.array.sort_list,
					R.layout.simple_spinner_custom_item);
			sortSpinner.setAdapter(arrayAdapter);
			sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// loadFavorites stores the position in m_sortListByPosition first, so the
					// saved value is the new one.
					loadFavorites(position);
					EjcGlobal.setFavoriteSortPosition(m_sortListByPosition);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// The spinner reports this selection to its listener, which performs the first load.
			sortSpinner.setSelection(m_sortListByPosition);
		}
	}

	public final void loadFavorites(int position) {
		m_sortListByPosition = position;

		switch (position) {
			case 0:
				favorites = (List<Favorite>) DBHandler.getInstance(getActivity()).loadFavoritenNewest();
				break;
			case 1:
				favorites = (List<Favorite>) DBHandler.getInstance(getActivity()).loadFavoritenAlphabetically();
				break;
			case 2:
				favorites = (List<Favorite>) DBHandler.getInstance(getActivity()).loadFavoritenByType();
				break;
			default:
				favorites = (List<Favorite>) DBHandler.getInstance(getActivity()).loadFavoriten();
				break;
		}

		// An empty result shows a placeholder row and removes the click listeners, so no tap can
		// index the empty favorites list.
		if (favorites.size() == 0) {
			makeEmptyList();
			SimpleAdapter listAdapter = new SimpleAdapter(getActivity(), m_myListNoEntry,
					R.layout.menu_row_text_only, new String[] { "title" }, new int[] { R.id.txt_title });
			listView.setAdapter(listAdapter);
			listView.setFocusable(false);
			listView.setOnItemClickListener(null);
			listView.setOnItemLongClickListener(null);
		} else {
			final int layoutId = R.layout.favoriten_listitem;
			FavoritenauswahlListImpl listAdapter = new FavoritenauswahlListImpl(getActivity(), favorites, layoutId);
			listView.setAdapter(listAdapter);

			// Listeners are set again because the empty case may have removed them.
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
	}
}
