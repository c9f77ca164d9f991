/*
 * Downloads a bitmap from a URL on a background thread and sets it into an ImageView, falling back
 * to a given bitmap when the download fails or the task is cancelled. The view is held only
 * through a weak reference so a pending task does not keep a discarded view alive, and a collected
 * view simply gets nothing. The URL comes from the constructor and not from the execute arguments.
 */
package de.norlalin.htd.android.lib.abo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchImageTask extends AsyncTask<String, Void, Bitmap> {
    public final WeakReference<ImageView> imageViewRef;
    public String imageUrl;
    public Bitmap fallbackBitmap;

    /**
     * Returns null on an IOException and also when decodeStream cannot decode the bytes; the
     * finally block disconnects the connection on every path.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("getBmpFromUrl error: ", e.getMessage().toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public FetchImageTask(String imageUrl, ImageView imageView, Bitmap fallback) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.imageUrl = imageUrl;
        this.fallbackBitmap = fallback;
    }

    @Override
    public Bitmap doInBackground(String... strings) {
        // The varargs are ignored; the URL given to the constructor is always used.
        return downloadBitmap(this.imageUrl);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // A cancelled result is discarded, so the fallback, if any, is shown instead.
        if(isCancelled()) bitmap = null;
        if (bitmap == null && fallbackBitmap != null) {
            bitmap = fallbackBitmap;
        }
        if(bitmap != null) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
