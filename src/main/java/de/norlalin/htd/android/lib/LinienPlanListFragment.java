/*
 * Lists the network plan documents that the local database holds for the active KVP, refreshes
 * that list from the server, and downloads and opens a plan file in an external viewer. Each
 * server request goes through DownloadProcess with this fragment as listener. onDataAvailable
 * dispatches on pendingRequest: a list answer reloads the rows from the database, and a file
 * answer opens selectedPlan. Both fields are set before a request is sent and are read when the
 * answer arrives. onResume and the update menu entry request the list. A tap opens an available
 * plan or downloads it first, while a long press always downloads it.
 */
package de.norlalin.htd.android.lib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Plan;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Klasse zum Anzeigen der Liniennetzpläne.
 */
public class LinienPlanListFragment extends FragmentBase implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DownloadThreadListener {
	public ArrayList<HashMap<String, Object>> planItems = new ArrayList<HashMap<String, Object>>();
	public ListView listView = null;
	/**
	 * Set by the click handlers before a file is opened or requested; openPlanFile reads it
	 * without a null check.
	 */
	public Plan selectedPlan = null;
	/**
	 * Definiert die art der antwort auf den Request
	 */
	public int pendingRequest = REQUEST_1_LIST;
	/**Aktualisieren der Liste*/
	private static final int REQUEST_1_LIST = 1;
	/**Herunterladen und anzeigen eines Liniennetzplans */
	private static final int REQUEST_2_FILE = 2;

	

	/**
	 * füllt die ArrayList planItems. 
	 * Die ArrayList planItems enthält alle Dokumente.
	 */
	public final void loadPlans() {
		this.planItems = new ArrayList<HashMap<String, Object>>();
        // Yields -1 when no KVP is stored, and that value is passed on unchanged to getDocList.
        int kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
		for (Plan curPlan : DBHandler.getInstance(getActivity()).getDocList(kvp)) {
			// Datum formatieren
			Calendar calArticled = Calendar.getInstance();
			calArticled.setTime(curPlan.getDate());

			String strDate = DateUtil.getGermanTextDateTime(calArticled);

			int iconId = R.drawable.ic_plan;

			HashMap<String, Object> plan = new HashMap<String, Object>();
			plan.put("icon", iconId);
			String title = curPlan.getName();
			// Strips a two-digit sort prefix: "03_Stadt__uebersicht" has '_' at index 2 and "03"
			// parses, so the title becomes "Stadt__uebersicht". If the prefix does not parse, the
			// name is kept as it is.
			if (title.length() > 2 && title.charAt(2) == '_') {
				try {
					Integer.parseInt(title.substring(0, 2));
					title = title.substring(3);
				} catch (NumberFormatException e) {
					//title is good to use
				}
			}
			title = title.replaceAll("__ae", "ä").replaceAll("__oe", "ö").replaceAll("__ue", "ü");
			title = title.replaceAll("__Ae", "Ä").replaceAll("__Oe", "Ö").replaceAll("__Ue", "Ü");
			title = title.replaceAll("__ss", "ß").replaceAll("_", " ").trim();
			plan.put("title", title);
			plan.put("datum", strDate);
			// The Plan itself is kept in the row so the click handlers can recover it by list
			// position.
			plan.put("plan_obj", curPlan);
			this.planItems.add(plan);
		}
	}

	/**
	 * erstellt einen XML request um vom Server die Linienplandaten zu erhalten.
	 */
	public final String buildUpdateRequest() {
		int kvpId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
		// Each list request is built here, so building it also marks the next answer as a list
		// refresh.
		pendingRequest = REQUEST_1_LIST;
		return "<downloadFileList kvpId=\"" + kvpId + "\" fileType=\"*\"/>";
	}

	/**
	 * Startet den passenden Viewer für das Dokument
	 */
	public final void openPlanFile() {
		String planName = selectedPlan.getFileName();
		String mimeType;
		// The check is a plain suffix test without a dot on the lowercased name. Any name not
		// ending in pdf or png is opened as text/html.
		if (planName.toLowerCase(m_Locale).endsWith("pdf"))mimeType = "application/pdf";
		else if (planName.toLowerCase(m_Locale).endsWith("png"))mimeType = "image/png";
		else mimeType = "text/html";
		
		// This intent carries no data and is only used to ask whether some activity handles the
		// MIME type. The real launch happens in startViewerIntent.
		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		target.setType(mimeType);
		
		PackageManager packageManager = this.getActivity().getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities.size() > 0)
		{
			try 
			{
				File plan = FileUtil.getFile(this.getActivity(), planName);
				// If the file is not on disk, nothing is opened and no message is shown.
				if (plan.exists()) 
				{
					// Die Datei wird über eine content:// URL des FileProviders angeboten
					Uri uri = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".htdfileprovider", plan);
					Logger.i("LinienPlanList", "Uri: " + uri.toString());
					startViewerIntent(mimeType, uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.getActivity(), this.getText(R.string.err_kein_pdf_viewer), Toast.LENGTH_LONG)
			.show();
		}
	}
	
