package de.norlalin.htd.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.internal.platform.Platform;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.SplashActivity;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.util.ContextHolder;
import stubs.DataPortalStub;

/**
 * Starts the app as the launcher does, under Robolectric (the phone's stand-in), against the data-portal
 * stand-in: MainActivity, the splash it starts for a result, then the main screen it opens.
 */
public final class AppRun implements AutoCloseable {

    public final DataPortalStub portal;
    public ActivityController<MainActivity> main;
    public ActivityController<SplashActivity> splash;
    public ActivityController<HTDActivity> htd;
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    public AppRun() throws Exception {
        portal = DataPortalStub.start(0);
        // the app's own server setting (as ChangeServerFragment sets it)
        ContextHolder.set(RuntimeEnvironment.getApplication());
        Api.changeServer(portal.url());
        // the phone creates the manifest's providers with the app, Robolectric leaves them to the test: androidx
        // startup's, which starts WorkManager (Braintree keeps its analytics with it)
        Robolectric.setupContentProvider(InitializationProvider.class);
        // FileProvider keeps the folders it read for the JVM, those of the test that asked first: each test's app has
        // its own data folder
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * For a test on the JVM's TLS (ConscryptMode OFF): OkHttp keeps the platform it found first in the sandbox,
     * Conscrypt's where an earlier test ran with it, whose trust manager the JVM's TLS can't take.
     */
    public static void jvmTls() {
        Platform.Companion.resetForTests(new Platform());
    }

    /** Launcher start through the splash to the main screen. */
    public HTDActivity start() {
        return start(null);
    }

    /** The same start from the intent another app (or the app's row 10) gives MainActivity. */
    public HTDActivity start(Intent launch) {
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent toSplash = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup();
        waitFor(() -> splash.get().isFinishing(), 60_000);
        shadowOf(main.get()).receiveResult(toSplash, shadowOf(splash.get()).getResultCode(),
                shadowOf(splash.get()).getResultIntent());
        Intent toMain = shadowOf(main.get()).getNextStartedActivity();
        htd = keep(Robolectric.buildActivity(HTDActivity.class, toMain).setup());
        idle(2_000);
        return htd.get();
    }

    /**
     * Keeps a main screen to end with the test (close), as when the user leaves the app: a main screen left running
     * goes on updating the messages every minute (HTDActivity.startTimer) into the later tests of this JVM.
     */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> activity) {
        STARTED.add(activity);
        return activity;
    }

    /** Runs the main looper and lets the app's background work answer until the condition holds. */
    public static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                printThreads();
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the app's and the stand-ins' threads were doing when a wait timed out. */
    private static void printThreads() {
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            String frames = Arrays.stream(stack).map(String::valueOf).collect(Collectors.joining("\n\t"));
            if (frames.contains("norlalin") || frames.contains("belteria") || frames.contains("stubs.")) {
                System.out.println("thread " + thread.getName() + " " + thread.getState() + "\n\t" + frames);
            }
        });
    }

    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end, millis + 1_000);
    }

    /**
     * Waits for the dialog showing a text that contains this one and returns it: any dialog showing, not only the
     * latest, as screens of earlier tests in this JVM may still show their own.
     */
    public static Dialog dialogWith(String text) {
        waitFor(() -> showing(text) != null, 30_000);
        return showing(text);
    }

    private static Dialog showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))) {
                return dialog;
            }
        }
        return null;
    }

    /** Clicks the drawer menu's row of this action (the manifest's drawerMenuOrder numbers), as the user does; gives the row. */
    public static View drawerRow(HTDActivity htd, int action) {
        ListView rows = htd.drawerList;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (Integer.valueOf(action).equals(((Map<?, ?>) rows.getAdapter().getItem(i)).get("action"))) {
                View row = rows.getAdapter().getView(i, null, rows);
                rows.performItemClick(row, i, i);
                idle(300);
                return row;
            }
        }
        throw new AssertionError("no menu row " + action);
    }

    /**
     * A finger's tap on the middle of the view, given to its window as the screen gives it: it reaches the view only
     * where the view is laid out with a size and nothing above it takes the touch. A view scrolled off its scroll view
     * is scrolled to first, as the user does.
     */
    public static void tap(View v) {
        idle(300);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The texts of all visible TextViews under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window to target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        if (w == 0 || h == 0) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    @Override
    public void close() {
        // the app's background work still queued (AsyncTask runs one after another) ends against this test's stand-in
        for (int round = 0; round < 2; round++) {
            AtomicBoolean done = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            waitFor(done::get, 120_000);
        }
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).close();
        }
        STARTED.clear();
        portal.stop();
    }
}
