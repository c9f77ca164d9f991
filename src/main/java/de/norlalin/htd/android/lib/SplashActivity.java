/*
 * Splash screen that starts the initial data downloads, shows their progress and finishes with a
 * result once all expected updates have reported back. onCreate takes the region id from the
 * stored preference, or from the intent extra if none is stored. It always starts the region list
 * update, and when an active KVP exists it also starts four further updates, all reporting through
 * UpdateListener. onDataUpdateDone counts completions against expectedUpdates. onDataUpdateFailed
 * counts a failure as done only when the device is offline; otherwise it shows one error dialog
 * whose button ends the splash. returnToCaller waits until minSplashTime has passed since onStart.
 */
package de.norlalin.htd.android.lib;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.messages.FirebaseTopicManager;
import de.norlalin.htd.android.lib.update.TarifUpdateManager;
import de.norlalin.htd.android.lib.update.UpdateListener;
import de.norlalin.htd.android.lib.update.UpdateManager;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.ConnectionUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.Date;

public class SplashActivity extends BaseActivity implements UpdateListener {

    /**
     * Shadows Activity.RESULT_OK, which is -1; callers receive this value 1 as the result code.
     */
    public static final int RESULT_OK = 1;

    public int expectedUpdates = 0;
    public int mCompletedUpdates = 0;

    public ProgressBar progressBar = null;
    public ImageView backgroundImage = null;

    public Dialog errorDialog = null;

    public UpdateManager updateManager = null;

    public TextView versionView;

    public long startTime = 0;

    public long minSplashTime = 0;

    /**
     * Fallback region id from the intent extra, used only when no ACTIVE_KVP is stored; it stays
     * -1 when the extra is absent.
     */
    public int initialKvp = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleServer.applyUbuntuFont(this);

        // readIntentExtras reads the intent itself rather than using the bundle passed in.
        readIntentExtras(getIntent().getExtras());

        FirebaseTopicManager.getInstance().subscribeUserForAllTopics();

        // Statusleiste in der Hauptfarbe einfaerben
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(StyleServer.getMainColor(this));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        backgroundImage = (ImageView) findViewById(R.id.imageBackground);
        progressBar = (ProgressBar) findViewById(R.id.progressLoading);

        versionView = (TextView) findViewById(R.id.tv_version);
        final String version = ApplicationEnvironment.getInstance(this)
                .getVersionName();
        versionView.setText(version);

        // Version rot anzeigen, wenn nicht gegen die Produktiv-URL gearbeitet wird
        if (!Api.isProduktivURL()) {
            versionView.setTextColor(Color.RED);
        }

        if (ObjServer.getSplashScreen() != null) {
            backgroundImage.setImageDrawable(ObjServer.getSplashScreen());
        }

        progressBar.setProgress(0);

        int kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        if (kvp == -1) {
            kvp = initialKvp;
        }

        CurrentData.setKvpId(kvp);

        Display display = getWindowManager().getDefaultDisplay();

        updateManager = new UpdateManager(this, this);

        // Five updates are expected with an active region: region list, ticket store, feature
        // configuration, tariff and style. Without an active region, only the region list is
        // expected, which gives a count of 1.
        expectedUpdates = 5;
        /* try region selection and handle it appropriately */

        updateManager.updateRegionList(false);

        if (EjcGlobal.getAktivKvp() != -1) {
            updateManager.updateTicketstore(false);
            updateManager.updateFeatureConfig();
            updateManager.updateTarif(CurrentData.getKvpId(), 0, false);
            new TarifUpdateManager(
                    this, display, this, false, true)
                    .updateStyle(CurrentData.getKvpId(), false);
        } else {
            expectedUpdates = 1;
        }

        // The progress bar's maximum equals the expected count, so the bar is full when the last
        // update completes.
        progressBar.setMax(expectedUpdates);
    }

    public final void readIntentExtras(final Bundle savedInstanceState) {

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is given in seconds and converted to milliseconds, for example 3 becomes
            // 3000. A missing key reads as 0, which means no waiting.
            minSplashTime = extras.getInt("minSplashTime") * 1000L;
            if (extras.containsKey("setInitialKvp")) {
                initialKvp = extras.getInt("setInitialKvp");
            }
        }
    }

    @Override
    public void onDataUpdateDone() {
        Logger.i("SplashActivity", "onDataUpdateDone");

        mCompletedUpdates++;
        progressBar.setProgress(mCompletedUpdates);

        Logger.i("SplashActivity", "updateCount = " + expectedUpdates);
        Logger.i("SplashActivity", "updated = " + mCompletedUpdates);

        // Uses <= rather than ==, so callbacks arriving after the count is reached call
        // returnToCaller again.
        if (expectedUpdates <= mCompletedUpdates) {
            returnToCaller();
        }

    }

    @Override
    public void onDataUpdateFailed(final String msg) {

        Logger.i("SplashActivity", "onDataUpdateFailed");

        if (!ConnectionUtils.isNetworkAvailable(this)) {
            // without network the failed update is counted as done
            onDataUpdateDone();
        } else {
            // Keeping the dialog reference means later failures do not open further dialogs. A
            // failure with network is not counted, so only the dialog's button ends the splash.
            if (errorDialog == null) {
                try {
                    errorDialog = HtdDialog.Error.show(new ErrorData.Builder()
                            .context(this).processName("generic.DownloadProzess")
                            .msg(msg)
                            .clickListener(new DialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    finishFromDialog(SplashActivity.this);
                                }
                            }).build());
                } catch (final Exception e) {
                    // errors while showing the dialog are ignored
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = new Date().getTime();
    }

    public final void returnToCaller() {

        Logger.i("SplashActivity", "returnToCaller");

        // wait until the minimum splash time has passed

        long actualTime = new Date().getTime();
        // The loop advances actualTime by 100 for each sleep instead of reading the clock again,
        // and it blocks the thread that delivered the callback. Example: with startTime 10000,
        // minSplashTime 3000 and an actual time of 11000, it sleeps 20 times, about 2000 ms. An
        // interrupted sleep does not advance actualTime.
        while (startTime + minSplashTime > actualTime) {
            try {
                Thread.sleep(100);
                actualTime += 100;
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        final Intent result = new Intent();
        setResult(SplashActivity.RESULT_OK, result);
        finish();
    }

    /**
     * Lets the anonymous dialog listener end the splash through the same path as normal
     * completion.
     */
    public static void finishFromDialog(final SplashActivity target) {
        target.returnToCaller();
    }

}
