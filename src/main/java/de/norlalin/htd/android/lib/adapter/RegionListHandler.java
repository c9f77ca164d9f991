/*
 * Background task that returns a list of regions to its listener, from the local database when
 * allowed and otherwise from the backend. doInBackground tries the cache only for a plain request
 * with no search text, no location and no demand for fresh data. If that yields nothing, it sends
 * a request built by buildRequest and stores the received organisations in the database.
 * onPostExecute reports either m_strError or the collected regions.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.location.Location;

import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.Region;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.location.LocationXml;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.region.ListOrganisation;
import de.norlalin.htd.android.lib.xml.region.RequestListOrganisations;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Node;

public class RegionListHandler extends DataAccessTask<String, Node>{
	
	public DataAccessListener<Collection<Region>> listener = null;
	
	public String search = "";
	public LocationXml location = null;
	public CachingBehaviour cachingBehaviour = CachingBehaviour.DECIDE_AUTOMATICALLY;
	
    /* Aggregates any region data received in response processing */ 
	public Collection<Region> regions = null;
	
	public RegionListHandler(
			DataAccessListener<Collection<Region>> listener, 
			Context ctx,
			Location l,
			String search, 
			CachingBehaviour cachingBehaviour
	) {
		super(ctx, "generic.ListOrganisationProzess", "listOrganisation", true);

		// A null Location stays null, which is one of the conditions for reading from the cache.
		this.location = l != null ? new LocationXml(l) : null;
		this.search = search;
		this.cachingBehaviour = cachingBehaviour;
		this.listener = listener;
	}
	
	public final RequestListOrganisations buildRequest() {
		// An empty search string is passed to the builder as null rather than as an empty value.
		String s = TextUtil.isEmpty(search) ? null : search;
		return new RequestListOrganisations.Builder()
			.gps(location)
			.search(s)
			.build();
	}

	@Override
	public Node doInBackground(String... params) {
		// Reset on every run, so results from an earlier execution never carry over.
		regions = new Vector<Region>();
		Node response = null;
		
		if (
				CachingBehaviour.GET_FRESH_DATA != cachingBehaviour 
				&& !TextUtil.isFull(search) 
				&& location == null
		){
			// check if cached region data is available, and place in result
			for (OrgListEntry entry : DBHandler.getInstance(m_Ctx).getOrgListFromDB()) {
				// Only cached entries get the active flag; regions received from the backend are
				// added as delivered.
				if (entry.getOrgId() == getActiveKvp()){
					entry.setIsActive(true);
				}
				regions.add(entry);
			}
		}
		if (
				regions == null 
				|| regions.size() == 0
		) {
			// Also reached when the cache was allowed but held no entries.
			String request = buildRequest().toString();
			response = super.doInBackground(request, null, "", "");
			if (!TextUtil.isFull(m_strError)){
				if (response != null) {
					ListOrganisation organisations = 
							XmlUtil.getObjectFromNode(
									ListOrganisation.class, response);
					//Response could be null.
					if (organisations != null && organisations.getOrganisationList() != null) {
						regions.addAll(organisations.getOrganisationList());
						DBHandler.getInstance(m_Ctx).updateTMs(organisations.getOrganisationList());
					}
				}
			}
		}
		return response;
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
			listener.onDataAvailable(m_ID, regions);
		}
		
	}

}
