package unnamed;

import android.util.Base64;

/**
 * Base64 as the data portal uses it for blobs (templates, logos, files), for request bodies and
 * for answers. Decoding skips line breaks; encoding writes one line.
 */
public final class BlobDecoder {

    private BlobDecoder() {
    }

    public static byte[] decode(byte[] input, int offset, int length) {
        return Base64.decode(input, offset, length, Base64.DEFAULT);
    }

    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static String encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
