/*
 * Signs in with a fingerprint, falling back to PIN entry. The dialog starts in the FINGERPRINT
 * stage and listens through a FingerprintUiHelper, which reports progress to the
 * FingerprintInputView and results back here. It moves to the PIN stage when the user asks for it,
 * when the helper reports an error, or when fingerprint hardware or enrollment is missing. A
 * successful scan delivers null to the PinCallback. A valid PIN delivers the entered string.
 * Cancelling delivers nothing.
 */
package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.PinCallback;
import de.norlalin.htd.android.lib.dialog.view.pin.PinDialogView;
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;

import androidx.fragment.app.DialogFragment;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Dialog for handling resulting authentication for fingerprint.
 * 1) User input fingerprint into device fingerprint scanner and if it authorizated return Callback #onPinResult(null).
 * 2) User also can call pin menu and input pin. Dialog checks pin correctness and if it valid return Callback #onPinResult(pin)
 */
public class FingerprintAuthenticationDialog extends DialogFragment implements FingerprintUiHelper.Callback {

    /**
     * cancelButton always dismisses. secondButton switches to the PIN stage in the FINGERPRINT
     * stage and submits the PIN in the PIN stage.
     */
    public Button cancelButton;
    public Button secondButton;

    public PinDialogView pinDialog;
    public FingerprintInputView fingerprintInput;
    public FingerprintUiHelper uiHelper;
    /**
     * Controls which views updateStageViews shows, whether onResume starts listening, and whether
     * deliverPinResult uses the cipher.
     */
    public @FingerprintAuthDialogStage
    int stage = FingerprintAuthDialogStage.FINGERPRINT;
    /**
     * May stay null, in which case results are dropped.
     */
    public PinCallback pinCallback = null;
    /**
     * Passed to the fingerprint listener in onResume. When its cipher is non-null, the cipher is
     * also used in deliverPinResult.
     */
    public FingerprintManagerCompat.CryptoObject cryptoObject;

    public final void deliverPinResult(String pin) {
        // The cipher is used only on the fingerprint path. PIN results skip it because the stage
        // is PIN by then.
        if (stage == FingerprintAuthDialogStage.FINGERPRINT && cryptoObject != null && cryptoObject.getCipher() != null) {
            FingerprintUtils.tryEncrypt(cryptoObject.getCipher());
        }

        if (pinCallback != null)
            pinCallback.onPinResult(pin);
    }

    /**
     * The stage is set before the views are updated because updateStageViews reads it. Listening
     * stops afterwards, which makes the helper ignore any error that arrives late.
     */
    public final void switchToPinStage() {
        stage = FingerprintAuthDialogStage.PIN;
        updateStageViews();
        uiHelper.stopListening();
    }

    /**
     * A stage value outside the two constants leaves the views unchanged.
     */
    public final void updateStageViews() {
        switch (stage) {
            case FingerprintAuthDialogStage.FINGERPRINT:
                cancelButton.setText(android.R.string.cancel);
                secondButton.setText(R.string.lbl_use_pin);
                secondButton.setVisibility(View.VISIBLE);
                fingerprintInput.setVisibility(View.VISIBLE);
                pinDialog.setVisibility(View.GONE);
                break;
            case FingerprintAuthDialogStage.PIN:
                cancelButton.setText(android.R.string.cancel);
                secondButton.setText(android.R.string.ok);
                secondButton.setVisibility(View.VISIBLE);
                fingerprintInput.setVisibility(View.GONE);
                pinDialog.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * If validation fails the method returns and the dialog stays open, so the user can correct
     * the PIN.
     */
    public final void submitPin() {
        if (!pinDialog.checkInputsValidation(EjcGlobal.isValidPinCallback())) {
            return;
        } else {
            // An empty string is sent instead of a PIN only when the PIN view is not visible.
            deliverPinResult(pinDialog.getVisibility() == View.VISIBLE ? pinDialog.getPin() : "");
            dismiss();
        }
    }

    public void setCryptoObject(FingerprintManagerCompat.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setPinCallback(PinCallback pinCallback) {
        this.pinCallback = pinCallback;
    }

    /**
     * Only the field changes. The views follow at the next updateStageViews call, and onResume
     * reads it to decide whether to listen.
     */
    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Do not create a new Fragment when the Activity is re-created such as orientation changes.
        setRetainInstance(true);
        // Back presses and outside touches do not close the dialog. Only the cancel button, a
        // valid PIN or a recognised fingerprint does.
        setCancelable(false);
        setStyle(0, R.style.FingerprintDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.sign_in));
        return inflater.inflate(R.layout.dialog_fingerprint_authentication, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening stops whenever the dialog leaves the foreground, and onResume restarts it only
        // in the FINGERPRINT stage.
        uiHelper.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stage == FingerprintAuthDialogStage.FINGERPRINT) {
            uiHelper.startListening(cryptoObject);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        secondButton = view.findViewById(R.id.second_dialog_button);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button moves the dialog forward: the first press opens PIN entry, and
                // later presses submit the PIN.
                if (stage == FingerprintAuthDialogStage.FINGERPRINT) {
                    switchToPinStage();
                } else {
                    submitPin();
                }
            }
        });
        pinDialog = view.findViewById(R.id.pin_input_view);
        pinDialog.hideStorePinChoose();

        fingerprintInput = view.findViewById(R.id.fingerprint_input_view);
        // The input view gets progress messages and this dialog gets the final result. The helper
        // must exist before the calls to switchToPinStage below, which stop it.
        uiHelper = new FingerprintUiHelper(FingerprintManagerCompat.from(view.getContext()), fingerprintInput, this);
        updateStageViews();

        // Without a secure lock screen, a message is shown in the PIN view and the method returns
        // early, so the availability check below is skipped.
        Context context = getContext();
        if (context != null) {
            KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
            if (keyguardManager != null) {
                if (!keyguardManager.isKeyguardSecure()) {
                    pinDialog.setPinMessage(getString(R.string.msg_fingerprint_scure_lock_hasnt_set_up));
                    return;
                }
            }
        }

        // Missing hardware or no enrolled fingerprints sends the user straight to PIN entry.
        if (!uiHelper.isFingerprintAuthAvailable()) {
            switchToPinStage();
        }
    }

    /**
     * Called when fingerprint auth done
     */
    @Override
    public void onAuthenticated() {
        // Null tells the callback that the fingerprint, not a PIN, confirmed the user. The stage
        // is still FINGERPRINT here, so the cipher step runs.
        deliverPinResult(null);
        dismiss();
    }

    /**
     * Show pin dialog if fingerprint authentication reported an error
     */
    @Override
    public void onError() {
        // The helper delays this call after showing the error, so the message stays visible before
        // PIN entry appears.
        switchToPinStage();
    }

}
