/*
 * Compares the tariff menu version from EjcTarifServer with the stored ACTIVE_TM_VERSION
 * preference and, when they differ, downloads tariff data as a chain of server requests.
 * checkTarif starts the chain, and onDataAvailable receives each finished request by its process
 * tag. For download requests it decrements pendingSteps to pick the next one: tariffs, optional
 * styling, template, logo, then file list. When the count runs out, the UpdateListener gets
 * success or failure based on the shared ProcessDataHandler error message, and every subscribed
 * TarifUpdateListener gets the stored trigger. onProgress swaps progress dialogs and hideProgress
 * dismisses them.
 */
package de.norlalin.htd.android.lib.update;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;

import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Plan;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TarifUpdateManager implements DownloadThreadListener {
	/**
	 * Notified only when the download chain reaches its final step, not when the version check
	 * finds nothing to update.
	 */
	public List<TarifUpdateListener> listeners = new ArrayList<>();

	public String TAG = "TarifUpdateManager";
	public Dialog progressDialog;

	public Context context;
	public Display display;
	public UpdateListener updateListener;
	/**
	 * Counts the download requests still to finish; performUpdateTarifdaten sets it to 5 or 4, and
	 * onDataAvailable decrements it for each DownloadProzess result.
	 */
	public int pendingSteps = 0;
	/**
	 * Passed unchanged to each TarifUpdateListener; it stays null unless setTrigger was called.
	 */
	public Trigger trigger;

	public enum Trigger {
		FROM_BACKGROUND,
		APP_START,
		REGION_CHANGED,
		UPDATE_CLICK
	}

	public TarifUpdateManager(Context context, Display display, UpdateListener updateListener, boolean
			showDialog, boolean cleanErr) {
		this.context = context;
		this.display = display;
		this.updateListener = updateListener;
		this.showDialog = showDialog;
		this.cleanErr = cleanErr;
	}

	/**
	 * A null or empty error message from ProcessDataHandler counts as success; any other text goes
	 * to onDataUpdateFailed.
	 */
	public final void informListener() {
		Logger.i(TAG, "informListener()");

		if (updateListener != null) {
			String msg = ProcessDataHandler.getErrorMsg();

			if (msg == null || msg.length() == 0) {
				updateListener.onDataUpdateDone();
			} else {
				updateListener.onDataUpdateFailed(msg);
			}
		}
	}

	public boolean showDialog;
	public boolean cleanErr;

	public final void downloadFileList(int org_id, boolean needProgressBar) {
		String xmlTemplate = "<downloadFileList kvpId=\"" + org_id + "\" fileType=\"*\"/>";

		DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
				.listener(this)
				.processName("generic.DownloadProzess")
				.body(xmlTemplate);

		if (cleanErr) {
			builder.needCleanErr();
		}

		if (!needProgressBar) {
			builder.hideProgress();
		}

		DownloadProcess.getDataFromServer(builder.build());
	}

	public final void downloadLogo(Display display, int org_id, boolean needProgressBar) {
		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);

		// Logo size follows screen density: low gives 90x24, medium 120x32 and high 180x48, while
		// any other density, such as xhdpi, keeps the 240x64 default.
		int logoWidth = 240;
		int logoHeight = 64;
		int logoDensity = dm.densityDpi;

		switch (logoDensity) {
			case DisplayMetrics.DENSITY_LOW:
				logoWidth = 90;
				logoHeight = 24;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				logoWidth = 120;
				logoHeight = 32;
				break;

			case DisplayMetrics.DENSITY_HIGH:
				logoWidth = 180;
				logoHeight = 48;
				break;

			default:
				break;
		}

		String xmlTemplate = "<downloadLogo width=\"" + logoWidth +
				"\" height=\"" + logoHeight + "\" color=\"32\" kvpId=\"" + org_id
				+ "\"/>";

		DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
				.listener(this)
				.processName("generic.DownloadProzess")
				.body(xmlTemplate);

		if (cleanErr) {
			builder.needCleanErr();
		}

		if (!needProgressBar) {
			builder.hideProgress();
		}

		DownloadProcess.getDataFromServer(builder.build());
	}

	public void checkTarif() {
		String xmlTemplate = "<getVersion kvpId=\"" + CurrentData.getKvpId() + "\"/>";

		// Version requests are always anonymous and always clear old errors, whatever cleanErr
		// says; only showDialog decides whether progress is shown.
		DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
				.listener(this)
				.processName("generic.TarifVersionProzess")
				.body(xmlTemplate)
				.isAnonymous()
				.needCleanErr();

		if (!showDialog) {
			builder.hideProgress();
		}

		DownloadProcess.getDataFromServer(builder.build());
	}

	public final void downloadTariffs(int org_id, int pvId, boolean needProgressBar) {
		String xmlTemplate = "<downloadTarife kvpId=\"" + org_id + "\" ipsConnectionId=\"\" ";

		// A pvId of 0 leaves the attribute out, so org 7 with pvId 0 gives <downloadTarife
		// kvpId="7" ipsConnectionId="" />, while pvId 3 adds pvId="3" before the closing />.
		if (pvId != 0) {
			xmlTemplate += "pvId=\"" + pvId + "\"";
		}

		xmlTemplate += "/>";

		DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
				.listener(this)
				.processName("generic.DownloadProzess")
				.body(xmlTemplate);

		if (cleanErr) {
			builder.needCleanErr();
		}

		if (!needProgressBar) {
			builder.hideProgress();
		}

		DownloadProcess.getDataFromServer(builder.build());
	}

	public final void downloadTemplate(Display display, int org_id, boolean needProgressBar) {
		// The template is requested at the display's full width and height in pixels.
		String xmlTemplate = "<downloadTemplate width=\"" + display.getWidth() +
				"\" height=\"" + display.getHeight() + "\" color=\"32\" kvpId=\"" + org_id
				+ "\"/>";

		DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
				.listener(this)
				.processName("generic.DownloadProzess")
				.body(xmlTemplate);

		if (cleanErr) {
			builder.needCleanErr();
		}

		if (!needProgressBar) {
			builder.hideProgress();
		}

		DownloadProcess.getDataFromServer(builder.build());
	}

	@Override
	public void hideProgress() {
		// progressDialog stays null until onProgress first runs.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDataAvailable(String tag) {
		if (tag.compareTo("generic.TarifVersionProzess") == 0) {
			ProcessDataHandler.getErrorMsg();
			SharedPreferences preferences = EjcGlobal.getSharedPreferences();
			String currVer = preferences.getString("ACTIVE_TM_VERSION", "");
			String appVer = EjcTarifServer.getInstance(context).getTarifMenuVersion();

			Logger.i(TAG, "currVer (Server):" + currVer);
			Logger.i(TAG, "currVer (App):" + EjcTarifServer.getInstance(context).getTarifMenuVersion());

			// Any difference triggers a full reload: tariff data for the ACTIVE_KVP preference (-1
			// if unset) is deleted before new downloads start for the current kvp id.
			if (appVer.compareTo(currVer) != 0) {
				DBHandler db = DBHandler.getInstance(context);
				int actKvp = preferences.getInt("ACTIVE_KVP", -1);

				db.deleteTarifData(actKvp, false);
				performUpdateTarifdaten(CurrentData.getKvpId());
			} else {
				Logger.i(TAG, "dont update...");
				informListener();
			}
		} else if (tag.compareTo("generic.DownloadProzess") == 0) {
			// The count is decremented before the switch. Starting at 5, the tariff result yields
			// 4 (style), then 3 (template), 2 (logo), 1 (file list) and 0 (finish); starting at 4
			// skips the style step. Zero or any lower value falls to default.
			--pendingSteps;

			switch (pendingSteps) {
				case 4:
					updateStyle(CurrentData.getKvpId(), showDialog);
					break;
				case 3:
					downloadTemplate(display, CurrentData.getKvpId(),
							showDialog);
					break;
				case 2:
					downloadLogo(display, CurrentData.getKvpId(),
							showDialog);
					break;
				case 1:
					downloadFileList(CurrentData.getKvpId(), showDialog);
					break;
				default:
					informListener();

					for (TarifUpdateListener listener : listeners) {
						listener.onTarifUpdated(trigger);
					}
					break;
			}
		}
	}

	@Override
	public void onProgress(String tag) {
		// Dismissing first keeps only one progress dialog referenced when several requests report
		// progress.
		hideProgress();
		progressDialog = HtdDialog.Progress.showDefault(context);
	}

	public void performUpdateTarifdaten(int org_id) {
		Logger.i(TAG, "download new...");

		AppMetaData appMetaData = AppMetaData.getInstance(context);

		// One count per download in the chain: tariffs, template, logo and file list, plus styling
		// when AppMetaData asks for it.
		pendingSteps = appMetaData.downloadStyling() ? 5 : 4;

		downloadTariffs(org_id, CurrentData.getPvId(), showDialog);

		// Right after the tariff download is started, updateDocList receives an empty plan list
		// for this org id.
		Vector<Plan> plans = new Vector<>();
		DBHandler.getInstance(context)
				.updateDocList(org_id, plans);
	}

	public void updateStyle(int org_id, boolean needProgressBar) {

		// An org id of -1 skips the style request and reports to the UpdateListener at once;
		// pendingSteps is left unchanged and subscribed TarifUpdateListeners are not notified on
		// this path.
		if (org_id != -1) {
			String xmlTemplate = "<downloadStyleInfo kvpId=\"" + org_id
					+ "\" orgId=\"" + org_id + "\"/>";

			DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
					.listener(this)
					.processName("generic.DownloadProzess")
					.body(xmlTemplate);

			if (cleanErr) {
				builder.needCleanErr();
			}

			if (!needProgressBar) {
				builder.hideProgress();
			}

			DownloadProcess.getDataFromServer(builder.build());
		} else {
			Logger.i(TAG, "dont update / kein Tarif aktiv");
			informListener();
		}
	}

	/**
	 * The value set here is what each TarifUpdateListener receives when the chain completes.
	 */
	public void setTrigger(Trigger trigger) {
		this.trigger = trigger;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setCleanErr(boolean cleanErr) {
		this.cleanErr = cleanErr;
	}

	public void setDisplay(Display display) {
		this.display = display;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * Duplicates are not filtered, so a listener subscribed twice gets two onTarifUpdated calls
	 * per completion.
	 */
	public void subscribe(TarifUpdateListener updateFragment) {
		listeners.add(updateFragment);
	}

	public void unsubscribe(TarifUpdateListener updateFragment) {
		listeners.remove(updateFragment);
	}
}
