/*
 * Login screen that takes a phone number and PIN and then buys the ticket held by ObjServer. The
 * login button stays disabled until isFormFilled passes; a click runs the CredentialsManager
 * check, whose credentialsProvided callback stores the encoded PIN and either routes to mobile
 * payment or calls registerUser. registerUser sends the FreischaltenProzess request and on success
 * calls startPurchase, which first makes the user accept the terms, then sends the purchase and
 * opens the bought-tickets screen. Server replies arrive in DownloadThreadListener callbacks that
 * forward progress to FragmentBase.
 */
package de.norlalin.htd.android.lib.ui;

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

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.TicketParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.callback.AgbConfirmedCallback;
import de.norlalin.htd.android.lib.client.credentials.CredentialsManager;
import de.norlalin.htd.android.lib.client.credentials.CredentialsManagerListener;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.model.NetworkInfo;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.util.Agb;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import unnamed.PinEncoder;
import unnamed.TicketSendData;

@Deprecated
public class LoginRegisterKaufenFragment extends FragmentBase implements CredentialsManagerListener {

    public Button loginPurchaseButton;
    public Button registerButton;
    public EditText phoneInput;
    public EditText pinInput;
    public CheckBox savePinCheckBox;
    /**
     * Assigned only in onCreateView and only when the fragment has arguments; startPurchase calls
     * toString on it to open the request body.
     */
    public NetworkInfo networkInfo = null;
    public String phoneNumber = "";
    /**
     * Holds the PIN from credentialsProvided until startPurchase has handed it to the request,
     * then is emptied.
     */
    public String pin = "";
    /**
     * Read from the arguments; PreisAuskunft.hasFee decides from it whether to route to mobile
     * payment.
     */
    public String serviceFeeMno = "";

    @Override
    public String getTAG() {
        return "LoginRegister";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    public final void startCredentialCheck() {
        FragmentActivity activity = getActivity();
        // Passes this fragment as listener, so a successful check comes back through
        // credentialsProvided.
        CredentialsManager ehsm = new CredentialsManager(getActivity(), activity.getSupportFragmentManager(), this);
        ehsm.checkCredentials();
    }

    public final void registerUser(String phoneNumber, String pin) {

        DBHandler dbHandler = DBHandler.getInstance(getActivity());

        // The uid is saved before the request and cleared again if the server reports an error, so
        // a failed request leaves no uid behind.
        dbHandler.setConfigItem("uid", phoneNumber);

        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(new DownloadThreadListener() {

                    @Override
                    public void onProgress(final String message) {
                        // Progress calls go to the FragmentBase implementation, not to an override
                        // in this class.
                        LoginRegisterKaufenFragment.super.onProgress(message);
                    }

                    @Override
                    public void hideProgress() {
                        LoginRegisterKaufenFragment.super.hideProgress();
                    }

                    @Override
                    public void onDataAvailable(String processName) {
                        // rückgabe parsen auf fehler
                        String errorMsg = ProcessDataHandler.getErrorMsg();

                        // Any non-empty message from ProcessDataHandler counts as failure; the
                        // reply itself is not inspected here.
                        if (errorMsg.length() != 0) {

                            // fehler im XML vorhanden

                            // lösche uid aus db
                            DBHandler.getInstance(getActivity()).setConfigItem("uid", "");
                            HtdDialog.Error.show(new ErrorData.Builder()
                                    .context(getActivity())
                                    .processName(processName)
                                    .msg(errorMsg)
                                    .build());

                        } else {
                            // registrierung erfolgreich
                            CredentialsUtils.registerForUser(LoginRegisterKaufenFragment.this.phoneNumber, pin);
                            // Only reached without an error message, after registerForUser has
                            // stored the number and PIN taken in credentialsProvided.
                            startPurchase();
                        }
                    }
                })
                .processName("generic.FreischaltenProzess")
                .processTag("nutzerFreischalten")
                .pin(pin)
                .build()
        );
    }

