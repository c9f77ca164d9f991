/*
 * Background task that fetches one kind of region data (logo, ticket templates, tariff data or
 * style info) for an organization and stores it on the device. The constructor fixes the object
 * type and caching behaviour. doInBackground asks hasCachedFile whether a stored copy exists and,
 * unless fresh data is demanded, skips the request when one does. Otherwise it builds a small XML
 * request, sends it through the superclass and hands the response node to saveLogo, saveTemplates,
 * the database or ProcessDataHandler. Errors collect in m_strError, and onPostExecute turns that
 * into exactly one listener call: onError, or onDataAvailable with true.
 */
package de.norlalin.htd.android.lib.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.StyleInfo;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.StyleInfoTable;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.io.File;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.BlobDecoder;

/***
 * This process downloads region specific data like Logo/Styling data etc.
 */
@Deprecated
public class RegionDataDownloadHandler extends DataAccessTask<String, Node> {
	
	/***
	 * Types of objects that can be downloaded.
	 */
	public static enum DownloadObject {
        LOGO, TEMPLATE, TARIFF_DATA, STYLEINFO
	};

	// delegate to handle results of the calls in UI thread.
	public DataAccessListener<Boolean> listener = null;
	public long m_orgId = 0;
	/**
	 * Any value other than GET_FRESH_DATA lets a cached copy stand in for a download;
	 * hasCachedFile decides what counts as cached for each type.
	 */
	public CachingBehaviour m_behaviour = CachingBehaviour.USE_CACHED_DATA;
	public DownloadObject m_type;
	public Activity activity = null;
	
