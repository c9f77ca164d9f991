/*
 * Supplies an external caller with topseller titles for one KVP, optionally narrowed by a geo
 * coordinate. execute switches to the connector's organisation. Once the region change is
 * reported, a coordinate with two or three values starts a GIS query download, while any other
 * coordinate returns every topseller at once. When the download reports data, topsellers whose
 * filters match a returned GIS object are put into the connector, which goes back through the
 * hidden activity with result 1, or result 2 on error.
 */
package de.norlalin.htd.android.lib.external;

import android.app.Dialog;

import de.norlalin.htd.android.lib.HTDHiddenActivity;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.obj.TopsellerListItem;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.GisObject;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.HashMap;
import java.util.List;

public class ExternalTopseller implements DownloadThreadListener, IHtdRegionChangedListener {

	public static final String TAG = ExternalTopseller.class.getSimpleName();

	public HTDHiddenActivity activity = null;
	public ExternalConnector connector = null;
	public int kvpId = 0;
	/**
	 * Read from the connector once in the constructor; index 0 is used as latitude and index 1 as
	 * longitude, and a third value is ignored.
	 */
	public double[] geoCoordinate = null;

	public Dialog progressDialog;

	public ExternalTopseller(HTDHiddenActivity context, ExternalConnector connector) {
		this.kvpId = connector.getInitialKvp();
		this.geoCoordinate = connector.getGeoCoordinate();
		this.activity = context;
		this.connector = connector;
	}

	public void execute() {
		Logger.v(TAG, "Switch to Org: " + this.kvpId);
		ApplicationStateManager asm = new ApplicationStateManager(this.activity, this);
		asm.switchToOrg(this.kvpId);
	}

	@Override
	public void hideProgress() {
	    if (progressDialog != null) {
	        progressDialog.dismiss();
        }
	}

	@Override
	public void onDataAvailable(String data) {
		Logger.v(TAG, "finishForResult!");

		// The data argument is not read; the error state and GIS objects come from
		// ProcessDataHandler.
		if (TextUtil.isFull(ProcessDataHandler.getErrorMsg()) == false) {
			List<GisObject> gisObjects = ProcessDataHandler.getGisObjects();

			EjcTarifServer tarifServer = ObjServer.getTarifServer(this.activity);
			HashMap<Integer, String> topsellers = new HashMap<Integer, String>();

			// Topseller übernehmen, deren Gebiets- und Qualitätsfilter zu einem GIS-Objekt passen
			for (TopsellerListItem topseller : tarifServer.getTopsellerItemList()) {
				for (GisObject gisObject : gisObjects) {
					// Each filter entry must equal exactly one bit: an area value of 3 requires
					// filter[1] == 1L << 2 == 4.
					if (topseller.getFilter()[1] == (1L << (gisObject.getAreaValue() - 1))
							&& topseller.getFilter()[5] == (1L << (gisObject.getQualityValue() - 1))) {
						Logger.i(TAG, "addTopseller: " + topseller.getTitle());
						// Map keys are the topseller id plus one, so id 0 becomes key 1. A
						// topseller matching several GIS objects is stored once, because its key
						// repeats.
						topsellers.put(topseller.getId() + 1, topseller.getTitle());
					}
				}
			}
			this.connector.setResult(1);
			this.connector.setTopsellers(topsellers);
		} else {
			this.connector.setResult(2);
		}

		activity.finishForResult(this.connector);
	}

	@Override
	public void onProgress(String progress) {
		// The shown dialog is kept so hideProgress can dismiss it.
		progressDialog = HtdDialog.Progress.showDefault(activity);
	}

	@Override
	public void onHtdRegionChanged() {
		boolean startDownload = false;
		String gisQueryTopSeller = null;
		// Null, or fewer than two or more than three values, skips the GIS lookup and returns
		// every topseller with result 1 immediately.
		if (geoCoordinate == null || geoCoordinate.length < 2 || geoCoordinate.length > 3) {

			this.connector.setResult(1);

			EjcTarifServer tarifServer = ObjServer.getTarifServer(this.activity);
			HashMap<Integer, String> topsellers = new HashMap<Integer, String>();
			for (TopsellerListItem topseller : tarifServer.getTopsellerItemList()) {
				topsellers.put(topseller.getId() + 1, topseller.getTitle());
			}

			this.connector.setTopsellers(topsellers);
			activity.finishForResult(this.connector);
		} else {
			ProcessDataHandler.getErrorMsg();

			startDownload = true;
			gisQueryTopSeller = "<gisQueryTopSeller kvpId=\"$KVP$\" pv=\"$PV$\" ver=\"3.0.1\" lat=\"$LATITUDE$\" lon=\"$LONGITUDE$\"></gisQueryTopSeller>";
			gisQueryTopSeller = gisQueryTopSeller.replace("$KVP$", String.valueOf(kvpId));
			gisQueryTopSeller = gisQueryTopSeller.replace("$PV$", String.valueOf(AuskunftResponseHandler.getPV()));
			gisQueryTopSeller = gisQueryTopSeller.replace("$LATITUDE$", String.valueOf(geoCoordinate[0]));
			gisQueryTopSeller = gisQueryTopSeller.replace("$LONGITUDE$", String.valueOf(geoCoordinate[1]));
		}
		if (startDownload) {
			// This object is passed as the listener for the download's callbacks.
			new DownloadTask(this, "generic.GisServiceProcess").execute(gisQueryTopSeller, null, null);
		}

	}

}