	/**
	 * öffnet den entsprechenden Viewer für die übergebenen Mimetypdaten
	 */
	public final void startViewerIntent(String mimeType, Uri uri)
	{
		Intent target = new Intent(Intent.ACTION_VIEW);

		target.setDataAndType(uri, mimeType);
		//FLAG_GRANT_READ ermöglicht dem Empfänger des unter content://... 
		//angebotenen Dokuments (uri) den Lesezugriff darauf.
		target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Checking resolveActivity first avoids an ActivityNotFoundException when no viewer
		// accepts this URI and type.
		if (target.resolveActivity(this.getActivity().getPackageManager()) != null)
		{
			this.getActivity().startActivity(target);
		}		
	}

	public final void refreshList() {
		this.loadPlans();

		// With no rows, the placeholder list from makeEmptyList is shown and m_isEmptyListShown
		// makes the click handlers skip their position lookup. The item click listener is only set
		// for real rows, but the long-click listener is always set.
		if (this.planItems.size() == 0) {
			makeEmptyList();

			m_isEmptyListShown = true;
			SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), m_myListNoEntry,
					R.layout.menu_row_text_only, new String[] { "title" }, new int[] { R.id.txt_title });
			this.listView.setAdapter(adapter);
		} else {
			m_isEmptyListShown = false;
			SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), planItems, R.layout.doc_listitem,
					new String[] { "title", "icon" }, new int[] { R.id.text1, R.id.imageView1 });

			this.listView.setAdapter(adapter);
			this.listView.setOnItemClickListener(this);
		}
		this.listView.setOnItemLongClickListener(this);
		this.updateHeader(this.getString(R.string.menu_Linienplaene));
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);

		View view = inflater.inflate(R.layout.frag_list, container, false);		
		listView = (ListView) view.findViewById(R.id.main_listview);
		return view;
	}

	@Override
	public void onDataAvailable(String pProcess) {
		// Wenn Daten übertragen wurden
		String message = ProcessDataHandler.getErrorMsg();

		// An empty error message means the request succeeded.
		if (message.length() == 0) {
			switch (pendingRequest) {
			case REQUEST_1_LIST:
				this.refreshList();				
				break;
			case REQUEST_2_FILE:
				// Downloade Linienplan und öffne ihn
				openPlanFile();
				break;
			}
		} else {
			HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName(pProcess).msg(message).build());
			// The list is rebuilt from the database even after an error, so the locally stored
			// plans stay visible.
			this.refreshList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentview, View childview, int position, long childid) {
		if (!m_isEmptyListShown) {
			// Ist der Linienplan bereits vorhanden?
			this.selectedPlan = (Plan) this.planItems.get(position).get("plan_obj");
			// An available plan opens at once. Otherwise the file is requested, and
			// onDataAvailable opens it once the REQUEST_2_FILE answer arrives.
			if (selectedPlan.isAvailable()) {
				openPlanFile();
			} else {
				// Linienplan anfordern
				String requestXML = "<downloadFile kvpId=\"" + selectedPlan.getKVP() + "\"";
				requestXML += " fileName=\"" + selectedPlan.getName() + "\"";
				requestXML += " fileType=\"" + selectedPlan.getTyp() + "\" />";
				pendingRequest = REQUEST_2_FILE;
				
				
	 		    
				
				DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
    		    		 .listener(this)
    		    		 .processName("generic.DownloadProzess").body(requestXML).build());	
				
				
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press downloads the plan again even if it is already available. Returning true
		// consumes the press.
		if (!m_isEmptyListShown) {
			// Downloade Linienplan und öffne ihn
			this.selectedPlan = (Plan) this.planItems.get(position).get("plan_obj");
			// Linienplan anfordern
			String requestXML = "<downloadFile kvpId=\"" + this.selectedPlan.getKVP() + "\"";
			requestXML += " fileName=\"" + this.selectedPlan.getName() + "\"";
			requestXML += " fileType=\"" + this.selectedPlan.getTyp() + "\" />";
			
			pendingRequest = REQUEST_2_FILE;
			DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
		    		 .listener(this)
		    		 .processName("generic.DownloadProzess").body(requestXML).build());	
			
			
			return true;
		}
		// On the empty placeholder list, a long press requests the plan list from the server
		// instead.
		DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
	    		 .listener(this)
	    		 .processName("generic.DownloadProzess").body(buildUpdateRequest()).build());	
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu entry is only handled here if the base class did not already consume it.
		boolean retval = super.onOptionsItemSelected(item);

		if (!retval) {
			// Nur verarbeiten, wenn von uns nicht bearbeitet
			int itemId = item.getItemId();
			if (itemId == R.id.menu_item_UpdateList) {
				retval = true;
				
				DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
			    		 .listener(this)
			    		 .processName("generic.DownloadProzess").body(buildUpdateRequest()).build());
			}
		}
		return retval;
	}
	
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main_menu_update, menu);
	}

	@Override
	public void onResume() {
		super.onResume();		
		
		// Every resume asks the server for the plan list. The rows appear only when
		// onDataAvailable calls refreshList.
		DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
	    		 .listener(this)
	    		 .processName("generic.DownloadProzess").body(buildUpdateRequest()).build());
	}	

	@Override
	public String getTAG() {
		return "LinienPlanList";
	}

	/**
	 * Führt alle den Resets durch
	 * 
	 * @return dieses Objekt
	 */
	@Override
	public FragmentBase reset() {
		this.planItems = new ArrayList<HashMap<String, Object>>();
		return this;
	}	

}
