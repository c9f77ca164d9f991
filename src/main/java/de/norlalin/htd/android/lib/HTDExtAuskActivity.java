/*
 * Handles information requests handed over by another app. On create it downloads the organisation
 * list, and on start it sends an information request built from the caller's REF_EXT_VBA_RESULT
 * extra. Both answers arrive in onDataAvailable, told apart by the process name given to each
 * DownloadTask. A valid answer for the active region goes straight to buying a ticket. For another
 * region, the app switches region first and onHtdRegionChanged continues the purchase.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.region.RequestListOrganisations;

import java.util.List;

/**
 * Activity für Auskunftsaufrufe, die von einer externen App übergeben werden
 */
public class HTDExtAuskActivity extends HTDActivity implements DownloadThreadListener {

    public static String TAG = "HTDExtAuskActivity";

    private static final String LIST_ORGANISATION_PROCESS = "generic.ListOrganisationProzess";
    private static final String AUSKUNFT_PROCESS = "generic.AuskunftProzess";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DownloadTask downloadTask = new DownloadTask(this, LIST_ORGANISATION_PROCESS);
        downloadTask
                .execute(new String[]{new RequestListOrganisations.Builder().build().toString(), null, null});
    }

    @Override
    public void onDataAvailable(String userData) {

        String error;

        Logger.i(TAG, "onDataAvailable(" + userData + ")");

        // The process name decides which handler supplies the error text for this answer.
        if (userData.compareTo(LIST_ORGANISATION_PROCESS) == 0) {
            error = ProcessDataHandler.getErrorMsg();
        } else {
            error = AuskunftResponseHandler.getError();
        }

        // An empty error text means the request succeeded.
        if (error.length() == 0) {

            if (userData.compareTo(LIST_ORGANISATION_PROCESS) == 0) {

                final List<OrgListEntry> list = ProcessDataHandler.getOrgList();

                // An empty list is reported through the error dialog; otherwise the stored
                // organisation list is updated.
                if (list.size() == 0) {
                    HtdDialog.Error.show(new ErrorData.Builder().context(this)
                            .processName(userData)
                            .msg(error).build());

                } else {
                    DBHandler.getInstance(this).updateTMs(list);
                }

            } else {

                // Compares against the stored active region id, which defaults to -1 when none is
                // saved.
                int kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

                if (AuskunftResponseHandler.getKVP() == kvp) {
                    Logger.i(TAG, "data available...");

                    AuskunftResponseHandler.goAndBuyTicket(this, true);

                } else {

                    ApplicationStateManager stateManager = new ApplicationStateManager(HTDExtAuskActivity.this, HTDExtAuskActivity.this);
                    // After the switch, onHtdRegionChanged resumes the purchase.
                    stateManager.switchToOrg(AuskunftResponseHandler.getKVP());

                }

            }
        } else {

            HtdDialog.Error.show(new ErrorData.Builder().context(this)
                    .processName(userData)
                    .msg(error).build());
        }
    }

    @Override
    public void onHtdRegionChanged() {
        // Does not call the base implementation, so only the logo is refreshed before the purchase
        // continues.
        this.updateLogo();
        Logger.i(TAG, "data available...");

        AuskunftResponseHandler.goAndBuyTicket(this, true);
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle bundle = getIntent().getExtras();
        String ref = "";
        if (bundle != null) {
            if (bundle.containsKey("REF_EXT_VBA_RESULT")) {
                ref = bundle.getString("REF_EXT_VBA_RESULT");
            }

            // The reference stays empty when the extra is absent, which leads to the invalid-data
            // dialog.
            if (!TextUtil.isEmpty(ref)) {

                DownloadTask downloadTask;

                downloadTask = new DownloadTask(this, AUSKUNFT_PROCESS);

                downloadTask.execute(new String[]{
                        new AusknftProzessRequest.Builder().rqp("ext")
                                .ref(ref)
                                .build()
                                .toString(),
                        null, null

                });
            } else {

                HtdDialog.Error.showNoValidDataSubmittedByCallingApp(this);

            }

        } else {

            HtdDialog.Error.showNoValidDataSubmittedByCallingApp(this);

        }
    }
}
