/*
 * Sends events, errors and screen changes to Firebase Analytics. initialize must run first,
 * because it sets firebaseAnalytics. If that never happens, or if getInstance throws, the field
 * stays null and every send and screen call returns at once without doing anything. AppAnalytics
 * uses this class both as a tracker and as a navigation receiver.
 */
package de.norlalin.htd.android.lib.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.norlalin.htd.android.lib.analytics.navigation.Navigation;
import de.norlalin.htd.android.lib.analytics.params.AnalyticsParams;
import de.norlalin.htd.android.lib.analytics.params.Params;
import de.norlalin.htd.android.lib.util.Logger;

import unnamed.AnalyticsTracker;
import unnamed.CrashReporter;

public class FirebaseTracker implements AnalyticsTracker, Navigation {

    public FirebaseAnalytics firebaseAnalytics;

    public final void sendEvent(@NonNull String event, @Nullable AnalyticsParams params) {
        // A null firebaseAnalytics means initialize has not run or failed, so the event is
        // silently dropped.
        if (firebaseAnalytics == null) return;
        Bundle bundleParams = null;
        if (params != null)
            bundleParams = params.getBundleParameters();
        firebaseAnalytics.logEvent(event, bundleParams);
    }

    public final void sendError(@NonNull String errorMessage, @Nullable AnalyticsParams params) {
        if (firebaseAnalytics == null) return;
        // With null params a new bundle is used, so the message is still attached.
        Bundle bundle = params == null ? new Bundle() : params.getBundleParameters();
        if (bundle != null)
            bundle.putString(Params.ERROR_MESSAGE, errorMessage);
        firebaseAnalytics.logEvent(Event.ERROR, bundle);
    }

    public final void setCurrentScreen(@Nullable Activity activity, @Nullable String screenName) {
        if (firebaseAnalytics == null) return;
        // popScreen passes a null name here, while pushScreen passes the new screen's name.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    @Override
    public void initialize(@NonNull Context context) {
        firebaseAnalytics = createFirebaseAnalytics(context);
        initCrashReporting(context);
    }

    /**
     * Any exception from getInstance is caught and turned into null. Every later call then turns
     * into a no-op instead of a crash.
     */
    public final FirebaseAnalytics createFirebaseAnalytics(@NonNull Context context) {
        Logger.i(Analytics.TAG, "initFirebase: ");
        FirebaseAnalytics firebaseAnalytics;
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            firebaseAnalytics = null;
        }
        return firebaseAnalytics;
    }

    public void logEvent(@NonNull String event) {
        logEvent(event, null);
    }

    public void onError(@NonNull String message) {
        onError(message, null);
    }

    @Override
    public void clearNavigationStack() {
        //do nothing
    }

    @Override
    public void popScreen(@NonNull Activity activity) {
        setCurrentScreen(activity, null);
    }

    @Override
    public void pushScreen(@NonNull Activity activity, @NonNull String screenName) {
        setCurrentScreen(activity, screenName);
    }

    @Override
    public void logEvent(@NonNull String event, @Nullable AnalyticsParams params) {
        sendEvent(event, params);
    }

    @Override
    public void onError(@NonNull String message, @Nullable AnalyticsParams params) {
        sendError(message, params);
    }

    public void onError(@NonNull Throwable throwable) {
        onError(throwable, null);
    }

    @Override
    public void onError(@NonNull Throwable exception, @Nullable AnalyticsParams params) {
        // The full stack trace text becomes the error_message value. The exception is recorded by
        // CrashReporter even when firebaseAnalytics is null and the Firebase event is skipped.
        String message = Log.getStackTraceString(exception);
        sendError(message, params);
        CrashReporter.getInstance().recordException(exception);
    }


    public final void initCrashReporting(@NonNull Context context) {
        Logger.i(Analytics.TAG, "initFabric: ");
    }
}
