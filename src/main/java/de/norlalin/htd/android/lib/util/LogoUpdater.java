/*
 * Loads the logo image of the active KVP from app file storage and shows it in an ImageView.
 * update starts a worker thread that calls loadLogoDrawable, which reads the active KVP id from
 * shared preferences, builds the file name from it and decodes that file into a drawable. The
 * result is posted to a main-looper handler, which shows the image or makes the view invisible
 * when nothing could be loaded. The public context and logoView fields are read later by that
 * worker thread, so they must be set before update runs.
 */
package de.norlalin.htd.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

public final class LogoUpdater {

    public Context context;
    public ImageView logoView;
    /**
     * Bound to the main looper so that view changes posted from the worker thread run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LogoUpdater(final Context context,
                       final ImageView logoView) {
        this.context = context;
        this.logoView = logoView;
    }

    /**
     * Does blocking file I/O on the calling thread, which is why update calls it from a worker.
     * Returns null when no KVP is active, the file cannot be opened, or its bytes are not a
     * decodable image.
     */
    public final Drawable loadLogoDrawable() {
        FileInputStream inStr = null;
        Drawable drawable = null;
        final int kvpId = getActiveKvpId();
        // getActiveKvpId yields -1 when no KVP id is stored, so no file lookup is attempted.
        if (kvpId < 0) {
            return null;
        }
        // The KVP id is formatted by EjcGlobal.leadingZeroString with width 5 and wrapped as
        // "logo_<id>.png".
        final String filename = "logo_"
                + EjcGlobal.leadingZeroString(kvpId, 5) + ".png";
        try {
            inStr = FileUtil.getFileInputStream(context, filename);
            final Bitmap bitmap = BitmapFactory.decodeStream(inStr);
            // BitmapFactory.decodeStream returns null for data it cannot decode, which is treated
            // like a missing file.
            if (bitmap == null) {
                return null;
            }
            // With DENSITY_NONE the BitmapDrawable does not rescale the bitmap for the screen
            // density, so it is drawn at its pixel size.
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (final IOException e) {
            // Any IOException from opening or reading ends with null, so update hides the logo
            // instead of failing.
            Logger.e("LogoUpdater",
                    "Datei nicht gefunden: " + filename);
            return null;
        } finally {
            // Close the stream.
            if (inStr != null) {
                try {
                    inStr.close();
                } catch (final IOException e) {
                    Logger.e("LogoUpdater",
                            e.getMessage());
                }
            }
        }
        return drawable;
    }

    /**
     * Loads the application logo for the active KVP in background and updates
     * the logo view after it has been loaded.
     */
    public void update() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // With a null logoView the started thread does nothing.
                if (logoView != null) {
                    final Drawable d = loadLogoDrawable();
                    if (d != null) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                logoView.setVisibility(View.VISIBLE);
                                logoView.setImageDrawable(d);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // INVISIBLE rather than GONE keeps the logo's space in the layout,
                                // so surrounding views do not shift.
                                logoView.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Returns -1 when the "ACTIVE_KVP" preference is absent, which loadLogoDrawable treats as no
     * active KVP.
     */
    public final int getActiveKvpId() {
        return EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
    }
}
