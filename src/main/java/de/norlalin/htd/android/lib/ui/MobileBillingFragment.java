/*
 * Takes a user through paying by mobile phone bill: the buy button checks the entered number with
 * PruefeTelefonnummerTask, and if the server reports mobile billing, registerMobileUser stores the
 * number as uid and sends the activation process with the PIN. A successful activation saves the
 * number, and optionally an encoded PIN, to shared preferences and then calls proceedToPurchase,
 * which requires the AGB to be accepted first. Requesting a PIN opens RequestPinFragment with this
 * fragment as its listener. That fragment's callbacks set pendingNumber and pinRequested, which
 * onResume applies to the fields when the user returns. The views looked up in onCreateView must
 * exist before any listener or onResume touches them.
 */
package de.norlalin.htd.android.lib.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.AgbConfirmedCallback;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.model.NetworkInfo;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.task.OnPruefeTelefonnummerListener;
import de.norlalin.htd.android.lib.task.PruefeTelefonnummerTask;
import de.norlalin.htd.android.lib.util.Agb;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import unnamed.PinEncoder;

/**
 * Holds the view references and the state shared between the number check, the activation and the
 * PIN request callbacks; hasMno decides whether a finished purchase step navigates on or goes
 * back.
 */
@Deprecated
public class MobileBillingFragment extends FragmentBase implements RequestPinFragment.NumberChangeListener {

    /**
     * Filled from the "networkInfo" argument in onCreate and left null when that argument is
     * absent.
     */
    public NetworkInfo networkInfo = null;
    /**
     * Raw service fee value from the "servicefee_mno" argument; onCreateView treats only "0.0" and
     * "0,00" as no MNO, so any other value, including the default "unknown", sets hasMno.
     */
    public String mno;
    public EditText phoneNumberField;
    public EditText pinField;
    public Button requestPinButton;
    /**
     * Number reported back by RequestPinFragment; onResume copies it into the phone field once and
     * then clears it.
     */
    public String pendingNumber;
    public TextView pinHintView;
    public Button buyButton;
    public boolean hasMno;
    /**
     * Set by onPinRequested; while true, each onResume disables the request PIN button and shows
     * the hint.
     */
    public boolean pinRequested;
    public CheckBox savePinCheckBox;
    
    /**
     * Default constructor
     */
    public MobileBillingFragment() {
        
        super();
        
        // With this default, hasMno becomes true unless the arguments supply a zero fee.
        this.mno = "unknown";
        this.pendingNumber = "";
        this.hasMno = false;
        this.pinRequested = false;
    }        
    
    /**
     * Check if the phone number entered corresponds to a valid MNO user.
     */
    public final void checkPhoneNumber() {

        // The progress dialog is handed to the task along with the raw field text; the outcome
        // arrives in PhoneNumberCheckListener.
        Dialog progressDialog = HtdDialog.Progress.showDefault(getActivity());

        new PruefeTelefonnummerTask(new PhoneNumberCheckListener(), phoneNumberField.getText().toString(), progressDialog).execute();
    }
    
