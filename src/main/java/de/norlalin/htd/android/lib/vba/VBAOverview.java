/*
 * Shows the connection search results held by AuskunftResponseHandler as a list and lets the user
 * page to earlier or later connections, save the search as a favourite or pick a connection. When
 * the view is created it either starts a download through requestSearch or, if connections are
 * already present, renders them at once. Both routes end in onDataAvailable, which builds the row
 * maps in populateResults and binds them in finalizeList. Selecting a row writes the connection's
 * time into the shared ticket from ObjServer and moves to the connection detail fragment. A
 * positive passenger count from the arguments switches the request to smart-mobility mode and
 * hides the favourite button.
 */
package de.norlalin.htd.android.lib.vba;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ViewSwitcherFragment;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.ausk.Teilstrecke;
import de.norlalin.htd.android.lib.ausk.Verbindung;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.hsm.ausknft.Optionen;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.IHtdContextMenuListener;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as its own download listener, click listener, list item listener and context menu listener,
 * so all these callbacks share the fields below.
 */
public class VBAOverview extends ViewSwitcherFragment implements DownloadThreadListener, View.OnClickListener, AdapterView.OnItemClickListener, IHtdContextMenuListener
{

	/**
	 * Argument key read in onCreate; a missing key yields 0, which means an ordinary search.
	 */
	public static final String SM_PASSENGERS_KEY = "smPassengerCount";

	/**
	 * One map per connection, keyed by the column names that finalizeList binds to views. It is
	 * rebuilt from scratch on each populateResults and by reset.
	 */
	private ArrayList<HashMap<String, Object>> 	searchResults = new ArrayList<HashMap<String,Object>>();
	private ListView  							resultList  = null;
	private ImageButton 		  				favoriteButton = null;

	/** Maintain a reference to captured analytics data for later consumption */
	private ConnectionInfoParams 				trackedParams;

	/**
	 * Stays 0 unless onCreate finds arguments; read by requestSearch and onViewCreated.
	 */
	private int passengerCount = 0;

	//==========================================================================
	private void populateResults()
	{
		// A fresh list replaces the old one, so paging to earlier or later connections shows only
		// the newest result set instead of appending to it.
		searchResults  = new ArrayList<HashMap<String,Object>>();
		List<Verbindung> verbindungen = AuskunftResponseHandler.getVerbindungen();

		HashMap<String, Object> tmp = null;
		String title;

		for(Verbindung verbindung : verbindungen)
		{
			// generate output generally...
			tmp = new HashMap<String, Object>();
			title = verbindung.getTitle();

			// The price is appended before the split. With a title "A|B" and a price, the row
			// shows "A" and "B" followed by the price text. Without a "|", the whole text
			// including the price stays in "title" and no "title2" entry is put.
			if(TextUtil.isFull(verbindung.getDefaultPrice())){
				title += " " + getString(R.string.msg_price_from, verbindung.getDefaultPrice());
			}
			
			// Only the first two segments are used; a title with three parts drops the third.
			String[] strTitle2 = title.split("\\|");
			tmp.put("title", strTitle2[0].trim());
			if (strTitle2.length>1)
				tmp.put("title2", strTitle2[1].trim());

			List<Teilstrecke> teilstrecken = verbindung.getTeilstrecken();
			// The set collapses repeated icons, so two legs by the same kind of vehicle show one
			// icon. Legs whose vehicle type code is -2 add none.
			HashSet<Integer> smallIcons = new HashSet<Integer>();
			for(Teilstrecke teilstrecke : teilstrecken)
			{
				if(teilstrecke.getVehicle().getTypeCode() != -2){
					smallIcons.add(teilstrecke.getVehicle().getSmallIcon());
				}
			}

			// initiate with empty pictures...
			for (int i=0;i<4;i++)
			{
				// All four icon slots start with the empty drawable, so unused image views in the
				// row show a blank.
				tmp.put("i"+ i, R.drawable.sfz_typ_empty);
			}

			// Icons fill the slots in the set's iteration order, not in leg order. finalizeList
			// binds only keys i0 to i3, so a fifth distinct icon would be stored as i4 and not
			// shown.
			int i=0;
			for(int sfz : smallIcons){
				tmp.put("i"+i, sfz);
				i++;
				
			}
			tmp.put("icon", R.drawable.ic_verbindungen);
			
			// The live marker depends only on the first leg's isEchtzeitauskunft flag; a
			// connection without legs gets the blank drawable.
			if (teilstrecken.size()>0 && (teilstrecken.get(0).isEchtzeitauskunft() || teilstrecken.get(0).isEchtzeitauskunft())){
			    tmp.put("live", R.drawable.live);
			}else{
                tmp.put("live", R.drawable.leer);
			}

			searchResults.add(tmp);
		}

	}

