package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import unnamed.y90;

/**
 * Immutable pair of a crypto object and an int state. The values of the state are not constrained
 * here.
 */
public final class FingerprintViewState {

    public final y90.e cryptoObject;

    public final int fingerprintState;

    public FingerprintViewState(y90.e cryptoObject, int fingerprintState) {
        this.cryptoObject = cryptoObject;
        this.fingerprintState = fingerprintState;
    }

    public y90.e getCryptoObject() {
        return cryptoObject;
    }

    public int getFingerprintState() {
        return fingerprintState;
    }
}
