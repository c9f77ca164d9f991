/*
 * Shows, as a list, the routes returned by a price-level query and lets the user pick one to fill
 * the shared ticket held by ObjServer. After the activity is created it reads the active
 * organisation id from shared preferences, builds query parameters from the ticket and starts a
 * DownloadTask under the key "generic.PreisstufenAuskunftProzess". onDataAvailable handles that
 * same key and turns AuskunftResponseHandler.getRouten() into title/icon rows. A click writes the
 * chosen route into the ticket and moves on, or, when that write returns false, keeps the route in
 * pendingRoute while ApplicationStateManager switches organisation, and onHtdRegionChanged
 * finishes the write.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.Route;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.obj.AuskunftAnfrageParams;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectErmitteln extends FragmentBase implements
		AdapterView.OnItemClickListener, DownloadThreadListener,
		IHtdRegionChangedListener {
	private static final String TAG = "SelectErmitteln";
	public ListView listView = null;
	/**
	 * Rows for the SimpleAdapter; each map holds a "title" string and an "icon" drawable id, in
	 * the same order as AuskunftResponseHandler.getRouten(), so a row position is also a route
	 * index in onItemClick.
	 */
	public ArrayList<HashMap<String, Object>> m_myList = new ArrayList<HashMap<String, Object>>();
	public Dialog progressDialog6;
	/**
	 * -1 means not yet known; buildParams fills it once from the ticket properties and reuses it
	 * on later calls.
	 */
	public int needFromTo = -1;
	/**
	 * Only ever switched to false, in buildParams, when the ticket has no price level set; from
	 * then on this fragment sends -1 as the level.
	 */
	public boolean usePreisStufe = true;
	public int orgId;
	/**
	 * Route kept while an organisation switch runs, so onHtdRegionChanged can apply it afterwards.
	 */
	public Route pendingRoute;

	/**
	 * Binds m_myList to listView through a new adapter and sets the header from the tariff title
	 * for the first match in m_param[0]; with a null context nothing happens. listView must
	 * already exist, so this only works after onCreateView.
	 */
	public final void refreshList(Context context) {

		if (context != null) {
			SimpleAdapter adapter = new SimpleAdapter(context, m_myList,
					R.layout.menu_row_2_lines, new String[] { "title", "icon" },
					new int[] { R.id.txt_title, R.id.img_user });
			listView.setAdapter(adapter);

			String strTitle = EjcTarifServer
					.getInstance(context)
					.getTitle(
							EjcGlobal.getFirstMatch(ObjServer.getTicket().m_param[0]),
							1);
			updateHeader(strTitle);
		}
	}



	public final AuskunftAnfrageParams buildParams() {
		EjcTarifServer tarifServer = EjcTarifServer.getInstance(getActivity());
		EjcTicketProp mainTicketProperties = tarifServer.getTicketProp(0, 0);

		ObjTicketArguments ticketArguments = ObjTicketArguments.fromBundle(getArguments());
		// Restores the shared ticket from the fragment arguments first, so the fields read below
		// reflect the ticket this screen was opened with.
		ObjServer.getTicket().fromSave(ticketArguments.getCurrTicket());
		ObjTicket currentTicket = ObjServer.getTicket();
		EjcTicketProp ticketProperties = EjcTarifServer.getInstance(getActivity()).getTicketProp(1, EjcGlobal.getLog2(currentTicket.m_param[1]));


		int nTarifspace = mainTicketProperties.nTarifspace;

		AuskunftAnfrageParams params = new AuskunftAnfrageParams();
		params.setOrgId(orgId);
		params.setOrgPv( nTarifspace);

		if (needFromTo == -1) {
			needFromTo = ticketProperties.needsFromTo();
		}

		params.setNeedFromTo(needFromTo);
		params.setStartTyp(4);
		params.setZielTyp(4);
		params.setStartOrt(currentTicket.strParam[7]);
		params.setStartHst(currentTicket.m_strStartHst);
		params.setZielOrt(currentTicket.strParam[8]);
		params.setZielHst(currentTicket.m_strZielHst);
		params.setAuskunftTyp(2);
		// The level is the getLog2 result for m_param[1] plus one, e.g. 3 gives level 4; without
		// set[1] the level is -1 and usePreisStufe is cleared for good.
		if (currentTicket.set[1] && usePreisStufe) {
			params.setPreisStufe(EjcGlobal.getLog2(currentTicket.m_param[1]) + 1);
		} else {
			usePreisStufe = false;
			params.setPreisStufe(-1);
		}
		return params;
	}

	public final void requestPreisstufen(AuskunftAnfrageParams params) {
		AsyncTask<String, Integer, Void> task = new DownloadTask(
				this, "generic.PreisstufenAuskunftProzess");

		// Kept in progressDialog6 so hideProgress can dismiss it.
		progressDialog6 = HtdDialog.Progress.showDefault(getContext());
		task.execute(AuskunftResponseHandler.composePSARequest(params),
				null, null);
	}

	@Override
	public void hideProgress() {
		// Nulling the field makes a second call a no-op.
		if (progressDialog6 != null) {

			progressDialog6.dismiss();
			progressDialog6 = null;
		}
	}

	@Override
	public FragmentBase reset() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// -1 is the fallback when no active organisation is stored; the id goes into the query and
		// into the organisation switch on click.
		orgId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
		AuskunftAnfrageParams params = buildParams();
		requestPreisstufen(params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Logger.i(TAG, "onCreateView()");
		View v=inflater.inflate(R.layout.frag_list, container, false);
		listView = (ListView) v.findViewById(R.id.main_listview);
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onDataAvailable(String strKey) {
		// Only the price-level download key is handled; other keys are ignored.
		if (strKey.compareTo("generic.PreisstufenAuskunftProzess") == 0) {
			String errorMessage = ProcessDataHandler.getErrorMsg();
			// A non-empty error message shows an error dialog and leaves the list unchanged.
			if (TextUtil.isFull(errorMessage)) {
				HtdDialog.Error.show(
						new ErrorData.Builder()
								.context(getActivity())
								.processName(strKey)
								.msg(errorMessage)
								.msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse))
								.build());

			} else {
				Logger.e(TAG, "PSA done!");

				// A fresh list replaces the old one, so repeated results do not pile up.
				m_myList = new ArrayList<HashMap<String, Object>>();

				for (Route route : AuskunftResponseHandler.getRouten()) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("icon",R.drawable.ic_eintrag);
					map.put("title",route.getTitle());
					m_myList.add(map);
				}
				refreshList(getContext());

			}
		}
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void onHtdRegionChanged() {
		// 1. Setze das Ticket
		ObjTicket ticket = ObjServer.getTicket();
		// Applies the route kept by onItemClick once the region change is reported, then moves on
		// as a successful click would.
		ticket.setTicketValuesAndBuy(pendingRoute.getProdParams(), pendingRoute.getPv(), pendingRoute.getVias(), 2);
		switch2Next(ParamSelector.getNextFragment(null, this));
	}

	@Override
	public void onItemClick(AdapterView<?> a_parentView, View a_selectedView,
			int a_position, long a_id) {
		Logger.e(TAG, AuskunftResponseHandler.getRouten().get(a_position).getTitle());
		Route route = AuskunftResponseHandler.getRouten().get(a_position);
		ObjTicket ticket = ObjServer.getTicket();
		// On false the route is parked in pendingRoute and ApplicationStateManager switches to
		// orgId with the route's pv, with this fragment as listener; on true the flow goes
		// straight to the next fragment.
		boolean b = ticket.setTicketValuesAndBuy(route.getProdParams(), route.getPv(), route.getVias(), 2);
		if (!b) {
			pendingRoute = route;
			ApplicationStateManager manager = new ApplicationStateManager(getActivity(), this);
			manager.switchToOrg(orgId, route.getPv());

		} else {
			switch2Next(ParamSelector.getNextFragment(null, this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.v("SelectErmitteln", "onResume");

		// Argumente aufbereiten und ins Ticket schreiben
		Bundle arguments = getArguments();
		if (arguments != null) {
			ObjTicketArguments ticketArguments = ObjTicketArguments
					.fromBundle(arguments);
			// Restores only when the arguments carry a non-empty saved ticket.
			if (!TextUtil.isEmpty(ticketArguments.getCurrTicket())) {
				ObjServer.getTicket().fromSave(ticketArguments);
			}
		}
		// Before any result arrives m_myList is empty, so this shows an empty list with the
		// header.
		refreshList(getContext());
	}
}
