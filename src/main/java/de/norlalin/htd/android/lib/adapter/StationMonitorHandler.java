/*
 * Background task that requests the departures or arrivals at one station and returns them as
 * StationData. doInBackground checks the point, reads the PV and the single-field setting from the
 * first station-monitor configuration, sets them on AuskunftResponseHandler, composes the request
 * through it, sends it via the superclass and lets the same handler parse the reply. The parsed
 * start points are also stored as inquiry records for the active KVP. onPostExecute passes either
 * m_strError or m_result to the listener.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.PointData;
import de.norlalin.htd.android.lib.client.dao.StationData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.AuskunftAnfrage;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ComposeAuskunftRequestParams;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;

import org.w3c.dom.Node;

public class StationMonitorHandler extends DataAccessTask<String, Node>{

	public DataAccessListener<StationData> m_listener;
	public PointData m_point;
	public boolean m_isArrival;
	public Calendar m_cal;
	public CachingBehaviour m_behaviour = null;
	public int m_noc = 0; // number of connections
	public boolean m_usePreferences = true;
	public StationData m_result = null;
	
	public StationMonitorHandler(
			DataAccessListener<StationData> listener, 
			Context ctx,
			PointData p, 
			boolean isArrival, 
			Calendar c, 
			CachingBehaviour behaviour,
			int noc,
			boolean usePreferences) {
		super(ctx, "generic.HaltestellenMonitorProzess", "hstmonProzessResponse", true, 
				StationMonitorHandler.class.getSimpleName() );
		m_listener = listener;
		m_point = p;
		m_isArrival = isArrival;
		// A null Calendar means the request is made for the current time.
		if (c == null) {
			c = Calendar.getInstance();
		}
		m_cal = c;
		m_behaviour = behaviour;
		m_noc = noc;
		m_usePreferences = usePreferences;
	}

	@Override
	public Node doInBackground(String... nothing) {
		if (!m_point.isValidForConnectionRequest()){
			m_strError = m_Ctx.getString(R.string.htapi_err_technical) + ": starting point PointData is invalid";
		}
		if (! TextUtil.isFull(m_strError)) {
			Node node = null;
			StringBuilder request = new StringBuilder();

			// Only the first configuration entry is read, here and for isEinfeld below.
			int pv = EjcTarifServer.getInstance(m_Ctx).getHstMonConfigs()[0].getPv();
			// AuskunftResponseHandler is used through static calls, and they keep this order: KVP
			// and PV are set before the request is composed, and buildHSMResult runs before
			// getPointStartList and getAbfahrtenAnkuenfte are read.
			AuskunftResponseHandler.setKVP();
			AuskunftResponseHandler.setPV(pv);

			Point point = new Point(m_point);
			point.setPV(pv);
			boolean isEinfeld = EjcTarifServer.getInstance(m_Ctx).getHstMonConfigs()[0].isEinfeldEingabe();
			request.append(AuskunftResponseHandler.composeAuskunftRequest(
					new ComposeAuskunftRequestParams.Builder()
							.rqp("hsm")
							.start(point)
							.isArrival(m_isArrival)
							.dateTime(m_cal)
							.startOderZiel(1)
							.isEinfeld(isEinfeld)
							.build()
			));
			
			node = super.doInBackground(request.toString(), null, null, null);
			if (TextUtil.isEmpty(m_strError)) {
				// A null node with no error from the superclass is reported as "no result".
				if (node == null) {
					m_strError = m_Ctx.getString(R.string.htapi_err_technical) + ": no result";
				} else {
					AuskunftResponseHandler.buildHSMResult(node);
					m_result = new StationData(
							AuskunftResponseHandler.getPointStartList(),
							AuskunftResponseHandler.getAbfahrtenAnkuenfte()
					);
					// store PointData result for stationdata into respective tables
					for (Point p : AuskunftResponseHandler.getPointStartList()) {
						// Points of type 3 are stored in the form returned by gpsRemoved instead
						// of as received.
						if (p.getTyp() == 3) {
							p = p.gpsRemoved();
						}
		
						int activeKvp = CommonDataServer.getInstance().getActiveKVP(m_Ctx);
                               // Each start point becomes one stored record, its text placed
                               // inside the start element of a fixed template.
                               String s = "<aa><start>###start###</start><ankunft>false</ankunft></aa>".replace("###start###", p.toString());
                               DBHandler.getInstance(m_Ctx).storeAuskunftAnfrage(new AuskunftAnfrage(activeKvp, 4, s));
					}
				}
			}
			return node;
		} else {
			return null;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(Node response) {
		super.onPostExecute(response);
		if (TextUtil.isFull(m_strError)){
			m_listener.onError(m_ID, m_strError);
		} else {
			m_listener.onDataAvailable(m_ID, m_result);
		}
	}
}