	//==========================================================================
	private void requestSearch()
	{
		// Progress is shown before the request; onDataAvailable later replaces it with the results
		// or the no-results view.
		showProgress();

		// The process name passed here comes back as cid in onDataAvailable.
		DownloadTask dt = new DownloadTask(this, "generic.AuskunftProzess");
		// First get the query options for the external search request.
		Optionen optionen = AuskunftResponseHandler.composeVBARequestOptionen(getActivity());
		// Compose the request from the given options
		AusknftProzessRequest request = AuskunftResponseHandler.composeVBARequest(optionen);
		// Falls back to an empty params object when the request has none, so the tracker call
		// after this download receives a non-null value.
		trackedParams = null == request.getTrackedParams() ? new ConnectionInfoParams.Builder().build() : request.getTrackedParams();
		String url = request.toString();

		// For example, a count of 2 sends
		// "<smSearch>true</smSearch><passengerCount>2</passengerCount>" followed by the serialized
		// request. A count of 0 sends the request unchanged.
		if (passengerCount > 0)
			// smart mobility
			url = "<smSearch>true</smSearch><passengerCount>" + passengerCount + "</passengerCount>" + url;
		dt.execute(url, null, null);
	}

	//	==========================================================================
	private void applyTimeToTicket(long timeStamp)
	{
		// Modifies the ticket shared through ObjServer in place; vfdType is derived from the
		// ticket's parameter at index 2.
		ObjTicket ticket = ObjServer.getTicket();
		// valid from time
		int vfdType = EjcTarifServer.getVfdType(ticket.m_param[2]);
		// special consideration, if <> 0 then replaces the previously set ArrInfo with 'dateFrom'
		// without the previous departure information being reset to 0
		if (0 != vfdType)
		{
			// Only a non-zero vfdType overwrites parameter slot 6 and marks it as set. For zero
			// the slot keeps its earlier value, and setVfdType is called in both cases.
			ticket.m_param[6] = timeStamp;
			ticket.set[6] = true;
		}
		ticket.setVfdType(vfdType);
	}

