/*
 * Builds a PIN dialog body that either asks for one PIN or, in change mode, for the old PIN plus a
 * new PIN and its confirmation. The mode comes from the pin_dialog_type XML attribute when the
 * layout is created and can be switched later with setType, which hides or shows the new and
 * confirm fields. checkInputsValidation runs validatePinInput and isPinLengthValid for each field,
 * writes errors into the matching TextInputLayout and treats hidden fields as valid. The soft
 * keyboard is opened by a delayed runnable that uses the InputMethodManager fetched when the view
 * attaches to a window.
 */
package de.norlalin.htd.android.lib.dialog.view.pin;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.PinIsValidCallback;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.UiUtil;

public class PinDialogView extends InflatedFrameLayout {

    /**
     * Delay in milliseconds before the soft keyboard is requested for the PIN field.
     */
    public static final int KEYBOARD_SHOWING_DELAY = 500;

    public InputMethodManager inputMethodManager;
    public TextInputLayout pinInputLayout;
    public EditText pinInput;
    public TextInputLayout newPinInputLayout;
    public EditText newPinInput;
    public TextInputLayout confirmPinInputLayout;
    public EditText confirmPinInput;
    public CheckBox storePinCheckBox;

    public TextView pinMessageView;

    public PinDialogView(final Context context) {
        super(context);
    }

    public PinDialogView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PinDialogView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pin_dialog;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onViewCreated(final View view, final AttributeSet attrs) {
        pinMessageView = view.findViewById(R.id.pin_message);
        pinInput = view.findViewById(R.id.input_pin_dialog);

        // Focus is taken at once, but the keyboard request is posted with a delay, giving
        // onAttachedToWindow time to fetch inputMethodManager before the runnable uses it.
        pinInput.requestFocus();
        pinInput.postDelayed(showKeyboardRunnable, KEYBOARD_SHOWING_DELAY);

        pinInputLayout = view.findViewById(R.id.input_pin_dialog_layout);
        newPinInput = view.findViewById(R.id.input_new_pin);
        newPinInputLayout = view.findViewById(R.id.input_new_pin_layout);
        confirmPinInput = view.findViewById(R.id.input_confirm_new_pin);
        confirmPinInputLayout = view.findViewById(R.id.input_confirm_new_pin_layout);
        storePinCheckBox = view.findViewById(R.id.store_pin);
        // Must stay last: setType touches all three input layouts, so they have to be looked up
        // first or it fails with a null reference.
        setType(readPinDialogType(attrs));
    }

    /**
     * Reads pin_dialog_type from the XML attributes and defaults to INPUT when it is absent; the
     * TypedArray is recycled in finally even when reading throws.
     */
    public final int readPinDialogType(final AttributeSet attrs) {
        final TypedArray a = getContext().getTheme()
                                         .obtainStyledAttributes(attrs, R.styleable.PinDialog, 0, 0);
        try {
            return a.getInt(R.styleable.PinDialog_pin_dialog_type, PinDialogType.INPUT);
        } finally {
            a.recycle();
        }
    }

    public final Runnable showKeyboardRunnable = new Runnable() {

        @Override
        public void run() {
            inputMethodManager.showSoftInput(pinInput, 0);
        }
    };

