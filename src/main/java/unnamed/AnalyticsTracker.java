/*
 * Receiver contract for analytics: a setup call taking a Context, named events, and errors given
 * as a message or a Throwable, each with params that may be null.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.analytics.params.AnalyticsParams;

/**
 * A receiver of analytics events and errors (see AppAnalytics).
 */
public interface AnalyticsTracker {

    void initialize(@NonNull Context context);

    void logEvent(@NonNull String event, @Nullable AnalyticsParams params);

    void onError(@NonNull String message, @Nullable AnalyticsParams params);

    void onError(@NonNull Throwable exception, @Nullable AnalyticsParams params);
}