    /**
     * Register phone (and PIN) with server.
     */
    public final void registerMobileUser(String phone, String pin) {
        
        // Set the 'uid' field in the config table to the phone number.
        DBHandler.getInstance(getActivity()).setConfigItem("uid", phone);
    
        // Send the activation request with the PIN.
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(new DownloadResultListener())
                .processName("generic.FreischaltenProzess")
                .processTag("nutzerFreischalten")
                .pin(pin)
                .build());
    }
    
    /**
     * Save mobile user phone number.
     */
    public final void saveMobileNumber() {
    
        // Stored as typed under REG_MOB, which onCreateView reads to prefill the phone field next
        // time.
        SharedPreferences.Editor ed = EjcGlobal.getSharedPreferences().edit();
        
        ed.putString("REG_MOB", phoneNumberField.getText().toString());
    
        // commit writes synchronously before the method returns.
        ed.commit();
    }

    /**
     * Save mobile PIN number.
     */
    public final void savePin() {

        // Guarded here as well as at the caller, so a direct call with the box unchecked stores
        // nothing.
        if (savePinCheckBox.isChecked()) {
            SharedPreferences.Editor ed = EjcGlobal.getSharedPreferences().edit();

            // Only the PinEncoder form of the PIN is written, under STORED_PIN.
            ed.putString("STORED_PIN", new PinEncoder(pinField.getText().toString()).encode());

            ed.commit();
        }
    }

    /**
     * Check accepted agb type
     */
    public final void proceedToPurchase() {
        // When the AGB is not yet accepted, the confirm dialog is shown and, on acceptance, this
        // method runs again, so the second pass reaches the purchase branch.
        if (checkAcceptedAgb()) {
            // With an MNO fee the purchase function is selected; without one the fragment only
            // goes back.
            if (hasMno) {
                NavigationHandler navigationHandler = getNavigationHandler();
                if (navigationHandler != null) {
                    navigationHandler.selectFunction(R.id.htd_frag_mobilepayment_purchase_btn);
                }
            } else {
                BackButtonHandler backButtonHandler = getBackButtonHandler();
                if (backButtonHandler != null) {
                    backButtonHandler.onBackPressed();
                }
            }
        } else {
            // The AGB type comes from the current ticket; if the tariff server has no AGB for it,
            // a default built from 1 and the active KVP is shown instead.
            Agb agb = EjcTarifServer.getInstance(getActivity()).getAgb(ObjServer.getTicket().getAcceptAgbType());
            if (agb == null) {
                agb = Agb.getDefaultAgb(1, getActiveKvp());
            }
            HtdDialog.Agb.showConfirm(getActivity(), agb, new AgbConfirmedCallback() {
                @Override
                public void onAgbConfirmed(boolean agbHasBeenAccepted) {
                    // Declining leaves the user on this screen without recording anything.
                    if (agbHasBeenAccepted) {
                        setAgbAsAccepted();
                        proceedToPurchase();
                    }
                }
            });
        }
    }
    
    /**
     * Request a PIN code.
     */
    public final void requestPin() {
        
        Bundle bundle = new Bundle();
        // An empty field passes "" so the argument key is always present for
        // RequestPinFragment.onCreate.
        bundle.putString(RequestPinFragment.MOBILE_NUMBER, phoneNumberField.getText().length() > 0 ? phoneNumberField.getText().toString() : "");
        RequestPinFragment requestPinFragment = new RequestPinFragment();
        // Registering this fragment lets the PIN screen report the number and the PIN-sent state
        // back.
        requestPinFragment.setNumberChangeListener(this);
        // Cleared so an older number is not applied when the user returns without a new one.
        pendingNumber = null;
        requestPinFragment.setArguments(bundle);
        switch2Next(requestPinFragment);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Arguments may be absent; networkInfo then stays null and mno keeps "unknown".
        Bundle args = getArguments();
        if (args != null) {
            if (args.getSerializable("networkInfo") != null) {
                networkInfo = (NetworkInfo) args.getSerializable("networkInfo");
            }
            mno = args.getString("servicefee_mno", "unknown");
        }
    }

    /**
     * Overrides method from superclass to create new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        updateHeader(getString(R.string.pay_via_mobile));

        View rootView = inflater.inflate(R.layout.htd_frag_mobile_billing, container, false);

        // Plain string comparison covers both decimal separators; for example "1,50" or "unknown"
        // sets hasMno, "0,00" does not. Nothing in the class sets it back to false.
        if (!mno.equals("0.0") && !mno.equals("0,00")) {
            hasMno = true;
        }
        
        // Register button
        Button registerButton = rootView.findViewById(R.id.htd_frag_mobilepayment_reg_btn);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                
                NavigationHandler navigationHandler = getNavigationHandler();
                if (navigationHandler != null) {
                    // Nothing happens when no navigation handler is available.
                    navigationHandler.selectFunction(880);
                }
            }
        });
        
        // Buy button: initially disabled
        buyButton = rootView.findViewById(R.id.htd_frag_mobilepayment_buy_btn);
        // The watcher is attached only after the fields are prefilled, so a prefilled number alone
        // does not enable the button; it takes an edit to either field.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Buying starts the number check first; the purchase itself follows only after a
                // successful activation.
                checkPhoneNumber();
            }
        });
        
        phoneNumberField = rootView.findViewById(R.id.htd_frag_mobilepayment_telefonnummer);
        pinHintView = rootView.findViewById(R.id.pin_requested_hint);
        pinHintView.setVisibility(View.GONE);
        pinField = rootView.findViewById(R.id.htd_frag_mobilepayment_pin);
        savePinCheckBox = rootView.findViewById(R.id.htd_frag_mobilepayment_save_pin_check);
        
        // A previously saved number wins; otherwise the number from detectMobileNumber is used.
        String phone = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");
        if (TextUtil.isFull(phone)) {
            phoneNumberField.setText(phone);
        } else {
            phoneNumberField.setText(detectMobileNumber());
        }

        // Request PIN button: initially enabled.
        requestPinButton = rootView.findViewById(R.id.htd_frag_mobilepayment_request_pin_btn);
        requestPinButton.setEnabled(true);
        requestPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                
                requestPin();
            }
        });
        
        // A text watcher to enable/disable the 'buy' button.
        TextWatcher textWatcher = new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // One watcher on both fields, so an edit to either re-evaluates both lengths.
                buyButton.setEnabled(isInputValid());
            }
        };
        phoneNumberField.addTextChangedListener(textWatcher);
        pinField.addTextChangedListener(textWatcher);
        
        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Applies the number from the PIN screen once and clears it, so a later resume keeps the
        // user's own edits.
        if (TextUtil.isFull(pendingNumber)) {
            phoneNumberField.setText(pendingNumber);
            pendingNumber = null;
        }
        // With a number present, focus goes straight to the PIN field.
        if (phoneNumberField.getText().length() > 0) {
            pinField.requestFocus();
        }
        // Once a PIN was sent, further requests stay blocked for this fragment and the hint
        // explains why.
        if (pinRequested) {
            requestPinButton.setEnabled(false);
            pinHintView.setVisibility(View.VISIBLE);

        }
    }
    
    /**
     * Is the input of the fields valid?
     * @return true if valid.
     */
    public final boolean isInputValid() {
        
        // Only lengths are checked: the phone needs at least 11 characters and the PIN at least 4,
        // so "01701234567" with "1234" passes while a 10-character number fails.
        return (phoneNumberField.getText().length() > 10 && pinField.getText().length() > 3);
    }

    @Override
    public String getTAG() {

        return "SelectPayment";
    }

    // Implementation of RequestPinFragment.NumberChangeListener interface.
    @Override
    public void onNumberChanged(String number) {
        
        // Kept instead of written to the field directly; onResume applies it when this view is
        // shown again.
        pendingNumber = number;
    }

    // Implementation of RequestPinFragment.NumberChangeListener interface.
    @Override
    public void onPinRequested() {
        pinRequested = true;
    }

    @Override
    public FragmentBase reset() {

        return null;
    }
    
    /**
     * Listener for phone number check operation.
     */
    public final class PhoneNumberCheckListener implements OnPruefeTelefonnummerListener {

        @Override
        public void onPruefeTelefonnummerIstRegistriert(String zahlungsart) {
            
            Logger.i(getTAG(), "onPruefeTelefonnummerIstRegistriert");
            // These four payment types mean the number is registered with another method, so only
            // an info dialog is shown.
            if("BEZ_PREPAID".equals(zahlungsart) || "BEZ_CREDITCARD".equals(zahlungsart)
                    || "PAY_PROCESS_NEW_LOGPAY".equals(zahlungsart) || "BEZ_LEV".equals(zahlungsart)) {

                HtdDialog.Info.show(getActivity(), getString(R.string.mno_user_has_different_method));

            } else if("BEZ_MNO_BILLING".equals(zahlungsart)) {

                // Activation uses the field values at the time of the response, not at the time of
                // the check.
                registerMobileUser
                    (MobileBillingFragment.this.phoneNumberField.getText().toString(),
                     MobileBillingFragment.this.pinField.getText().toString());
            } else {
                
                // Any other value gets the not-registered error, and confirming it goes back.
                HtdDialog.Error.showMnoUserNotRegistered(getActivity(), new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        BackButtonHandler backButtonHandler = getBackButtonHandler();
                        if (backButtonHandler != null) {
                            backButtonHandler.onBackPressed();
                        }
                    }
                });
            }
        }
        
        @Override
        public void onPruefeTelefonnummerError(String reason) {
            
            Toast.makeText(getActivity(), getString(R.string.msg_FehlerVerarb), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPruefeTelefonnummerNichtRegistriert() {
            
            HtdDialog.Error.showMnoUserNotRegistered(getActivity());
        }
    }
    
    /**
     * Listener for the activation request.
     */
    public final class DownloadResultListener implements DownloadThreadListener {
        
        /**
         * Set by onProgress and dismissed by hideProgress; each onProgress creates a new dialog
         * and overwrites this reference.
         */
        public Dialog progressDialog;
        
        @Override
        public void onDataAvailable(String processName) {

            // A non-empty error message means activation failed, so the uid set in
            // registerMobileUser is cleared again.
            String sError = ProcessDataHandler.getErrorMsg();
            if (sError.length() != 0) {

                // Reset the 'uid' field in the config table
                DBHandler.getInstance(MobileBillingFragment.this.getActivity()).setConfigItem("uid", "");

                HtdDialog.Error.show(new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(sError)
                        .build());
            } else {

                // Save the mobile number used for future reuse.
                saveMobileNumber();
                // Save the pin if needed
                if (savePinCheckBox.isChecked())
                    savePin();

                // May still open the AGB dialog before the purchase continues.
                proceedToPurchase();
            }
        }
        
        @Override
        public void onProgress(String message) {
            
            progressDialog = HtdDialog.Progress.showDefault(getActivity());
        }
        
        @Override
        public void hideProgress() {
            
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
