/*
 * Coordinates the app's background refreshes (news, ticket store, region list, tariffs and feature
 * configuration) and reports each one's outcome to a single UpdateListener. Each server request
 * names this object as its DownloadThreadListener. The server result comes back through
 * onDataAvailable, which may first store the region list in the database. It then calls
 * informListener, which picks failure or success from the error message held globally in
 * ProcessDataHandler. Progress dialogs are opened in onProgress and closed in hideProgress. Shared
 * preferences hold the active KVP id and the last applied tariff structure version, and the
 * methods here read and write those values.
 */
package de.norlalin.htd.android.lib.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.Display;

import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.ConnectionUtils;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ResultCallback;

import java.util.List;
import java.util.Vector;

public class UpdateManager implements DownloadThreadListener {

  public Activity activity;
  public Dialog progressDialog;
  public UpdateListener listener;

  /**
   * The constructor always runs the token check, so every instance, including the helper built
   * inside updateTarif, may log the user out as a side effect.
   */
  public UpdateManager(Activity activity, UpdateListener listener) {
    this.activity = activity;
    this.listener = listener;
    logoutIfTokenMissing();
  }

  /**
   * Logs out only when the database reports a logged-in user but the global token is null; in
   * every other case nothing changes.
   */
  public final void logoutIfTokenMissing() {
    if (DBHandler.getInstance(activity).isUserLoggedIn()) {
      if (EjcGlobal.getToken() == null) {
        EjcGlobal.logoutUser();
      }
    }
  }

  /**
   * The outcome comes from the global error message, so it reflects whichever process last set it.
   * A non-empty message leads to onDataUpdateFailed, and a null or empty one leads to
   * onDataUpdateDone. With a null listener, nothing is reported.
   */
  public final void informListener() {
    Logger.i("UpdateManager", "informListener()");

    String errorMsg = ProcessDataHandler.getErrorMsg();

    if (listener != null) {
      if (errorMsg != null && errorMsg.length() != 0) {
        listener.onDataUpdateFailed(errorMsg);
      } else {
        listener.onDataUpdateDone();
      }
    }
  }

  @Override
  public void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * Returns true when no version has been stored yet (the "" default) or when the stored version
   * differs from the one in the app metadata. For example, stored "3" against metadata "4" gives
   * true, and only an exact match gives false.
   */
  public boolean isNeedStrukturVersionUpdate() {
    SharedPreferences prefs = EjcGlobal.getSharedPreferences();
    String tarifMenuStrukturVersion = prefs.getString("TARIF_STRUKTUR_VERSION", "");
    if (tarifMenuStrukturVersion.length() == 0) {
      return true;
    }
    if (getTarifStrukturVersion().compareTo(tarifMenuStrukturVersion) == 0) {
      return false;
    }
    return true;
  }

  @Override
  public void onDataAvailable(String processName) {

    // The notification registration result ends here, and the listener is not informed.
    if (processName.equals("generic.RegisterNotificationIdProzess")) {
      return;
    }

    if (processName.compareTo("generic.ListOrganisationProzess") == 0) {
      List<OrgListEntry> orgListe = ProcessDataHandler.getOrgList();

      // An empty organisation list leaves the database untouched. The region-not-found dialog
      // appears only while a network is available, so an empty result while offline is not shown
      // as a missing region. Both branches still inform the listener.
      if (orgListe.size() == 0) {
        if (ConnectionUtils.isNetworkAvailable(activity)) {
          HtdDialog.Info.showRegionNotFound(activity);
        }
        informListener();
      } else {
        DBHandler.getInstance(activity).updateTMs(orgListe);
        informListener();
      }
    } else {
      // Every other process, such as news or ticket store sync, only forwards its outcome.
      informListener();
    }
  }

  @Override
  public void onProgress(String text) {
    // The progress text is ignored. The previous dialog is dismissed before a new one is shown, so
    // at most one dialog is held in progressDialog.
    hideProgress();
    progressDialog = HtdDialog.Progress.showDefault(activity);
  }

  /**
   * Storing the current metadata version makes isNeedStrukturVersionUpdate return false until the
   * metadata version changes.
   */
  public void saveNewStrukturVersion() {
    SharedPreferences prefs = EjcGlobal.getSharedPreferences();
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("TARIF_STRUKTUR_VERSION", getTarifStrukturVersion());
    editor.apply();
  }

  public void updateAlleTarife() {
    // -1 means no active KVP, and in that case nothing is deleted or switched.
    int kvpId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
    if (kvpId != -1) {
      Vector<OrgListEntry<?>> orgListe = DBHandler.getInstance(activity).getOrgListFromDB();
      Vector<OrgListEntry> roaList = new Vector<>();

      // The first pass collects the organisations whose data is kept offline. The second pass
      // deletes their stored tariff data, and the app then switches to the active organisation.
      for (int index = 0; index < orgListe.size(); index++) {
        OrgListEntry orgelem = orgListe.get(index);
        if (orgelem.isDataOfflineAvailable()) {
          roaList.add(orgelem);
        }
      }

      for (int i = 0; i < roaList.size(); i++) {
        OrgListEntry elem = roaList.elementAt(i);
        DBHandler.getInstance(activity).deleteTarifData(elem.getOrgId(), false);

      }
      new ApplicationStateManager(activity, null).switchToOrg(kvpId);
    }
  }

