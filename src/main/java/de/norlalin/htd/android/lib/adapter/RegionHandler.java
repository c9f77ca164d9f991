package de.norlalin.htd.android.lib.adapter;

import android.app.Activity;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.Region;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.TextUtil;

import org.w3c.dom.Node;

/**
 * Task to load region details and mark the region as active.
 */
public class RegionHandler extends DataAccessTask<String, Node>{
	
	// delegate to handle results of the calls in UI thread.
	public DataAccessListener<Region> listener = null;
	public Region region = null;
	public long m_orgId = 0;
	public boolean m_callBackCalled = false;
	public Activity m_act = null;
	public CachingBehaviour m_behaviour = CachingBehaviour.DECIDE_AUTOMATICALLY;
	
	/**
	 * Constructs and instance of RegionHandler with specified parameters
	 * 
	 * @param listener is the callback delegate to receive results on this region.
	 * @param act is the calling Activity.
	 * @param orgId is the Integer for the organization for which the data needs to be retrieved.
	 * @param cachingBehaviour is a parameter that defines behavior on caching of data.
	 */
	public RegionHandler(
			DataAccessListener<Region> listener, 
			Activity act,
			long orgId, 
			CachingBehaviour cachingBehaviour
	) {
		super(act, "", "", true, RegionHandler.class.getSimpleName());
		
		this.listener = listener;
		this.m_orgId = orgId;
		this.m_behaviour = cachingBehaviour;
		this.m_act = act;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public Node doInBackground(String... nothing) {
		// set the region pointer and status.
		try {
			OrgListEntry<Object> testRegion = DBHandler.getInstance(this.m_Ctx).loadCurrentOrg((int)m_orgId);
			// position DAO as active KVP!
			SharedPreferences prefs = EjcGlobal.getSharedPreferences();
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("ACTIVE_KVP", (int)m_orgId);
			edit.commit();
			region = testRegion;
		} catch (Exception e) {
			m_strError = m_Ctx.getString(R.string.htapi_err_technical) + ": illegal Org ID";
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(Node response) {
		super.onPostExecute(response);
		if (TextUtil.isFull(m_strError)){
			listener.onError(m_ID, m_strError);
		} else {
			listener.onDataAvailable(m_ID, region);
		}
	}

}
