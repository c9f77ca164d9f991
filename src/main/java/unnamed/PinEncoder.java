package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a PIN (or another text) with MD5. The text form is the 32-character lower-case hex
 * string that the data portal expects as the scode of type 2 and that is stored as SVERSION_CODE;
 * a value of length 32 is therefore taken as already encoded by the callers.
 */
public final class PinEncoder {

    private final String text;
    private String encoded;

    public PinEncoder(String text) {
        this.text = text;
    }

    /**
     * The 16 bytes of the MD5 hash of the text's UTF-8 bytes.
     */
    public byte[] hashBytes() {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The hash as 32 lower-case hex digits, e.g. "81dc9bdb52d04dc20036dbd8313ed055" for "1234".
     */
    public String hashString() {
        StringBuilder sb = new StringBuilder(32);
        for (byte b : hashBytes()) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Computes and keeps the hex hash.
     */
    public String encode() {
        encoded = hashString();
        return encoded;
    }

    /**
     * The hex hash, computed on first use.
     */
    public String getEncoded() {
        if (encoded == null) {
            encode();
        }
        return encoded;
    }
}
