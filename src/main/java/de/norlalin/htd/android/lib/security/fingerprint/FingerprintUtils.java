package de.norlalin.htd.android.lib.security.fingerprint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import de.norlalin.htd.android.lib.dialog.view.fingerprint.FingerprintViewState;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.VersionUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Holds the AndroidKeyStore, an AES key generator and a cipher, and creates two named keys on
 * construction. Below Marshmallow the generator and cipher stay null and no keys are created.
 */
public final class FingerprintUtils {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALGORITHM_AES = KeyProperties.KEY_ALGORITHM_AES;
    private static final String KEY_BLOCK_MODE_CBC = KeyProperties.BLOCK_MODE_CBC;
    private static final String KEY_ENCRYPTION_PADDING_PKCS7 = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    /**
     * Resolves to "AES/CBC/PKCS7Padding". It must match the block mode and padding the keys are
     * created with, or initialising the cipher with them fails.
     */
    private static final String KEY_TRANSFORMATION = KEY_ALGORITHM_AES + "/" + KEY_BLOCK_MODE_CBC + "/"
        + KEY_ENCRYPTION_PADDING_PKCS7;

    private static final String TAG = "FingerprintUtils";
    public static final String DEFAULT_KEY_NAME = "default_key";

    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;

    public FingerprintUtils() {
        // Order matters: createKey uses keyStore and keyGenerator, so both must be assigned before
        // any key is created.
        keyStore = createKeyStore();
        keyGenerator = createKeyGenerator();
        cipher = createCipher();
        // The default key is invalidated when a new fingerprint is enrolled; the second key is
        // not. Each construction generates both keys again under the same aliases.
        createKey(DEFAULT_KEY_NAME, true);
        createKey("key_not_invalidated", false);
    }

    /**
     * Proves that the current cipher can be encrypted.
     */
    public static void tryEncrypt(Cipher cipher) {
        try {
            // The ciphertext is discarded; only whether encryption succeeds matters. Padding and
            // block-size failures are logged and swallowed, and other exceptions propagate.
            cipher.doFinal("Very secret message".getBytes());
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Logger.e(TAG, "Failed to encrypt the data with the generated key." + e.getMessage());
        }
    }

    /**
     * Creates a symmetric key in the KeyStore which can only be used after the user has
     * authenticated with fingerprint.
     *
     * @param keyName the name of the key to be created
     * @param invalidatedByBiometricEnrollment
     *        if {@code false} is passed, the created key will not be invalidated even if a new fingerprint is enrolled.
     *        This parameter is only applied on Android N and later.
     */
    public final void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        // Keystore key specs need Marshmallow; below it no key is created and the call returns
        // without error.
        if (!VersionUtils.isMarshmallow()) {
            return;
        }

        try {
            if (keyStore != null) {
                // The AndroidKeyStore must be loaded, with null parameters, before use. A null
                // store is skipped and generation still runs.
                keyStore.load(null);
            }
            KeyGenParameterSpec.Builder keyGenParamsBuilder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KEY_BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KEY_ENCRYPTION_PADDING_PKCS7);
            // The enrollment setting exists only from Nougat, so on Marshmallow the parameter has
            // no effect.
            if (VersionUtils.isNougat()) {
                // On Build.VERSION_CODES.N and later, only when a new fingerprint is enrolled,
                // if its configuration parameter is true then the key is invalidated.
                // When false is passed, the created key is not invalidated even if a new
                // fingerprint is enrolled.
                keyGenParamsBuilder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            // With a null generator, key creation is skipped without error.
            if (keyGenerator != null) {
                keyGenerator.init(keyGenParamsBuilder.build());
                keyGenerator.generateKey();
            }
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            // Failures are only logged. The key then does not exist, and initCipher for that name
            // returns false.
            Logger.e(TAG, "createKey: ", exc);
        }
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #createKey(String, boolean)} method.
     *
     * @param keyName the key name to init the cipher
     * @return {@code true} if initialization is successful, {@code false} if the lock screen has
     * been disabled or reset after the key was generated, or if a fingerprint got enrolled after
     * the key was generated.
     */
    public final boolean initCipher(String keyName) {
        KeyStore keyStore = this.keyStore;
        if (keyStore == null) {
            return false;
        }

        try {
            keyStore.load(null);
            // AndroidKeyStore entries have no password, so null is passed.
            SecretKey secretKey = (SecretKey) keyStore.getKey(keyName, null);
            // Throws KeyPermanentlyInvalidatedException if the lock screen was removed or, for a
            // key created with invalidation enabled, a fingerprint was enrolled after the key was
            // created.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.d(TAG, "Failed to init Cipher", e);
            return false;
        }
    }

    /**
     * Returns null below Marshmallow or when the transformation is unsupported; callers must
     * handle a null cipher.
     */
    public final Cipher createCipher() {
        if (!VersionUtils.isMarshmallow()) {
            return null;
        }

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(KEY_TRANSFORMATION);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            Logger.e(TAG, "Failed to get an instance of Cipher", e);
        }

        return cipher;
    }

    public final KeyGenerator createKeyGenerator() {
        if (!VersionUtils.isMarshmallow()) {
            return null;
        }

        KeyGenerator keyGenerator = null;
        try {
            // The AndroidKeyStore provider generates the key inside the keystore, where the spec's
            // authentication requirement is enforced.
            keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            Logger.e(TAG, "Failed to get an instance of KeyGenerator", e);
        }

        return keyGenerator;
    }

    /**
     * Unlike the other factories this has no version check; it returns null only when the store
     * type cannot be obtained.
     */
    public final KeyStore createKeyStore() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        } catch (KeyStoreException e) {
            Logger.e(TAG, "Failed to get an instance of KeyStore", e);
        }

        return keyStore;
    }

    /**
     * The second argument is 1 when the cipher cannot be initialised or the user does not want
     * fingerprint use, otherwise 0. The crypto object is null only in the first case.
     */
    public FingerprintViewState setupCryptoObject(String keyName) {
        FingerprintManagerCompat.CryptoObject cryptoObject;
        FingerprintViewState fingerprintViewState;

        if (initCipher(keyName)) {
            // Here 0 means the user wants fingerprint and 1 means they do not.
            int shouldUseFallbackSensor = !EjcGlobal.userWantUseFingerprint() ? 1 : 0;

            cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
            fingerprintViewState = new FingerprintViewState(cryptoObject, shouldUseFallbackSensor);
        } else {
            cryptoObject = null;
            fingerprintViewState = new FingerprintViewState(cryptoObject, 1);
        }

        return fingerprintViewState;
    }
}
