/*
 * Base activity that, on creation, registers the application context, starts analytics and, when
 * AppMetaData asks for saved logs, installs a crash handler. It also shows and hides one progress
 * dialog for ProgressCallback callers.
 */
package de.norlalin.htd.android.lib;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.analytics.AppAnalytics;
import de.norlalin.htd.android.lib.callback.ProgressCallback;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.Logger;

public class BaseActivity extends FragmentActivity implements ProgressCallback {

    /**
     * Holds the runtime class name, so each subclass logs under its own name.
     */
    private final String tag = this.getClass().getName();
    private Dialog progress;

    public String getTag() {
        return this.tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextHolder.set(getApplication());
        AppAnalytics.init(getApplicationContext());

        if (AppMetaData.getInstance(this).saveLogs()) {
            // Replaces the process-wide default handler without calling the previous one. The
            // exception is logged and the process ends with exit status 2.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, final Throwable e) {
                    Logger.e("Exception", "UncaughtException:", e);
                    System.exit(2);
                }
            });
        }

        Logger.v(this.getTag(), "onCreate(...)");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.v(this.getTag(), "onNewIntent()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(this.getTag(), "onResume()");
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.v(this.getTag(), "onStart");
    }

    @Override
    public void onProgress(String message) {
        // Closes any dialog already showing first, so repeated calls leave a single dialog. The
        // message text is not used.
        hideProgress();
        progress = HtdDialog.Progress.showDefault(this);
    }

    @Override
    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
