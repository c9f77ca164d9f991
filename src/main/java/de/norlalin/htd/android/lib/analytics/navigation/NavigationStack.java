/*
 * Keeps the screen names that have been pushed, as a stack. AppAnalytics adds its toString path to
 * each event's params.
 */
package de.norlalin.htd.android.lib.analytics.navigation;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.Stack;

public final class NavigationStack implements Navigation {
    public Stack<String> screens = new Stack<>();

    /**
     * The names are joined from the bottom of the stack to the top. An empty stack gives "/", and
     * pushing "Main" then "Detail" gives "/Main/Detail/".
     */
    public final String stackToPath(@NonNull Stack<String> screens) {
        StringBuilder path = new StringBuilder("/");
        for (String screenName : screens) {
            path.append(screenName);
            path.append("/");
        }
        return path.toString();
    }

    @Override
    public void popScreen(@NonNull Activity activity) {
        if (!screens.empty())
            screens.pop();
    }

    @Override
    public void pushScreen(@NonNull Activity activity, @NonNull String screenName) {
        // Pushing the name already on top is ignored, so pushing "Main" twice leaves one "Main"
        // entry.
        if (screens.empty() || !screenName.equals(screens.peek()))
            screens.push(screenName);
    }

    @Override
    public void clearNavigationStack() {
        screens.clear();
    }

    @NonNull
    @Override
    public String toString() {
        return stackToPath(screens);
    }
}
