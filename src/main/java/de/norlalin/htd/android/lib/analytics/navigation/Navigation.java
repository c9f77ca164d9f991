/*
 * Screen-tracking calls that AppAnalytics passes on to each registered receiver in turn.
 */
package de.norlalin.htd.android.lib.analytics.navigation;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface Navigation {

    void clearNavigationStack();

    void popScreen(@NonNull Activity activity);

    void pushScreen(@NonNull Activity activity, @NonNull String screenName);

}