	/**
	 * @param listener delegate to call when response processing is completed.
	 * @param ctx the Activity context.
	 * @param orgID organization identifier of the application.
	 * @param cachingBehaviour parameter for caching behaviour on the request.
	 * @param obj the type of object to download.
	 */
	public RegionDataDownloadHandler(
			DataAccessListener<Boolean> listener, 
			Activity ctx,
			long orgID,
			CachingBehaviour cachingBehaviour,
			DownloadObject obj
	) {
		// Only the application context goes to the superclass, while the Activity itself is kept
		// in activity because the LOGO case needs its window manager to read the screen density.
		super(
			ctx.getApplicationContext(),  
			"generic.DownloadProzess",
			"download", 
			true,
			RegionDataDownloadHandler.class.getSimpleName()
		);
		activity = null;
		m_orgId = orgID;
		this.listener = listener;
		this.m_behaviour = cachingBehaviour;
		m_type = obj;
		// Style info uses its own process tag, replacing the "download" tag passed to the
		// superclass constructor.
		if (m_type == DownloadObject.STYLEINFO) {
			m_sProcessTag = "downloadStyleInfo";
		}
		activity = ctx;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public Node doInBackground(String... nothing) {
		
		String xml = "";
		Node n = null;
		// Sent unchanged as the color attribute of the logo request.
		int iSize = 32;
		// The ### placeholder is later replaced by strObjectName, so an empty logo response gives
		// a message ending in "empty logo downloaded from background system.".
		String template = m_Ctx.getString(R.string.htapi_err_technical) + " (" + TAG + ")" + 
				": empty ### downloaded from background system.";
		String strObjectName = "";
		// Stays true unless a cache check clears it; when it ends false no request is made, n
		// stays null and m_strError is untouched, so the listener is told the data is available.
		boolean downloadRequired = true;
		
		switch(m_type){
		case LOGO:
			// avoids duplicate download
			if (m_behaviour != CachingBehaviour.GET_FRESH_DATA) {
				downloadRequired = !hasCachedFile();
			}
			if (downloadRequired) {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				//set an appropriate logoHeight
				int iWidth = 240;
				int iHeight = 64;
				int iDensity = metrics.densityDpi;
				// Only low, medium and high densities get their own sizes; any other density keeps
				// the 240 by 64 default. For example DENSITY_MEDIUM sends width 120 and height 32.
				switch (iDensity){
				case DisplayMetrics.DENSITY_LOW:
					iWidth = 90;
					iHeight = 24;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					iWidth = 120;
					iHeight = 32;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					iWidth = 180;
					iHeight = 48;
					break;
				}
				xml = "<downloadLogo width=\"" + iWidth + "\" height=\"" + iHeight + 
						"\" color=\"" + iSize + "\" kvpId=\"" + m_orgId + "\"/>";
				strObjectName = "logo";
			} 
			break;
		case TEMPLATE:
			// avoids duplicate download
			if (m_behaviour != CachingBehaviour.GET_FRESH_DATA) {
				downloadRequired = !hasCachedFile();
			}
			if (downloadRequired) {
				xml = "<downloadTemplate kvpId=\"" + m_orgId + "\" orgId=\"" + m_orgId + "\"/>";
				strObjectName = "ticket template";
			}
			break;
		case TARIFF_DATA:
			// hasCachedFile has no TARIFF_DATA case and returns false for it, so tariff data is
			// downloaded on every run whatever the caching behaviour.
			if (m_behaviour != CachingBehaviour.GET_FRESH_DATA) {
				downloadRequired = !hasCachedFile();
			}
			if (downloadRequired) {
				xml = "<downloadTarife kvpId=\"" + m_orgId + "\"/>";
				strObjectName = "tariff data";
			}
			break;
		case STYLEINFO:
			// avoids duplicate download
			if (m_behaviour != CachingBehaviour.GET_FRESH_DATA) {
				// hasCachedFile always answers true for STYLEINFO after loading the organization's
				// styling from the database, so a download only happens with GET_FRESH_DATA.
				downloadRequired = !hasCachedFile();
			}
			if (downloadRequired) {
				xml = "<downloadStyleInfo kvpId=\"" + m_orgId + "\" orgId=\"" + m_orgId + "\"/>";
				strObjectName = "style info";
			}
			break;
		}
		if (downloadRequired) {
			StringBuilder sbRequest = new StringBuilder();
			
			sbRequest.append(xml);
			// call doInBackground implementation in super class
			n = super.doInBackground(sbRequest.toString(), null, null, null);
			// An error set by the superclass call takes precedence; only a call without error that
			// returns a null node is reported as an empty download.
			if (TextUtil.isEmpty(m_strError)) {
				if (n == null) {
					m_strError = template.replace("###", strObjectName);
				} else {
					switch (m_type) {
					case LOGO:
						// saveLogo also returns true when the response holds no blob text, so an
						// empty blob is not reported as a save failure.
						if (!saveLogo(n)) {
							m_strError = m_Ctx.getString(R.string.htapi_err_technical) + " (" + TAG + "): could not save " + strObjectName + ".";
						}
						break;
					case TEMPLATE:
						if (!saveTemplates(n)) {
							m_strError = m_Ctx.getString(R.string.htapi_err_technical) + " (" + TAG + "): could not save " + strObjectName + ".";
						}
						break;
					case STYLEINFO:
						// The parsed table is saved for this organization first, and
						// StyleServer.reset runs only after that save.
						StyleInfoTable table = new StyleInfoTable();
						table.createFromNode(n);
						DBHandler.getInstance(m_Ctx).saveStylingInfo(((int) m_orgId), table);
						StyleServer.reset(m_Ctx);
						break;
					case TARIFF_DATA:
						// This case sets no error of its own; the outcome of storing the tariff
						// data is not looked at here.
						ProcessDataHandler.storeTarif(n, (int) m_orgId);
					}
				}
			}
		}
		return n;
	}

	/**
	 * Returns the text of the last child named blob, or an empty string when there is none or the
	 * list is empty.
	 */
	public static String getBlobText(NodeList nodes) {
		String result = "";
		for (int i = 0 ; i < nodes.getLength() ; i++){
			Node node = nodes.item(i);
			if (node.getNodeName().compareTo("blob") == 0) {
				result = node.getTextContent();
			}
		}
		return result;
	}
	
	public final boolean hasCachedFile() {
		boolean result = false;
		File[] files = m_Ctx.getFilesDir().listFiles();
		switch (m_type) {
		case LOGO:
			//iterate through files to find logo file.
			for (File file : files) {
				String name = file.getName();
				// File names are lowercased with the current configuration locale before
				// comparison, so a stored name with upper-case letters still matches the lowercase
				// pattern.
				name = name.toLowerCase(m_Ctx.getResources().getConfiguration().locale);
				// The pattern uses the same leadingZeroString call that saveLogo uses for the file
				// it writes, which keeps the cache check and the save in agreement.
				if (name.equals("logo_" + EjcGlobal.leadingZeroString((int) m_orgId, 5) + ".png")){
					result = true;
				}
			}
			break;
		case TEMPLATE:
			//iterate through files to find any of the templates for the organization.
			for (File file : files) {
				String name = file.getName();
				name = name.toLowerCase(m_Ctx.getResources().getConfiguration().locale);
				// Any file with this organization's prefix counts, so a single saved template is
				// enough to skip downloading all of them.
				if (name.startsWith("template_" + EjcGlobal.leadingZeroString((int) m_orgId, 5) + "_")){
					result = true;
				}
			}
			break;
		case STYLEINFO:
			// assuming that the DB will be always have styling info cached.
			DBHandler.getInstance(m_Ctx).initFromDB((int) this.m_orgId );
			new StyleInfo();
			result = true;
			break;
		default: result = false;
			break;
		}
		return result;
	}
	
	/**
	 * Writes the decoded blob to the fixed per-organization logo file name and returns the write
	 * result, or returns true without writing when the blob is empty.
	 */
	public final boolean saveLogo(Node node) {
		boolean result = true;
		String blob = RegionDataDownloadHandler.getBlobText(node.getChildNodes());
		if (blob.length() > 0) {	
			//create a standard filename for logo.
			String filename = "logo_" + EjcGlobal.leadingZeroString((int) m_orgId, 5) + ".png";
			byte[] image = BlobDecoder.decode(blob);
			result = FileUtil.writeToFile(m_Ctx, filename, image);
		}
		return result;
	}
	
	/**
	 * Each template child needs pv and kvp attributes and a first child node holding the encoded
	 * text; the file name puts kvp before pv, both passed through leadingZeroString, and ends in
	 * .html.
	 */
	public final boolean saveTemplates(Node node) {
		NodeList listNodeChildren = node.getChildNodes();
		String pvIded = "0";
		String kvpIded = "0";
		String sTemplate = "";
		String s = "";
		String filename = "";
		boolean result = true;
		for (int i = 0 ; i < listNodeChildren.getLength() ; i++){
			Node child = listNodeChildren.item(i);
			if (child.getNodeName().compareTo("template") == 0) {
				 pvIded = child.getAttributes().getNamedItem("pv").getNodeValue();
				 kvpIded = child.getAttributes().getNamedItem("kvp").getNodeValue();
				 sTemplate = child.getChildNodes().item(0).getNodeValue();
				 // save the template file here.
				 s = kvpIded;
				 filename = "template_" + EjcGlobal.leadingZeroString(s, 5) + "_";
				 s = (pvIded);
				 filename += EjcGlobal.leadingZeroString(s, 5) + ".html";
				 byte[] image = BlobDecoder.decode(sTemplate);
				 // The write runs before the AND, so a failure does not stop the remaining
				 // templates from being written, while result stays false once any write fails.
				 result = FileUtil.writeToFile(this.m_Ctx, filename, image) && result;
			}
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(Node response) {
		// Exactly one listener call follows, chosen only by whether m_strError holds text.
		super.onPostExecute(response);
		if (TextUtil.isFull(m_strError)){
			listener.onError(m_ID, m_strError);
		} else {
			listener.onDataAvailable(m_ID, true);
		}
		
	}
}
