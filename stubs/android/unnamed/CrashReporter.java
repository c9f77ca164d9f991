/*
 * Stand-in for the crash-reporting service (its SDK is not served here): a recorded exception goes to the
 * log only, nothing is sent anywhere.
 */
package unnamed;

import android.util.Log;

public final class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable exception) {
        Log.w("CrashReporter", "recorded", exception);
    }
}
