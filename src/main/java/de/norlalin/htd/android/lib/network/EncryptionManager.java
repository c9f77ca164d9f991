/*
 * Holds a key and uid read from the database config and uses them for RC4 encryption and
 * decryption of request and response text, with BlobDecoder turning bytes into text and back.
 * getInstance lazily creates and keeps a shared instance whose constructor calls init. encrypt and
 * decrypt throw EncryptionException until init has found a key. reset clears all state, so init
 * must run again before further use.
 */
package de.norlalin.htd.android.lib.network;

import android.text.TextUtils;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BlobDecoder;

public class EncryptionManager {

    /*
     * key and uid are loaded from the database config; without a stored key the manager stays uninitialized
     */

    private byte[] key;
    private String uid;
    private boolean initialized = false;

    private static EncryptionManager instance;

    public static EncryptionManager getInstance() {
        if (instance == null) {
            instance = new EncryptionManager();
        }

        return instance;
    }

    public EncryptionManager(){
        init();
    }

    public String decrypt(final String string) throws EncryptionException {
        if (!initialized)
            throw new EncryptionException();

        try {
            final SecretKeySpec key2 = new SecretKeySpec(key, "RC4");
            final Cipher c2 = Cipher.getInstance("RC4");
            c2.init(Cipher.DECRYPT_MODE, key2);

            final byte[] cipherData = BlobDecoder.decode(string);
            final byte[] decrypt = c2.update(cipherData);

            // ISO-8859-1 maps each byte to one char, the same encoding encrypt uses for the plain
            // text.
            return new String(decrypt, "ISO-8859-1");
        } catch (Exception e) {
            e.printStackTrace();
            throw (EncryptionException) new EncryptionException().initCause(e);
        }
    }

    public String encrypt(final String string) throws EncryptionException {
        if (!initialized)
            throw new EncryptionException();

        try {
            final Cipher c2Encrypt = Cipher.getInstance("RC4");
            final SecretKeySpec key2Encrypt = new SecretKeySpec(key, "RC4");
            c2Encrypt.init(Cipher.ENCRYPT_MODE, key2Encrypt);

            final byte[] clearData = string.getBytes("ISO-8859-1");
            final byte[] crypted = c2Encrypt.doFinal(clearData);

            // The output is the uid bytes followed by the ciphertext, encoded together; for
            // example, a 2-byte uid and 5 cipher bytes give a 7-byte array with the uid first.
            final byte[] uidByte = uid.getBytes();
            byte[] result = new byte[uidByte.length + crypted.length];

            System.arraycopy(uidByte, 0, result, 0, uidByte.length);
            System.arraycopy(crypted, 0, result, uidByte.length, crypted.length);

            return BlobDecoder.encode(result);
        } catch (Exception e) {
            Logger.i("", "Failed encryption of string due to following reasons: " + e.getMessage());
        }

        // Any failure inside the try yields an empty string instead of an exception;
        // HttpsRequestHandler.getData treats that empty result as a failure.
        return "";
    }

    public void init() {
        String tempKey = DBHandler.getInstance(ObjServer.getAppContext()).getConfigItem("key");
        uid = DBHandler.getInstance(ObjServer.getAppContext()).getConfigItem("uid");

        // A missing or empty key leaves the manager uninitialized, while uid is stored either way.
        if (!TextUtils.isEmpty(tempKey)) {
            key = tempKey.getBytes();
            initialized = true;
        }
    }

    public void reset() {
        uid = null;
        key = null;
        initialized = false;
    }

    public class EncryptionException extends Exception {

    }
}
