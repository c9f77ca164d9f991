/*
 * Asks the user whether to turn on fingerprint sign-in. A switch records the choice, an optional
 * PIN entry confirms it, and an optional "don't show again" checkbox can be shown. The PIN view is
 * visible only while the switch is on and pinIsRequired is true. Both the switch listener and
 * setPinIsRequired recompute that rule, so it holds whichever of the two changes last.
 * pinIsCorrectOrHide and dontShowMore report the result back to the caller.
 */
package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.PinIsValidCallback;
import de.norlalin.htd.android.lib.dialog.view.pin.PinDialogView;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

public final class ActivateFingerprintView extends InflatedFrameLayout {

    public PinDialogView pinView;
    public AppCompatCheckBox dontShowAgainCheckBox;
    public SwitchCompat fingerprintSwitch;
    /**
     * Read by the switch listener each time the switch changes, so it must be kept up to date
     * through setPinIsRequired rather than assigned on its own.
     */
    public boolean pinIsRequired;

    public ActivateFingerprintView(Context context) {
        super(context);
    }

    public ActivateFingerprintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivateFingerprintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_activate_fingerprint;
    }

    @Override
    public void onViewCreated(View inflatedView, AttributeSet attrs) {
        pinView = inflatedView.findViewById(R.id.pin_input_fingerprint_auth);
        pinView.hideStorePinChoose();

        fingerprintSwitch = inflatedView.findViewById(R.id.use_fingerprint);
        // The listener re-evaluates PIN visibility on every toggle. For example, with
        // pinIsRequired true, turning the switch off hides the PIN view and turning it on shows it
        // again.
        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pinView.setVisibility(isChecked && pinIsRequired ? View.VISIBLE : View.GONE);
            }
        });
        dontShowAgainCheckBox = inflatedView.findViewById(R.id.activate_fingerprint_view_dont_show_further);
    }


    /**
     * setChecked fires the listener when the state actually changes, so PIN visibility follows
     * this call.
     */
    public void setUserWantUseFingerprint(boolean value) {
        fingerprintSwitch.setChecked(value);

    }

    public boolean useFingerprint() {
        return fingerprintSwitch.isChecked();
    }

    /**
     * A value other than the two constants leaves the checkbox visibility unchanged.
     */
    public void setFingerprintConfirmType(@FingerprintConfirmType int type) {
        if (type == FingerprintConfirmType.FORCE_SHOW) {
            dontShowAgainCheckBox.setVisibility(View.GONE);
        } else if (type == FingerprintConfirmType.OPTIONAL_SHOW) {
            dontShowAgainCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set is Pin needed for enable fingerprint
     */
    public void setPinIsRequired(boolean pinIsRequired) {
        this.pinIsRequired = pinIsRequired;
        // The parameter is used here and the field is stored above, so the current switch state
        // and later toggles follow the same rule.
        pinView.setVisibility(fingerprintSwitch.isChecked() && pinIsRequired ? View.VISIBLE : View.GONE);
    }

    /**
     * Set error for pin if it require
     */
    public void setPinMessage(int error) {
        pinView.setPinError(error);
    }

    /**
     * If pin doesn't needed return true
     *
     * @return true if   pin is valid or pin is view hide
     */
    public boolean pinIsCorrectOrHide(PinIsValidCallback pinIsValidCallback) {
        // The check short-circuits: when the PIN view is GONE, the callback is never invoked and
        // the result is true.
        return pinView.getVisibility() == View.GONE || pinView.checkInputsValidation(pinIsValidCallback);
    }

    /**
     * @return pin entered in the pin view
     */
    public String getPin() {
        return pinView.getPin();
    }

    /**
     * if user select that he dont want show dialog again
     * return true
     */
    public Boolean dontShowMore() {
        // A null return means the checkbox is hidden (FORCE_SHOW), so there is no answer.
        // Otherwise the checkbox state is returned.
        if (dontShowAgainCheckBox.getVisibility() == View.GONE) {
            return null;
        } else {
            return dontShowAgainCheckBox.isChecked();
        }
    }
}