    public final void startPurchase() {

        // When the terms are not yet accepted, the else branch asks for them and calls this method
        // again, so the purchase request only goes out after acceptance.
        if (checkAcceptedAgb()) {
            // Its text opens the request body ahead of the fbe element.
            String networkPlaceHolder = networkInfo.toString();

            // Generiere Daten für SendTicket
            TicketSendData sendData = ObjServer.getTicket().toSend();

            // The send data's params are expected to be a TicketParams.Builder; a missing one is
            // replaced by an empty builder so tracking below still gets a value.
            TicketParams.Builder builder = (TicketParams.Builder) sendData.params;

            if (builder == null) builder = new TicketParams.Builder();

            // Copied to a final local so the anonymous listener can use it.
            final TicketParams.Builder finalBuilder = builder;

            DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                    .listener(new DownloadThreadListener() {

                        @Override
                        public void onProgress(final String message) {
                            LoginRegisterKaufenFragment.super.onProgress(message);
                        }

                        @Override
                        public void hideProgress() {
                            LoginRegisterKaufenFragment.super.hideProgress();
                        }

                        @Override
                        public void onDataAvailable(String processName) {
                            // rückgabe parsen auf fehler
                            String errorMsg = ProcessDataHandler.getErrorMsg();

                            if (TextUtil.isFull(errorMsg)) {
                                // R.string.msg_FehlerVerarb is passed as the text to use when no
                                // error text is available.
                                HtdDialog.Error.show(new ErrorData.Builder()
                                        .context(getActivity())
                                        .processName(processName)
                                        .msg(errorMsg)
                                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                                        .build());

                            } else {
                                // Kauf eines Clip-Tickets melden
                                if(ObjServer.getTicket().isClipTicket())
                                    sendClipTicketPurchasedResult();

                                // Funktion "Gekaufte Tickets" aufrufen
                                NavigationHandler navigationHandler = getNavigationHandler();
                                // Navigation is skipped silently when no handler is attached.
                                if (navigationHandler != null) {
                                    navigationHandler.selectFunction(R.id.btn_GekaufteTickets);
                                }
                            }

                            // Tracking runs for both outcomes and receives errorMsg, so failed
                            // purchases are reported too.
                            BaseTracker.trackEcommercePurchase(processName, errorMsg, finalBuilder.build());

                        }
                    })
                    .processName("generic.TicketErwerbsProzess")
                    .body(networkPlaceHolder
                            + "<fbe><ausgabePortal>" + "<handyTicketPortal /></ausgabePortal>"
                            + sendData.body
                            + "<acceptedAgb>" + ObjServer.getTicket().getAcceptAgbType() + "</acceptedAgb></fbe>"
                    )
                    .pin(pin)
                    .build()
            );

            // Cleared right after the request was built; reassigning the field does not change the
            // String already passed through pin(pin).
            pin = "";

        } else {

            // The terms shown depend on the ticket's accept type, the same value that is sent as
            // acceptedAgb.
            Agb agb = EjcTarifServer.getInstance(getActivity()).getAgb(ObjServer.getTicket().getAcceptAgbType());

            // Workaraound: Wenn die AGB nicht vorliegt dann nehme die Standard-AGB
            if (agb == null) {
                agb = Agb.getDefaultAgb(1, getActiveKvp());
            }

            HtdDialog.Agb.showConfirm(getActivity(), agb, new AgbConfirmedCallback() {
                @Override
                public void onAgbConfirmed(boolean accepted) {
                    // Declining does nothing, so the purchase only resumes once the user accepts.
                    if (accepted) {
                        setAgbAsAccepted();
                        startPurchase();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflatter, ViewGroup container, Bundle savedInstanceState) {

        // call super!!
        super.onCreateView(inflatter, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // Any argument key may be missing; getString then returns null.
            serviceFeeMno = bundle.getString("servicefee_mno");

            // Falls das Bundle ein networkInfo enthält so muss dieses verwendet werden:
            // sonst nehme ein networkPlaceHolder
            if (bundle.getSerializable("networkInfo") != null) {
                networkInfo = (NetworkInfo) bundle.getSerializable("networkInfo");
            } else {
                networkInfo = new NetworkInfo(getResources());
            }
            phoneNumber = bundle.getString("telefonNummer");
            // Falls keine Telefonummer übergeben wurde, versuche sie vom mobile device auszulesen
            if (TextUtil.isEmpty(phoneNumber)) phoneNumber = detectMobileNumber();
        }

        View view = inflatter.inflate(R.layout.htd_frag_loginregisterkaufen, container, false);

        // EDIT TEXT phone number
        phoneInput = (EditText) view.findViewById(R.id.htd_frag_loginregister_telefonnummer);

        // if user is already logged in, show phone number
        String showPhoneNumber = phoneNumber;
        // A logged-in user sees the stored REG_MOB number instead of the one from the arguments,
        // or empty text if none was stored.
        if (isLoggedIn()) {
            SharedPreferences shPref = EjcGlobal.getSharedPreferences();
            showPhoneNumber = shPref.getString("REG_MOB", "");
        }
        phoneInput.setText(showPhoneNumber);

        // EDIT TEXT pin number
        pinInput = (EditText) view.findViewById(R.id.htd_frag_loginregister_pin);
        savePinCheckBox = (CheckBox) view.findViewById(R.id.htd_frag_loginregister_savepin);

        // pin in storage gesetzt, dann Hinweis und Checkbox setzen
        if (isSavedPin()) {
            // Only the hint and the checkbox change; the saved PIN itself is not put into the
            // field.
            pinInput.setHint("****");
            savePinCheckBox.setChecked(true);
        }

        // BUTTON register
        registerButton = (Button) view.findViewById(R.id.htd_frag_loginregister_register_btn);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Funktion "Registrieren" aufrufen
                NavigationHandler navigationHandler = getNavigationHandler();
                if (navigationHandler != null) {
                    navigationHandler.selectFunction(880);
                }
            }
        });

        // BUTTON login
        loginPurchaseButton = (Button) view.findViewById(R.id.htd_frag_loginregister_loginpurchase_btn);
        // Starts disabled; the TextWatcher below enables it once both fields are long enough.
        loginPurchaseButton.setEnabled(false);
        loginPurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCredentialCheck();
            }
        });

        // Inhalt der eidt fields muss observiert werden
        TextWatcher editTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Re-evaluated after every edit in either field, so deleting characters disables
                // the button again.
                loginPurchaseButton.setEnabled(isFormFilled());
            }
        };

        phoneInput.addTextChangedListener(editTextWatcher);
        pinInput.addTextChangedListener(editTextWatcher);

        return view;
    }

    public final boolean isFormFilled() {

        // Needs at least 11 characters of phone number and 4 of PIN: "01701234567" with "1234"
        // passes, a 10-digit number does not.
        return phoneInput.getText().length() > 10 &&
                pinInput.getText().length() > 3;
    }


    @Override
    public void credentialsProvided() {

        // Reads the fields again here, so the values used are those present when the check
        // finished.
        phoneNumber = phoneInput.getText().toString();
        pin = pinInput.getText().toString();

        SharedPreferences shPref = EjcGlobal.getSharedPreferences();
        SharedPreferences.Editor editor = shPref.edit();

        if (savePinCheckBox.isChecked()) {
            // Stored under STORED_PIN only when the user ticked the checkbox.
            editor.putString("STORED_PIN", new PinEncoder(pin).encode());
        }

        // The encoded PIN is also written under SVERSION_CODE every time, whether or not the box
        // is ticked; commit writes synchronously.
        editor.putString("SVERSION_CODE", new PinEncoder(pin).encode());
        editor.commit();

        // check for service fee
        if (PreisAuskunft.hasFee(serviceFeeMno)) {

            NavigationHandler navigationHandler = getNavigationHandler();
            if (navigationHandler != null) {
                navigationHandler.selectFunction(R.id.htd_frag_mobilepayment_purchase_btn);
            }

        } else {

            registerUser(phoneNumber, pin);

        }
    }

}
