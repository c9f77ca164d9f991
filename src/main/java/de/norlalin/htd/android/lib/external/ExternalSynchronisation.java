/*
 * Runs an unattended data synchronisation for one organisation for an external caller and hands
 * the outcome back through the hidden activity. execute shows a progress dialog and switches to
 * the connector's initial KVP. The region-changed callback then starts a tariff update, and each
 * completed update callback starts the next one in a fixed chain tracked by updateStep. When the
 * chain ends, result 1 is returned; a failed update returns result 2 at once.
 */
package de.norlalin.htd.android.lib.external;

import android.app.Dialog;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.HTDHiddenActivity;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.update.UpdateListener;
import de.norlalin.htd.android.lib.update.UpdateManager;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;

public class ExternalSynchronisation implements IHtdRegionChangedListener, UpdateListener {

  public static final String TAG = ExternalSynchronisation.class.getSimpleName();

  public HTDHiddenActivity activity = null;
  public ExternalConnector connector = null;
  public int kvpId = 0;

  public Dialog progressDialog = null;
  /**
   * Counts finished steps of the update chain; it is advanced before each next update starts, so
   * the following completion callback moves on one step.
   */
  public int updateStep = 0;

  public ExternalSynchronisation(HTDHiddenActivity context, ExternalConnector connector) {
    this.activity = context;
    this.connector = connector;
    this.kvpId = connector.getInitialKvp();
  }

  /**
   * Any exception thrown by dismiss is swallowed, so callers still go on to set the result and
   * finish.
   */
  public final void dismissProgress() {
    try {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    } catch (Exception e) {
      // do nothing
    }
  }

  public void execute() {
    Logger.e(TAG, "execute");
    progressDialog = HtdDialog.Progress.showDefault(activity);

    Logger.v(TAG, "Switch to Org: " + kvpId);
    ApplicationStateManager asm = new ApplicationStateManager(activity, this);
    asm.setShowDialog(false);

    SharedPreferences settings = EjcGlobal.getSharedPreferences();
    String old = settings.getString("TARIF_STRUKTUR_VERSION", "");
    String nju = AppMetaData.getInstance(activity).getTmsv();
    Logger.e(TAG, "compare: " + nju + " - " + old);

    // A missing stored version, or one that differs from the app metadata, takes the switch
    // variant with an extra empty argument. The new version is written with a synchronous commit
    // before that switch begins.
    if (old.length() == 0 || nju.compareTo(old) != 0) {
      Logger.e(TAG, "neue Struktur");

      SharedPreferences.Editor editor = settings.edit();
      editor.putString("TARIF_STRUKTUR_VERSION", nju);
      editor.commit();

      asm.switchToOrg(kvpId, "");
    } else {
      Logger.e(TAG, "alte Struktur");
      asm.switchToOrg(kvpId);
    }
  }

  public void onDataUpdateDone() {
    Logger.i(TAG, "onDataUpdateDone: " + this.updateStep);

    UpdateManager manager = new UpdateManager(activity, this);
    // With updateStep 0 the ticket store is updated, with 1 updateMitteilungen runs, with 2 the
    // region list; the callback after that, at step 3, finishes with result 1.
    switch (updateStep) {
      case 0:
        updateStep++;
        manager.updateTicketstore(false);
        break;
      case 1:
        updateStep++;
        manager.updateMitteilungen(false);
        break;
      case 2:
        updateStep++;
        manager.updateRegionList(false);
        break;
      default:
        dismissProgress();
        this.connector.setResult(1);
        activity.finishForResult(this.connector);
        break;
    }
  }

  public void onDataUpdateFailed(String error) {
    dismissProgress();
    this.connector.setResult(2);
    activity.finishForResult(this.connector);
  }

  public void onHtdRegionChanged() {
    Logger.e(TAG, "onHtdRegionChanged");
    UpdateManager manager = new UpdateManager(activity, this);
    manager.updateTarif(kvpId, 0, false);
  }

}
