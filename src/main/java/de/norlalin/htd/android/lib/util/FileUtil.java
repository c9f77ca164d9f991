package de.norlalin.htd.android.lib.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app (templates, logos, network plans, downloaded images) live in the app's files
 * directory under their plain file name.
 */
public final class FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * Longest side of a photo after saveScaledPhotoToFile.
     */
    private static final int MAX_PHOTO_SIDE = 1920;

    /**
     * Writes the bytes to the named file in the files directory, replacing an older file. Returns
     * false when data is null or writing fails.
     */
    public static boolean writeToFile(Context context, String filename, byte[] data) {
        if (data == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(getFile(context, filename))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "writeToFile " + filename, e);
            return false;
        }
    }

    /**
     * The file of that name in the files directory, whether it exists or not.
     */
    public static File getFile(Context context, String filename) {
        return new File(context.getFilesDir(), filename);
    }

    /**
     * Like getFile, but null when the file does not exist.
     */
    public static File getFileIfExists(Context context, String filename) {
        File file = getFile(context, filename);
        return file.exists() ? file : null;
    }

    /**
     * A URL or path becomes a plain file name: "http://host/img/a.png" gives "http:hostimga.png".
     */
    public static String filenameRemoveSlash(String name) {
        return name.replace("/", "");
    }

    /**
     * The file's content read as UTF-8 text, or null when the file is missing or unreadable.
     */
    public static String readFile(Context context, String filename) {
        File file = getFile(context, filename);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            Logger.e(TAG, "readFile " + filename, e);
            return null;
        }
    }

    /**
     * Opens the named file of the files directory; the caller closes the stream.
     */
    public static FileInputStream getFileInputStream(Context context, String filename) throws FileNotFoundException {
        return new FileInputStream(getFile(context, filename));
    }

    /**
     * Deletes the named file of the files directory, if there is one.
     */
    public static boolean deleteFile(Context context, String filename) {
        return getFile(context, filename).delete();
    }

    /**
     * Deletes every file of the files directory whose name starts with prefix.
     */
    public static void deleteFilesStartingWith(Context context, String prefix) {
        File[] files = context.getFilesDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }

    /**
     * Deletes everything the app has stored in its files directory (templates, logos, plans,
     * images).
     */
    public static void deleteLibDir(Context context) {
        File[] files = context.getFilesDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteRecursive(file);
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Copies the content behind uri (e.g. from the document picker) into the cache directory
     * under its display name. Returns the copy, or null when it cannot be read or written.
     */
    public static File storeFileInCacheFolder(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "storeFileInCacheFolder: no name for " + uri, e);
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), filenameRemoveSlash(name));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            out.write(readAll(in));
            return file;
        } catch (IOException | SecurityException e) {
            Logger.e(TAG, "storeFileInCacheFolder " + uri, e);
            return null;
        }
    }

    /**
     * Scales the photo in the file down so that its longer side is at most MAX_PHOTO_SIDE pixels
     * and writes it back as JPEG. A file that is no image stays as it is.
     */
    public static void saveScaledPhotoToFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_PHOTO_SIDE) {
            float scale = (float) MAX_PHOTO_SIDE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Logger.e(TAG, "saveScaledPhotoToFile " + file, e);
        }
    }

    /**
     * Offers the text file to other apps (mail, messenger ...) through the app's FileProvider.
     */
    public static void shareTextFile(String path, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".htdfileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
