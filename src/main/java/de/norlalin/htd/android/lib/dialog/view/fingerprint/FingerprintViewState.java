/*
 * Immutable holder pairing a fingerprint CryptoObject with an int state. Both are fixed at
 * construction and exposed through public final fields and matching getters.
 */
package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public final class FingerprintViewState {

    public final FingerprintManagerCompat.CryptoObject cryptoObject;

    public final int fingerprintState;

    public FingerprintViewState(FingerprintManagerCompat.CryptoObject cryptoObject, int fingerprintState) {
        this.cryptoObject = cryptoObject;
        this.fingerprintState = fingerprintState;
    }

    public FingerprintManagerCompat.CryptoObject getCryptoObject() {
        return cryptoObject;
    }

    public int getFingerprintState() {
        return fingerprintState;
    }
}
