/*
 * Combines the tracking calls of AnalyticsTracker with the screen calls of Navigation under one
 * type. It adds overloads of logEvent and onError without params, which AppAnalytics forwards with
 * null params. TAG is the log tag that FirebaseTracker writes when it sets up.
 */
package de.norlalin.htd.android.lib.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.analytics.navigation.Navigation;
import de.norlalin.htd.android.lib.analytics.params.AnalyticsParams;

import unnamed.AnalyticsTracker;

public interface Analytics extends AnalyticsTracker, Navigation {
    String TAG = "Analytics";

    @Override
    void initialize(@NonNull Context context);

    void logEvent(@NonNull String event);

    @Override
    void logEvent(@NonNull String event, @Nullable AnalyticsParams params);

    void onError(@NonNull String message);

    @Override
    void onError(@NonNull String message, @Nullable AnalyticsParams params);

    void onError(@NonNull Throwable throwable);

    @Override
    void onError(@NonNull Throwable exception, @Nullable AnalyticsParams params);
}
