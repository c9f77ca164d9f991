/*
 * Shows a please-wait screen and, as a DownloadThreadListener, acts when a background process
 * reports its data. onDataAvailable first asks ProcessDataHandler for an error message and, if
 * there is one, shows it and returns to MainMenuFragment. Otherwise it branches on the process
 * name. Both Auskunft processes select the first connection and move on to the fragment chosen by
 * AuskunftResponseHandler. The GIS process matches topseller filters against the returned GIS
 * objects and finishes the activity with the updated ExternalConnector as its result.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.obj.TopsellerListItem;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.GisObject;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.HashMap;
import java.util.List;

public class WaitingFragment extends FragmentBase implements DownloadThreadListener {

	public ExternalConnector externalConnector;

	public WaitingFragment(ExternalConnector externalConnector){
		this.externalConnector = externalConnector;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.frag_waiting, container, false);
		TextView textView = (TextView) view.findViewById(R.id.htd_frag_waiting_text);
		textView.setText(getString(R.string.msg_BitteWarten));

		return view;
	}

	@Override
	public FragmentBase reset() {
		return null;
	}

	@Override
	public void onDataAvailable(String processName) {
		Logger.i(getTAG(), "onDataAvailable");

		// The error check comes first, so any process with an error message ends in the error
		// dialog, whatever its name.
		String errMsg = ProcessDataHandler.getErrorMsg();

		if (TextUtil.isFull(errMsg)) {
			ErrorData errData = new ErrorData.Builder()
					.context(getActivity())
					.processName(processName)
					.msg(errMsg)
					.msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
					.build();
			HtdDialog.Error.show(errData);
			// The dialog is shown in any case; navigation happens only while the fragment is still
			// attached.
			if(getActivity() != null){
				switch2Next(new MainMenuFragment(), true);
			}
		} else if (processName.compareTo("ext.AuskunftsAnfrageProzess") == 0 ) {
			// Verbindung wählen
			AuskunftResponseHandler.setSelectedVerbindung(0);
			// nächsten Fragment besorgen / positiv?
			FragmentBase frag = AuskunftResponseHandler.getNextBuyTicketFragment(true,
					(getArguments() != null) ? ObjTicketArguments.fromBundle(getArguments()) : null);
			// Skipped when the fragment is no longer attached, leaving the waiting screen as it
			// is.
			if (getActivity() != null)
				switch2Next(frag, true);
		} else if (processName.compareTo("generic.AuskunftProzess") == 0) {
			// Verbindung wählen
			AuskunftResponseHandler.setSelectedVerbindung(0);
			// nächsten Fragment besorgen / positiv?
			FragmentBase frag = AuskunftResponseHandler.getNextBuyTicketFragment(true,
					(getArguments() != null) ? ObjTicketArguments.fromBundle(getArguments()) : null);
			if (getActivity() != null)
				switch2Next(frag, true);
		} else if (processName.compareTo("generic.GisServiceProcess") == 0) {
			if (getActivity() != null){
				List<GisObject> gisObjects = ProcessDataHandler.getGisObjects();
				EjcTarifServer server = ObjServer.getTarifServer(getActivity());
				HashMap<Integer, String> topsellerItems = new HashMap<Integer, String>();

				for (TopsellerListItem topsellerItem : server.getTopsellerItemList()){
					for (GisObject gisItem : gisObjects){
						// Bit (area - 1) of filter[1] and bit (quality - 1) of filter[5] must both
						// be set. For example, area 3 tests bit 2 (value 4), so filter[1] = 5,
						// with bits 0 and 2, matches.
						if((topsellerItem.getFilter()[1] & (1L << (int) (gisItem.getAreaValue() - 1))) != 0 && (topsellerItem.getFilter()[5] & (1L << (int) (gisItem.getQualityValue() - 1))) != 0) {
							Logger.i(getTAG(), "addTopseller: " + topsellerItem.getTitle());
							// The key is the id plus one; if several GIS objects match the same
							// topseller, its single entry is written again.
							topsellerItems.put(topsellerItem.getId() + 1, topsellerItem.getTitle());
						}
					}
				}
				externalConnector.setTopsellers(topsellerItems);
				Logger.v(getTAG(), "finishForResult!");
				Intent intent = new Intent();
				intent.putExtra("EXTERNAL_CONNECTOR", externalConnector);
				// The result is set before finish, so the calling activity receives RESULT_OK
				// along with the connector extra.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}
	
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override public String getTAG() {
		return "WaitingFragment";
	}
}
