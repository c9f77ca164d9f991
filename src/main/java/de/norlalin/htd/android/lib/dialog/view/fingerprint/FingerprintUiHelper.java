package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.PinCallback;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintAvailabilityUtils;
import de.norlalin.htd.android.lib.util.ContextHolder;

import androidx.core.os.CancellationSignal;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */

public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {


    /**
     * Apply fingerprint input if it's  available
     * If device not have it then call PinDialog
     */
    public static void showFingerprintOrPinWithOptionalSavingDialog(FragmentActivity activity, PinCallback pinCallback) {
        if (FingerprintAvailabilityUtils.isFingerprintAvailable(activity)) {
            HtdDialog.Fingerprint.showInput(activity, pinCallback);
        } else {
            HtdDialog.Pin.showPinWithOptionalSave(activity, pinCallback);
        }
    }

    /**
     * Apply fingerprint input if it's  available
     * If device not have in then return result into callback
     */
    public static void showFingerprintOrPinWithoutSavingDialog(FragmentActivity activity, PinCallback pinCallback) {
        if (FingerprintAvailabilityUtils.isFingerprintAvailable(activity)) {
            HtdDialog.Fingerprint.showInput(activity, pinCallback);
        } else {
            // Without a sensor the callback gets an empty PIN at once and no dialog is shown. The
            // method above falls back to the PIN dialog instead.
            pinCallback.onPinResult("");
        }
    }

    public final FingerprintManagerCompat fingerprintManager;
    public CancellationSignal cancellationSignal;

    public boolean listeningStopped;

    /**
     * Callbacks helps to configurate UI
     */
    public FingerprintAuthCallback authCallback;

    /**
     * To communicate with FingerprintAuthenticationDialog
     */
    public final Callback callback;

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The parameter names are crossed. "callback" goes to authCallback (view updates) and
     * "authCallback" goes to callback (the dialog).
     */
    public FingerprintUiHelper(FingerprintManagerCompat fingerprintManager,
                               FingerprintAuthCallback callback, Callback authCallback) {
        this.fingerprintManager = fingerprintManager;
        this.authCallback = callback;
        this.callback = authCallback;
    }

    /**
     * Informs callback with result of error
     */
    public final void notifyAuthError(CharSequence error) {
        if (authCallback != null) {
            authCallback.onAuthError(error);
        }
    }

    /**
     * @return true if fingerprint auth can be used
     */
    @SuppressLint("MissingPermission")
    public boolean isFingerprintAuthAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Ignore errors that arrive after listening was stopped.
        if (listeningStopped) {
            return;
        }

        notifyAuthError(errString);

        // The error shows for 1600 ms before the dialog switches to PIN, matching
        // FingerprintInputView's reset delay. stopListening does not cancel this post.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        }, FingerprintUiHelper.ERROR_TIMEOUT_MILLIS);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help and unrecognised-finger events only update the view. They never stop listening or
        // change the stage.
        notifyAuthError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        notifyAuthError(ContextHolder.get().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        if (authCallback != null) {
            authCallback.onAuthSucceed();
        }
        // The 1300 ms delay lets the success icon show before the dialog is notified. Unlike
        // errors, success is not gated by listeningStopped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticated();
            }
        }, FingerprintUiHelper.SUCCESS_DELAY_MILLIS);
    }


    /**
     * Start listening for fingerprint if fingerprint auth is available.
     */
    @SuppressLint("MissingPermission")
    public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        // Each start stores a new object in cancellationSignal and clears the flag, so errors are
        // reported again.
        cancellationSignal = new CancellationSignal();
        listeningStopped = false;
        fingerprintManager.authenticate(cryptoObject, 0 /* flags */, cancellationSignal, this,
                null);
    }

    /**
     * Stop listening for fingerprint.
     */
    public void stopListening() {
        // Does nothing unless listening was started, so repeated calls are harmless. The flag is
        // set before cancelling, so errors reported after this point are ignored.
        if (cancellationSignal != null) {
            listeningStopped = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }


    /**
     * Callback to communicate with FingerprintAuthenticationDialog
     */
    public interface Callback {

        void onAuthenticated();

        void onError();
    }

    /**
     * Constants for delays of view reanimation on fingerptint auth success or auth error
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    private static final long SUCCESS_DELAY_MILLIS = 1300;

}