  public void updateFeatureConfig() {
    // The cache is cleared so that the configuration is fetched again. Success and error both
    // inform the listener, so the Boolean result is not used and the update chain continues either
    // way.
    FeatureManager.getInstance().clearCache();
    FeatureManager.getInstance().getFeatureConfig(activity, new ResultCallback<Boolean>() {
      @Override
      public void onResult(Boolean success) {
        UpdateManager.notifyListener(UpdateManager.this);
      }

      @Override
      public void onError() {
        UpdateManager.notifyListener(UpdateManager.this);
      }
    });
  }

  public void updateMitteilungen(boolean showProgress) {
    String regMob = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");
    String serverUid = DBHandler.getInstance(activity).getConfigItem("uid");

    // Both the stored REG_MOB value and the server uid must be non-empty. Otherwise the listener
    // is informed at once and no request is sent.
    if (!TextUtil.isFull(regMob) || !TextUtil.isFull(serverUid)) {
      informListener();
      return;
    }

    DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
        .listener(this)
        .processName("web.ManageNewsProcess")
        .body(regMob)
        .processTag("alias")
        .needCleanErr()
        .pin(CredentialsUtils.getPinOrScode());

    // With showProgress false, the request runs without a progress dialog.
    if (!showProgress) {
      builder.hideProgress();
    }

    DownloadProcess.getDataFromServer(builder.build());
  }


  public void updateRegionList(boolean showProgress) {
    // The current KVP id wins when it is positive; otherwise the stored ACTIVE_KVP is used, with 0
    // if none is stored. Regions of other KVPs are deleted before the organisation list is
    // requested.
    int kvpId = CurrentData.getKvpId();
    if (kvpId <= 0)
      kvpId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", 0);

    int actKvpId = kvpId;
    DBHandler.getInstance(activity).deleteNotCurrentRegions(actKvpId);

    DownloadProcessData.Builder builder = DownloadProcessDataPreset
        .getListOrganisationData(this)
        .needCleanErr();

    if (!showProgress) {
      builder.hideProgress();
    }

    DownloadProcess.getDataFromServer(builder.build());
  }

  public void updateTarif(int kvpId, int pvId, boolean showProgress) {
    // The ids are set before the fallback, so a -1 argument is first written to CurrentData and
    // then replaced by the stored ACTIVE_KVP.
    CurrentData.setKvpId(kvpId);
    CurrentData.setPvId(pvId);

    Display display = activity.getWindowManager().getDefaultDisplay();
    TarifUpdateManager tum = new TarifUpdateManager(activity, display, listener, showProgress, true);
    tum.setTrigger(TarifUpdateManager.Trigger.APP_START);

    if (kvpId == -1) {
      SharedPreferences prefs = EjcGlobal.getSharedPreferences();
      kvpId = prefs.getInt("ACTIVE_KVP", -1);
      CurrentData.setKvpId(kvpId);
    }

    // When no active KVP can be found, no tariff work is done, and the listener is informed right
    // away in the else branch.
    if (kvpId != -1) {
      // This helper instance has no listener and is used only for the structure version check and
      // its follow-up steps.
      UpdateManager um = new UpdateManager(activity, null);

      // On a new structure version, the version is saved first, then all offline tariff data is
      // removed and the org is switched, and then a full tariff download runs. Otherwise
      // TarifUpdateManager only checks the current tariff.
      if (um.isNeedStrukturVersionUpdate()) {
        um.saveNewStrukturVersion();
        um.updateAlleTarife();
        tum.performUpdateTarifdaten(CurrentData.getKvpId());
      } else {
        tum.checkTarif();
      }
    } else {
      Logger.i("UpdateManager", "dont update / kein Tarif aktiv");
      informListener();
    }
  }

  public void updateTicketstore(boolean showProgress) {
    String regMob = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");
    String serverUid = DBHandler.getInstance(activity).getConfigItem("uid");

    // Same precondition as updateMitteilungen: without a registered mobile value and a server uid,
    // nothing is synced.
    if (!TextUtil.isFull(regMob) || !TextUtil.isFull(serverUid)) {
      informListener();
      return;
    }

    DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
        .listener(this)
        .processName("generic.SyncTicketStoreProzess")
        .processTag("syncStore")
        .needCleanErr()
        .pin(CredentialsUtils.getPinOrScode());

    if (!showProgress) {
      builder.hideProgress();
    }

    DownloadProcess.getDataFromServer(builder.build());
  }

  /**
   * Static entry point used by the feature-config callbacks to reach informListener on the
   * enclosing instance.
   */
  public static void notifyListener(UpdateManager manager) {
    manager.informListener();
  }

  public final String getTarifStrukturVersion() {
    return AppMetaData.getInstance(activity).getTmsv();
  }
}