    /**
     * Mit dieser Nachricht wird der Nutzer, über einem
     * Pin-Eingabefeld nach der PIN befragt
     *
     * @param message - Anzuzeigende Nachricht
     */
    public void setPinMessage(final CharSequence message) {
        pinMessageView.setText(message);
        // Null or empty text hides the label with GONE, so it takes no space; any other text shows
        // it.
        pinMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Setzen der PIN-Dialogtyp
     *
     * @param dialogType 0 - Nur Eingabe der PIN, 1 - Änderung der PIN.
     */
    public void setType(@PinDialogType final int dialogType) {
        // Values other than INPUT and CHANGE match no case and leave the hint and visibility
        // unchanged.
        switch (dialogType) {
            case PinDialogType.INPUT:
                this.pinInputLayout.setHint(getContext().getString(R.string.lbl_PIN));
                this.newPinInputLayout.setVisibility(View.GONE);
                this.confirmPinInputLayout.setVisibility(View.GONE);
                break;
            case PinDialogType.CHANGE:
                this.pinInputLayout.setHint(getContext().getString(R.string.lbl_AltePIN));
                this.newPinInputLayout.setVisibility(View.VISIBLE);
                this.confirmPinInputLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Eingegebene PIN
     *
     * @return PIN
     */
    @SuppressWarnings("unused")
    public String getPin() {
        // Before onViewCreated has found the field, an empty string is returned instead of
        // failing.
        if (pinInput == null) {
            return "";
        } else {
            return pinInput.getText().toString();
        }
    }

    public void setPinError(final int errorResId) {
        this.pinInputLayout.setError(getContext().getString(errorResId));
    }

    /**
     * Runs all three checks without stopping early, so every field that fails shows its error at
     * the same time; returns true only if all pass. Hidden new or confirm fields count as passing,
     * so in INPUT mode only the first PIN decides: an entered PIN of "12" sets msg_PINzuKurz on
     * pinInputLayout and returns false.
     */
    public boolean checkInputsValidation(final PinIsValidCallback pinCheckCallback) {
        final String currentPinValidationError = validatePinInput(pinCheckCallback, pinInput, false);
        final boolean currentPinValidationSuccess = TextUtil.isEmpty(currentPinValidationError);
        if (!currentPinValidationSuccess) {
            pinInputLayout.setError(currentPinValidationError);
        }
        final String newPinValidationError = validatePinInput(pinCheckCallback, newPinInput, true);
        final boolean newPinValidationSuccess = TextUtil.isEmpty(newPinValidationError)
                || newPinInputLayout.getVisibility() == View.GONE;
        if (!newPinValidationSuccess) {
            newPinInputLayout.setError(newPinValidationError);
        }

        // Compares the raw text of the new and confirm fields; the check is skipped when the
        // confirm field is hidden.
        final boolean newPinsAreEqual = UiUtil.getText(newPinInput)
                                              .equals(UiUtil.getText(confirmPinInput))
                || this.confirmPinInputLayout.getVisibility() == View.GONE;
        if (!newPinsAreEqual) {
            this.confirmPinInputLayout.setError(getContext().getString(R.string.msg_NeuePINsUngleich));
        }

        return currentPinValidationSuccess && newPinValidationSuccess && newPinsAreEqual;
    }

    /**
     * Returns the first error found in the order empty, wrong length, rejected by the callback; an
     * empty string means valid. The callback is only asked once the text is non-empty and of valid
     * length, so it must be non-null from that point.
     */
    public final String validatePinInput(final PinIsValidCallback pinIsValidCallback,
                                         final EditText pinInput, final Boolean isNotCurrentPin) {

        final Context context = getContext();

        if (TextUtil.isEmpty(UiUtil.getText(pinInput))) {
            return context.getString(R.string.lbl_pin_eingeben);
        }

        if (!isPinLengthValid(pinInput, isNotCurrentPin)) {
            return context.getString(R.string.msg_PINzuKurz);
        }

        if (!pinIsValidCallback.isPinValid(pinInput.getText()
                                                   .toString())) {
            return context.getString(R.string.err_pin_ungueltig);
        }

        return "";
    }

    /**
     * New PINs must be 4 to 8 characters inclusive, while the current PIN only needs at least 4,
     * so "123456789" passes as a current PIN but fails as a new one. A null flag throws when
     * unboxed.
     */
    public final boolean isPinLengthValid(final EditText pinInput, final Boolean isNotCurrentPin) {
        if (isNotCurrentPin) {
            return !(UiUtil.getText(pinInput)
                           .length() < 4 || UiUtil.getText(pinInput)
                                                  .length() > 8);
        }
        return !(UiUtil.getText(pinInput)
                       .length() < 4);
    }

    /**
     * Eingegebene neue PIN
     *
     * @return PIN
     */
    public String getNewPin() {
        if (newPinInput == null) {
            return "";
        } else {
            return newPinInput.getText().toString();
        }
    }

    /**
     * Der Nutzer darf NICHT auswählen, ob die PIN gespeichert werden soll
     */
    public void hideStorePinChoose() {
        this.storePinCheckBox.setVisibility(View.GONE);
    }

    /**
     * Der Nutzer hat an gegeben, dass er die PIN speichern möchte
     *
     * @return True, wenn die PIN gespeichert werden soll, False, wenn nicht
     */
    public boolean needSavePin() {
        // Reports the checkbox state even after hideStorePinChoose has hidden it.
        return this.storePinCheckBox.isChecked();
    }
}
