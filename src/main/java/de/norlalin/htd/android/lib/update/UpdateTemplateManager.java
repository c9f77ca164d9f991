/*
 * Refreshes display templates for one KVP in two server round trips. updateTemplates starts by
 * requesting the server's template version. The first onDataAvailable compares that version with
 * the one stored in the database and, if they differ, requests a template download sized to the
 * screen. The second onDataAvailable stores the new version only when ProcessDataHandler reports
 * no error. The pendingVersion field tells the two callbacks apart, and updateTemplates resets it
 * before each run.
 */
package de.norlalin.htd.android.lib.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

public class UpdateTemplateManager implements DownloadThreadListener {

  public Activity activity;
  public Dialog progressDialog;
  public int kvpId;
  private String pendingVersion;

  /**
   * A kvpId of -1 is replaced by the stored ACTIVE_KVP, which is also written to CurrentData. If
   * no KVP is stored, the id stays -1.
   */
  public UpdateTemplateManager(Activity activity, int kvpId) {
    this.activity = activity;

    if (kvpId == -1) {
      int defaultKvpId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
      CurrentData.setKvpId(defaultKvpId);
      this.kvpId = defaultKvpId;
    } else {
      this.kvpId = kvpId;
    }
  }

  @Override
  public void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onDataAvailable(String processName) {
    if (pendingVersion != null) {
      // Step two finished: only when the templates were downloaded is the new version stored.
      if (ProcessDataHandler.error == null) {
        DBHandler.getInstance(activity).setTemplateVersion(this.kvpId, pendingVersion);
        Logger.i("UpdateTemplateManager", "updated template version to " + pendingVersion);
      }
      pendingVersion = null;
      return;
    }
    String newVersion = ProcessDataHandler.getTemplateVersion();
    String oldVersion = DBHandler.getInstance(activity).getTemplateVersion(kvpId);

    Logger.i("UpdateTemplateManager", "Template version:" + newVersion);
    Logger.i("UpdateTemplateManager", "old template version:" + oldVersion);

    // Equal versions end the run with no further request. A null server version never equals the
    // stored one, so it also triggers a download.
    if (!oldVersion.equals(newVersion)) {
      // 240 by 64 is used only when no display is available; otherwise the display's pixel size is
      // sent. A 1080 by 1920 screen yields width="1080" height="1920", and color is always sent as
      // 32.
      int width = 240;
      int height = 64;
      Display display = activity.getWindowManager().getDefaultDisplay();
      if (display != null) {
        width = display.getWidth();
        height = display.getHeight();
      }

      String data = "<downloadTemplate"
          + " width=\""
          + width
          + "\""
          + " height=\""
          + height
          + "\""
          + " color=\""
          + 32
          + "\""
          + " kvpId=\""
          + this.kvpId
          + "\"/>";
      // The result of this download comes back into onDataAvailable, where pendingVersion marks it
      // as step two, so no further version comparison is triggered.
      pendingVersion = newVersion;
      DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
          .listener(this)
          .processName("generic.DownloadProzess")
          .body(data)
          .hideProgress()
          .needCleanErr()
          .build());
      // The version is stored only after the download has succeeded.
      Logger.i("UpdateTemplateManager",
          "requested template update" + " from " + oldVersion + " to " + newVersion);
    }
  }

  @Override
  public void onProgress(String text) {
    // Closes any earlier dialog before opening a new one, so only the latest is kept.
    hideProgress();
    progressDialog = HtdDialog.Progress.showDefault(activity);
  }

  public void updateTemplates() {
    // The reset makes the next response count as the version step, even if an earlier download
    // never returned.
    pendingVersion = null;
    String data = "<downloadVersionTemplate kvpId=\"" + this.kvpId + "\"/>";

    DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
        .listener(this)
        .processName("generic.DownloadProzess")
        .body(data)
        .hideProgress();

    DownloadProcess.getDataFromServer(builder.build());
  }
}
