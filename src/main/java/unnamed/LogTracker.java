/*
 * Maps each AnalyticsTracker call to one Logger call: events and initialize at info level, both
 * onError forms at error level.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.analytics.Analytics;
import de.norlalin.htd.android.lib.analytics.params.AnalyticsParams;
import de.norlalin.htd.android.lib.util.Logger;

/**
 * Writes every analytics event and error to the app log (tag Analytics.TAG), with its params one
 * per line.
 */
public class LogTracker implements AnalyticsTracker {

    @Override
    public void initialize(@NonNull Context context) {
        Logger.i(Analytics.TAG, "initLogTracker");
    }

    @Override
    public void logEvent(@NonNull String event, @Nullable AnalyticsParams params) {
        // Null params add nothing; otherwise their toString follows on a new line.
        Logger.i(Analytics.TAG, "logEvent: " + event + (params == null ? "" : "\n" + params));
    }

    @Override
    public void onError(@NonNull String message, @Nullable AnalyticsParams params) {
        Logger.e(Analytics.TAG, "onError: " + message + (params == null ? "" : "\n" + params));
    }

    @Override
    public void onError(@NonNull Throwable exception, @Nullable AnalyticsParams params) {
        // The Throwable is passed to Logger separately instead of joined into the text; params, if
        // any, follow a colon on the same line.
        Logger.e(Analytics.TAG, "onError" + (params == null ? "" : ": " + params), exception);
    }
}