	//=========================================================================
	private void finalizeList()
	{
		SimpleAdapter sa = new SimpleAdapter(
				getActivity(),
				searchResults, 
				R.layout.vbaverbindung_listitem,
				new String[] 	{"title", "title2", "icon", "i0", "i1", "i2", "i3", "live" },
				new int[] {R.id.text1,
						R.id.text1a,
						R.id.imageView1,
						R.id.imgFZ1,
						R.id.imgFZ2,
						R.id.imgFZ3,
						R.id.imgFZ4,
						R.id.imgLive}
			    );

		// The adapter is attached even when the list is empty; only the visible view differs.
		if(searchResults.isEmpty()){
			showNoResults();
		}else{
			showResults();
		}

		resultList.setAdapter(sa);
		// Listeners are attached here rather than in onViewCreated, so row clicks and the
		// favourite button react only after the first result set has been bound.
		resultList.setOnItemClickListener(this);
		favoriteButton.setOnClickListener(this);
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(View v) 
	{
		// The favourite button works as a toggle. When storeFavorit returns true, the icon turns
		// yellow and a toast is shown. When it returns false, the search counts as already stored,
		// so the icon goes plain and the stored entry is deleted by its id.
		if(v.getId() == favoriteButton.getId())
		{
			Favorite favorit = AuskunftResponseHandler.createFavorit();
			if (null != favorit)
			{
				DBHandler db = DBHandler.getInstance(getActivity());
				
				if(db.storeFavorit(favorit)){
					favoriteButton.setImageResource(R.drawable.ic_fav_yellow);
					Toast.makeText(getActivity(), getString(R.string.msg_VBAFavoritGespeichert), Toast.LENGTH_SHORT).show();
				}else{
					favoriteButton.setImageResource(R.drawable.ic_fav);
					db.deleteFavorit(db.getFavoritStoredId(favorit));
				}
			}
		}else if (v.getId() == R.id.start_ziel)
		{
			switch2Next(AuskunftResponseHandler.getFragment(10, getArguments()));
		}else if (v.getId() == R.id.btn_frueher && !AuskunftResponseHandler.getVerbindungen().isEmpty())
		{
			// Earlier uses the first connection's getFrueher time, and later uses the last
			// connection's getSpaeter time. Both branches do nothing when the list is empty, as
			// their conditions check.
			AuskunftResponseHandler.setDateTime(AuskunftResponseHandler.getVerbindungen().get(0).getFrueher());
			requestSearch();
		}else if (v.getId() == R.id.btn_spaeter && !AuskunftResponseHandler.getVerbindungen().isEmpty())
		{
			AuskunftResponseHandler.setDateTime(AuskunftResponseHandler.getVerbindungen().get(AuskunftResponseHandler.getVerbindungen().size()-1).getSpaeter());
			requestSearch();
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (null != getArguments())
		{
			passengerCount = getArguments().getInt(SM_PASSENGERS_KEY, 0);
		}
	}

	/**{@inheritDoc}*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.screen_vba_overview, container, false);
	}

	//==========================================================================
	@Override
	public void onDataAvailable(String cid) 
	{
		// With no connections, the dialog shows the handler's error, or the no-results text when
		// the handler has none. The list adapter is left unchanged.
		if(AuskunftResponseHandler.getVerbindungen().size() == 0){
			ErrorData errorData = new ErrorData.Builder()
				.context(getActivity())
				.processName(cid)
				.msg(AuskunftResponseHandler.getError())
				.msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse))
				.build();
			HtdDialog.Error.show(errorData);
			showNoResults();
		}else{
			populateResults();
			finalizeList();
		}

		// Tracking runs for both outcomes. The params are then replaced by an empty object, so a
		// later call without a new request does not report the previous search again.
		BaseTracker.trackViewSearchResults(cid, ProcessDataHandler.getErrorMsg(), trackedParams);
		// Reset the transient tracked params
		trackedParams = new ConnectionInfoParams.Builder().build();
	}

	@Override
	public void onHtdContextMenuItemSelected(Dialog dlg, int which, int labelId, String content)
	{
		// Every label other than earlier and later leads to the start/destination screen; earlier
		// and later stay on this screen and request a new search.
		boolean startAus = false;
		if(labelId == R.string.label_earlier){
			AuskunftResponseHandler.setDateTime(AuskunftResponseHandler.getVerbindungen().get(0).getFrueher());
			requestSearch();
		}else if(labelId == R.string.label_later){
			AuskunftResponseHandler.setDateTime(AuskunftResponseHandler.getVerbindungen().get(AuskunftResponseHandler.getVerbindungen().size()-1).getSpaeter());
			requestSearch();
		}else if (labelId == R.string.polish_command_ausk_rueck){ // Rückfahrt
			// swap locations
			Point tmp = AuskunftResponseHandler.getPointStart();
			// Return trip: start and destination are swapped before the start/destination screen
			// opens.
			AuskunftResponseHandler.setPointStart(AuskunftResponseHandler.getPointZiel());
			AuskunftResponseHandler.setPointZiel(tmp);
			startAus = true;
		}else if (labelId == R.string.polish_command_ausk_weiter){ // Weiterfahrt
			// set start location to the current destination and clear end location
			AuskunftResponseHandler.setPointStart(AuskunftResponseHandler.getPointZiel());
			// Onward trip: the old destination becomes the start, and the destination is replaced
			// by an empty Point.
			AuskunftResponseHandler.setPointZiel(new Point());
			startAus = true;
		}else{
			startAus = true;
		}
		// The dialog is dismissed after the handler state has changed and before the screen
		// switches.
		dlg.dismiss();
		if (startAus)
			switch2Next(AuskunftResponseHandler.getFragment(10, getArguments()));
	}//onHtdContextMenuItemSelected

	/**{@inheritDoc}*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row position equals the connection index because populateResults adds exactly one
		// row per connection, in list order.
		AuskunftResponseHandler.setSelectedVerbindung(position);
		// The connection's getFrueher time in milliseconds is the value applyTimeToTicket may
		// write into the ticket.
		applyTimeToTicket(AuskunftResponseHandler.getVerbindungen().get(position).getFrueher().getTimeInMillis());
		switch2Next();
	}

	/**{@inheritDoc}*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = super.onOptionsItemSelected(item);
		// The configuration item is handled only when the base class did not consume the event. It
		// is reported as handled even when no navigation handler exists.
		if(!result && item.getItemId() == R.id.menu_item_AppConfig)
		{
			result = true;
			NavigationHandler navHandler = getNavigationHandler();
			if (null != navHandler)
				navHandler.selectFunction(R.string.title_app_cfg);
		}
		return result;
	}

	/**{@inheritDoc}*/
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		updateHeader(getString(R.string.menu_VBA));

		Point punktStart = AuskunftResponseHandler.getPointStart();
		Point punktZiel  = AuskunftResponseHandler.getPointZiel();

		((TextView) view.findViewById(R.id.tv_Start)).setText(punktStart.getPointText());
		((TextView) view.findViewById(R.id.tv_Ziel)).setText(punktZiel.getPointText());

		view.findViewById(R.id.start_ziel).setOnClickListener(this);

		view.findViewById(R.id.btn_frueher).setOnClickListener(this);
		view.findViewById(R.id.btn_spaeter).setOnClickListener(this);

		resultList = (ListView) view.findViewById(R.id.lv_vba_result);
		favoriteButton = (ImageButton) view.findViewById(R.id.btn_als_favorit);

		// Connections already held by the handler are rendered directly, without a new download.
		if(AuskunftResponseHandler.getVerbindungen().size() == 0){
			requestSearch();
		}else{
			onDataAvailable("generic.AuskunftProzess");
		}

		// Favourites are offered only for ordinary searches. The icon starts yellow when the
		// current search is already stored; otherwise it keeps the layout's default.
		if (0 == passengerCount)
		{
			favoriteButton.setVisibility(View.VISIBLE);
			Favorite favorit = AuskunftResponseHandler.createFavorit();
			DBHandler db = DBHandler.getInstance(getActivity());
			if(db.isFavoritStored(favorit)){
				favoriteButton.setImageResource(R.drawable.ic_fav_yellow);
			}
		}
		else
		{
			favoriteButton.setVisibility(View.GONE);
		}
	}

	private void switch2Next()
	{
		final Context appContext = ObjServer.getAppContext();
		final EjcTarifServer tarifServer = EjcTarifServer.getInstance(appContext);
		// Uses the first VBAConfig from the tariff server's list.
		final VBAConfig vbaConfig = tarifServer.getVbaConfigs()[0];
		final Fragment fragment = VBAVerbindungFragment.newInstance(vbaConfig);
		// copy arguments from previous screens
		final Bundle args = ObjTicketArguments.toBundle(ObjTicketArguments.fromBundle(getArguments()), fragment.getArguments());
		fragment.setArguments(args);
		super.switch2Next(fragment);
	}//switch2Next
	
	/**{@inheritDoc}*/
	@Override
	public String getTAG()
	{
		return "VBAOverview";
	}
	
	/**{@inheritDoc}*/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.main_menu_cfg, menu);
	}

	@Override
	public FragmentBase reset()
	{
		// Only the row list is cleared; connections, points and the ticket held elsewhere are
		// untouched. The current adapter keeps its reference to the old list until finalizeList
		// runs again.
		searchResults = new ArrayList<HashMap<String, Object>>();
		return this;
	}
}
