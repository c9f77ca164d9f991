package de.norlalin.htd.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.SplashActivity;

/**
 * The app's start as a user sees it (README: "Starting the app"): the stand-in data portal up, the launcher
 * activity under Robolectric, the splash through to the main screen, the first region chosen, the drawer
 * opened. Saves a PNG of each screen under target/screenshots and prints its visible texts.
 * Not matched by surefire's default includes; run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        try (AppRun app = new AppRun()) {
            System.out.println("data portal stand-in: " + app.portal.url());
            app.main = Robolectric.buildActivity(MainActivity.class).setup();
            Intent toSplash = shadowOf(app.main.get()).getNextStartedActivityForResult().intent;
            app.splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup();
            show(app.splash.get(), "1-splash");
            AppRun.waitFor(() -> app.splash.get().isFinishing(), 60_000);
            shadowOf(app.main.get()).receiveResult(toSplash, shadowOf(app.splash.get()).getResultCode(),
                    shadowOf(app.splash.get()).getResultIntent());
            app.htd = Robolectric.buildActivity(HTDActivity.class,
                    shadowOf(app.main.get()).getNextStartedActivity()).setup();
            AppRun.idle(3_000);
            HTDActivity htd = app.htd.get();
            Fragment shown = htd.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
            if (shown instanceof RegionswahlFragment) {
                show(htd, "2-region-choice");
                ListView list = shown.requireView().findViewById(R.id.main_listview);
                AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
                list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
                AppRun.idle(5_000);
            }
            show(htd, "3-main-menu");
            htd.drawerLayout.openDrawer(GravityCompat.START, false);
            AppRun.idle(500);
            show(htd, "4-drawer-open");
        }
    }

    private static void show(android.app.Activity activity, String name) throws Exception {
        System.out.println("screen " + name + ": " + AppRun.screenshot(activity, name));
        System.out.println("  texts: " + AppRun.texts(activity.getWindow().getDecorView()));
    }
}
