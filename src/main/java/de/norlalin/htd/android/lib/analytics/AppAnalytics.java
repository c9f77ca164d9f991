/*
 * Sends every analytics call to a fixed set of receivers through one shared instance. Screen calls
 * go to the navigations list, and event and error calls go to the trackers list. The same
 * FirebaseTracker object sits in both lists, so it receives both kinds of call. init must run
 * before getInstance returns anything but null. Each event or error first adds the current
 * navigation path to its params, so every tracker sees the same path.
 */
package de.norlalin.htd.android.lib.analytics;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.analytics.navigation.Navigation;
import de.norlalin.htd.android.lib.analytics.navigation.NavigationStack;
import de.norlalin.htd.android.lib.analytics.params.AnalyticsParams;

import java.util.Arrays;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.LogTracker;

public class AppAnalytics implements Analytics {
    public static Analytics instance;

    public FirebaseTracker firebaseTracker = new FirebaseTracker();
    public final List<Navigation> navigations = Arrays.asList(
            new NavigationStack(),
            firebaseTracker
    );

    public List<AnalyticsTracker> trackers = Arrays.asList(
            new LogTracker(),
            firebaseTracker
    );

    public static void init(@NonNull Context context) {
        // An existing instance is kept, so later calls do not initialize the trackers again.
        if (instance != null) return;
        synchronized (AppAnalytics.class) {
            instance = new AppAnalytics();
            instance.initialize(context);
        }
    }

    /**
     * Only the NavigationStack entry adds anything, and it adds its path, for example
     * "/Main/Detail/". With null params nothing is added, so the no-params overloads send no path.
     */
    public final void addNavigationStack(@Nullable AnalyticsParams params) {
        for (Navigation navigation : navigations) {
            if (navigation instanceof NavigationStack && params != null)
                params.setNavigationStack(navigation.toString());
        }
    }

    @Override
    public void clearNavigationStack() {
        for (Navigation navigation : navigations)
            navigation.clearNavigationStack();
    }

    @Override
    public void initialize(@NonNull Context context) {
        for (AnalyticsTracker tracker : trackers)
            tracker.initialize(context);
    }


    @Override
    public void logEvent(@NonNull String event) {
        logEvent(event, null);
    }

    @Override
    public void onError(@NonNull String message) {
        onError(message, null);
    }

    @Override
    public void popScreen(@NonNull Activity activity) {
        for (Navigation navigation : navigations)
            navigation.popScreen(activity);
    }

    @Override
    public void pushScreen(@NonNull Activity activity, @NonNull String screenName) {
        for (Navigation navigation : navigations)
            navigation.pushScreen(activity, screenName);
    }

    @Override
    public void logEvent(@NonNull String event, @Nullable AnalyticsParams params) {
        // The path is added before the loop, so LogTracker and FirebaseTracker both get it in the
        // same params object.
        addNavigationStack(params);
        for (AnalyticsTracker tracker : trackers)
            tracker.logEvent(event, params);
    }

    @Override
    public void onError(@NonNull String message, @Nullable AnalyticsParams params) {
        addNavigationStack(params);
        for (AnalyticsTracker tracker : trackers)
            tracker.onError(message, params);
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        onError(throwable, null);
    }

    @Override
    public void onError(@NonNull Throwable exception, @Nullable AnalyticsParams params) {
        addNavigationStack(params);
        for (AnalyticsTracker analyticsTracker : trackers)
            analyticsTracker.onError(exception, params);
    }

    public static Analytics getInstance() {
        return instance;
    }
}
