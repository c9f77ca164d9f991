/*
 * Runs a pay-by-phone-bill screen: the user gives a phone number and accepts the terms, then
 * registers, enters a PIN, or is sent to another login screen before the ticket purchase goes to
 * the server. onCreateView reads fee, currency and network data from the arguments, wires the
 * widgets and calls updateUiState, which picks one of three layouts. The check button runs a phone
 * lookup whose PhoneCheckListener opens LoginRegisterKaufenFragment, reveals the PIN field, or
 * calls registerNewUser. RegisterListener then activates the user at once or asks for the received
 * PIN. Activation goes through activateUserWithPin and PurchaseListener into startPurchase, and
 * the fields phoneNumber, pinCode and ticketParams carry values between these callback steps.
 */
package de.norlalin.htd.android.lib.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.TicketParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.callback.AgbConfirmedCallback;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.model.NetworkInfo;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.task.OnPruefeTelefonnummerListener;
import de.norlalin.htd.android.lib.task.OnRegisterNewUserListener;
import de.norlalin.htd.android.lib.task.PruefeTelefonnummerTask;
import de.norlalin.htd.android.lib.task.RegisterNewUserTask;
import de.norlalin.htd.android.lib.util.Agb;
import de.norlalin.htd.android.lib.util.CommonChecksUtil;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NumberUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.RegisterProcessResponse;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;

import unnamed.TicketSendData;

/**
 * Handyzahlung
 */
@Deprecated
public class MobilePaymentFragment extends FragmentBase {

    /**
     * Widget references are looked up once in onCreateView and used by every listener below, so
     * they are valid only after the view has been created.
     */
    private EditText phoneField;
    private EditText pinField;
    private TextView pinPerSmsText;
    private TextView validityText;
    private CheckBox agbCheckBox;
    private CheckBox vrrCheckBox;
    private Button   checkButton;
    private Button   purchaseButton;

    /**
     * Built in startPurchase on the fee-free path and read by PurchaseListener when it reports the
     * purchase to tracking.
     */
    private TicketParams ticketParams;

    private View agbLayout;
    private TextView phoneLabel;
    private TextView saveDataHint;
    private TextView vrrLabel;
    private TextView agbLabel;

    /**
     * Keeps the last registration response so its MD5 PIN can be passed on to activation.
     */
    public RegisterProcessResponse m_registerProcessResponse;

    /**
     * Comes from the "networkInfo" argument and stays null if the caller passed none; onCreateView
     * uses a separate local instance only to read the phone number.
     */
    private NetworkInfo networkInfo;
    /**
     * Holds the PIN between SubmitClickListener or RegisterListener and the server calls;
     * startPurchase clears it after sending the purchase request.
     */
    private String      pinCode           = "";
    private String      phoneNumber       = "";
    /**
     * Keeps the raw fee text because hasServiceFee is decided by comparing this string, not the
     * parsed number.
     */
    private String      serviceFee        = "0.0";
    /**
     * Stays 0 without arguments, and becomes -1 when the fee text cannot be parsed as a double.
     */
    private double      serviceFeeValue   = 0;
    private String      currency          = "EUR";
    /**
     * When true, startPurchase only navigates on to the next function and sends no purchase
     * request from here.
     */
    private boolean     hasServiceFee     = false;

    /**
     * Builds the view and sets up the listeners, then calls updateUiState last so the first layout
     * and button states match the login state and the known phone number.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        updateHeader(getString(R.string.frag_title_handy_rechnung));

        // parameter aus dem aufrufer übernehmen
        Bundle b = getArguments();
        if (b != null) {
            if (b.getSerializable("networkInfo") != null) {
                networkInfo = (NetworkInfo)b.getSerializable("networkInfo");
            }
            // Missing keys fall back to "0.0" and "EUR", so a bundle without a fee counts as free.
            serviceFee = b.getString("servicefee_mno", "0.0");
            currency = b.getString("currency", "EUR");
            try {
                // For example "1.50" gives 1.5, while "1,50" throws and sets -1.
                serviceFeeValue = Double.parseDouble(serviceFee);
            } catch (NumberFormatException nfe) {
                serviceFeeValue = -1;
            }
        }

        View v = inflater.inflate(R.layout.htd_frag_mobilepayment,
            container, false);

        phoneLabel = (TextView)v.findViewById(
            R.id.htd_frag_mobilepayment_telefon_text);

        phoneField = (EditText)v.findViewById(
            R.id.htd_frag_mobilepayment_telefonnummer);

        pinField = (EditText)v.findViewById(R.id.htd_frag_mobilepayment_pin);

        pinPerSmsText = (TextView)v.findViewById(
            R.id.htd_frag_mobilepayment_pin_per_sms);

        saveDataHint = (TextView)v.findViewById(
            R.id.htd_frag_mobilepayment_hint_save_data);

        agbLayout = v.findViewById(R.id.htd_frag_mobilepayment_accept_agb);

        agbLabel =
            (TextView)v.findViewById(R.id.htd_frag_mobilepayment_accept_agb_ds_label);

        agbCheckBox =
            (CheckBox)v.findViewById(R.id.htd_frag_mobilepayment_accept_agb_ds);

        vrrLabel =
            (TextView)v.findViewById(R.id.htd_frag_mobilepayment_accept_vrr_bestimmung_label);

        vrrCheckBox =
            (CheckBox)v.findViewById(R.id.htd_frag_mobilepayment_accept_vrr_bestimmung);

        checkButton =
            (Button)v.findViewById(R.id.htd_frag_mobilepayment_pruefen_btn);

        validityText =
            (TextView)v.findViewById(R.id.htd_frag_mobilepayment_gueltig);

        purchaseButton =
            (Button)v.findViewById(R.id.htd_frag_mobilepayment_purchase_btn);

        // Abhängig vom Service Preis wird der Button beschriftet
        if (!serviceFee.equals("0.0") && !serviceFee.equals("0,00")) {
            // Only the two literal texts "0.0" and "0,00" count as no fee; "0" or "0.00" still set
            // the flag and relabel the button.
            hasServiceFee = true;
            purchaseButton.setText(R.string.polish_command_goOn);
        }

        View vrr =
            v.findViewById(R.id.htd_frag_mobilepayment_vrr_bestimmung);

        NetworkInfo networkInfo = new NetworkInfo(getResources());
        String handyNr;
        // Both branches fill the field the same way; only the not-logged-in case with a known
        // number also makes the field read-only.
        if (isLoggedIn()) {
            handyNr = networkInfo.getUnifiedMsisdn();
            phoneField.setText(handyNr);
        } else {
            handyNr = networkInfo.getUnifiedMsisdn();
            phoneField.setText(handyNr);
            // An empty number leaves the field editable so the user can type one.
            if (!handyNr.equals("")) {
                // read only
                phoneField.setFocusable(false);
                phoneField.setEnabled(false);
                phoneField.setCursorVisible(false);
                phoneField.setKeyListener(null);
                phoneField.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Re-evaluates the purchase button on every PIN edit.
        pinField.addTextChangedListener(new PinTextWatcher());

        // The terms URL is wrapped in an HTML link, and LinkMovementMethod makes it tappable
        // inside the label.
        String content = "<a href='" + getAGBUrl() + "'>" +
            getString(R.string.mno_agb_ds_akzeptieren_lnk_title) + "</a> " +
            getString(R.string.mno_agb_ds_akzeptieren);
        Spanned ds = Html.fromHtml(content);
        agbLabel.setText(ds);
        agbLabel.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts unchecked each time the view is built, so the terms must be ticked again before
        // either button can enable.
        agbCheckBox.setChecked(false);
        agbCheckBox.setOnCheckedChangeListener(new AgbCheckListener());

        String urlTarifbestimmungen = getUrlTarifbestimmung();
        // The second consent box is used only when a tariff-rules URL exists.
        if (TextUtil.isFull(urlTarifbestimmungen)) {
            content = "<a href='" + urlTarifbestimmungen + "'>" + getString(
                R.string.mno_vrr_bestimmungen_akzeptieren_lnk_title) +
                "</a> " + getString(R.string.mno_vrr_bestimmungen_akzeptieren);
            Spanned sp2 = Html.fromHtml(content);
            vrrLabel.setText(sp2);
            vrrLabel.setMovementMethod(LinkMovementMethod.getInstance());
            vrrCheckBox.setChecked(false);
            vrrCheckBox.setOnCheckedChangeListener(new AgbCheckListener());
        } else {
            // ohne Link auf die Tarifbestimmungen entfällt die vrr Prüfung
            vrrCheckBox.setChecked(true);
            vrr.setVisibility(View.GONE);
            vrrCheckBox.setVisibility(View.GONE);
        }

        checkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // die Eingabe übernehmen
                phoneNumber = phoneField.getText().toString();
                // Accepts 10 to 15 characters inclusive; a 9-character entry is ignored silently
                // and no dialog or error appears.
                if (phoneNumber.length() > 9 && phoneNumber.length() < 16) {
                    Dialog progressDialog =
                        HtdDialog.Progress.showDefault(getActivity());
                    // The progress dialog is handed to the task, and the result arrives in
                    // PhoneCheckListener.
                    new PruefeTelefonnummerTask(new PhoneCheckListener(),
                        phoneNumber, progressDialog).execute();
                }
            }
        });

        // This listener is replaced by SubmitClickListener as soon as the PIN step is shown.
        purchaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // die Eingabe übernehmen
                phoneNumber = phoneField.getText().toString();
                registerNewUser();
            }
        });

        // Reset mode applies only when not logged in and the device supplied a number, which is
        // the case where the field was just made read-only.
        updateUiState(!isLoggedIn() && !handyNr.equals(""));

        return v;
    }

    /**
     * Passt die Sichtbarkeit und den Zustand der Eingabefelder und Buttons an.
     */
    private void updateUiState(boolean reset) {
        if (reset) {
            isLoggedIn();
            phoneField.setEnabled(false);
            pinField.setVisibility(View.GONE);
            pinPerSmsText.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
            validityText.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setEnabled(false);
        } else if (isLoggedIn()) {
            // gespeicherte Handynummer übernehmen
            if (phoneField.getText().toString().trim().equals("")) {
                // The number stored under "REG_MOB" fills the field only when it is empty, so a
                // number from the device takes priority.
                SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
                String savedMobile = sharedPreferences.getString(
                    "REG_MOB", "");
                phoneField.setText(savedMobile);
            }

            phoneField.setEnabled(false);
            pinField.setVisibility(View.VISIBLE);
            purchaseButton.setEnabled(false);
            pinPerSmsText.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
            validityText.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.VISIBLE);

            // From here a purchase click submits the PIN instead of starting a registration.
            purchaseButton.setOnClickListener(new SubmitClickListener());
        } else {
            if (phoneField.getText().toString().trim().equals("")) {
                // The label asks the user to enter a number when the field is empty, or to check
                // it when it is filled.
                phoneLabel.setText(R.string.mno_handynummer_eingeben);
            } else {
                phoneLabel.setText(R.string.mno_handynummer_pruefen);
            }

            phoneField.setEnabled(true);
            pinField.setVisibility(View.GONE);
            pinPerSmsText.setVisibility(View.VISIBLE);
            saveDataHint.setVisibility(View.GONE);
            checkButton.setVisibility(View.VISIBLE);
            validityText.setVisibility(View.GONE);
            purchaseButton.setVisibility(View.GONE);
        }

        // With a saved PIN the field gets fixed text; on submit SubmitClickListener uses
        // getSavedPin() instead of the field content.
        if (isSavedPin()) {
            pinField.setText("0000");
        }

        PreisAuskunft pa = ProcessDataHandler.getPreisAuskunft();
        // Validity text is set only when the price information carries a valid-from value; it is
        // parsed as an XML date and formatted as German date and time.
        if (TextUtil.isFull(pa.getVfdText())) {
            Calendar cal = DateUtil.parseXMLDateFormats(pa.getVfdText());
            String dateText = getString(R.string.mno_ticket_gueltigAb) + " " +
                DateUtil.getGermanTextDateTime(cal);
            validityText.setText(dateText);
        }

        // The check button ignores the PIN, while the purchase button also requires it when the
        // PIN field is visible.
        checkButton.setEnabled(isFormValidFor(false));
        purchaseButton.setEnabled(isFormValidFor(true));
    }

    /**
     * Listener to check the entered pin
     */
    private final class PinTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
            int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
            int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after each edit, so the button follows the PIN as it is typed.
            purchaseButton.setEnabled(isFormValidFor(true));
        }
    }

    /**
     * Listener to check the user accepted the agb
     */
    private final class AgbCheckListener
        implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton,
            boolean isChecked) {
            // Both buttons are recomputed because either consent box can change either button's
            // state.
            hideKeyboard();
            checkButton.setEnabled(isFormValidFor(false));
            purchaseButton.setEnabled(isFormValidFor(true));
        }
    };

    /**
     * Verifies if the terms are accepted and, if required, the pin is valid
     *
     * @param pinRequired if the pin has to be validated when it is visible
     *
     * @return if all form fields are correct
     */
    private boolean isFormValidFor(boolean pinRequired) {
        // Allgemeine Geschaeftsbedingungen
        boolean acceptAGB = CommonChecksUtil.isCheckBoxChecked(agbCheckBox);
        // A hidden tariff box counts as accepted because onCreateView checks it before hiding it.
        boolean acceptVrr = CommonChecksUtil.isCheckBoxChecked(vrrCheckBox);

        boolean isPinValid = true;
        // Example: both boxes ticked with the PIN field hidden gives true even for pinRequired;
        // with the field visible, the result depends on isValidPin.
        if (pinRequired && pinField.getVisibility() == View.VISIBLE) {
            String pinNumber = pinField.getText().toString();
            isPinValid = CommonChecksUtil.isValidPin(pinNumber);
        }

        return acceptAGB && acceptVrr && isPinValid;
    }

    /**
     * Registriert einen neuen Nutzer für die Bezahlung per Handyrechnung
     */
    private void registerNewUser() {

        final RegObject regObject = new RegObject();
        regObject.MODE = RegObject.MODE_REGISTER;
        regObject.Telefonnummer =
            NumberUtil.getUnifiedMobileNumber(phoneNumber);

        // Stores the KVP id that a fresh RegObject carries as the current one.
        CurrentData.setKvpId(regObject.KVP);
        regObject.acceptInfo = false;
        regObject.bezahlverfahren.Typ = "BEZ_MNO_BILLING";
        regObject.KontrollmedienNr =
            NumberUtil.getUnifiedMobileNumber(phoneNumber);
        regObject.KontrollmedienTyp = "KM_TELEFONNUMMER";

        // ProgressDialog vorbereiten
        Dialog progressDialog = HtdDialog.Progress.showDefault(getActivity());
        RegisterNewUserTask getTicketTask = new RegisterNewUserTask(
            getActivity(), new RegisterListener(), regObject, progressDialog);
        getTicketTask.execute();
    }

    /**
     * With accepted terms, a service fee only navigates to the next function, while a free ticket
     * sends the purchase process with the PIN and opens the bought-tickets list on success.
     * Without accepted terms, it shows the terms dialog and, on confirmation, marks them accepted
     * and calls itself again, so it re-enters only after a positive answer.
     */
    private void startPurchase() {
        if (checkAcceptedAgb()) {
            if (hasServiceFee) {
                NavigationHandler navigationHandler = getNavigationHandler();
                if (navigationHandler != null) {
                    navigationHandler.selectFunction(
                        R.id.htd_frag_mobilepayment_purchase_btn);
                }
            } else {
                String ausweisBody = networkInfo.toString();

                // Ticket data comes from the shared ObjServer ticket, and its params are reused as
                // the tracking builder when present.
                TicketSendData sendData = ObjServer.getTicket().toSend();
                TicketParams.Builder builder =
                    (TicketParams.Builder)sendData.params;
                if (null == builder) {
                    builder = new TicketParams.Builder();
                }
                int acceptAgbType = ObjServer.getTicket().getAcceptAgbType();

                final DownloadThreadListener downloadThreadListener =
                    new DownloadThreadListener() {
                        private Dialog progressDialog;

                        @Override
                        public void onProgress(String processName) {
                            // The dialog reference is kept so hideProgress can dismiss the same
                            // dialog later.
                            progressDialog =
                                HtdDialog.Progress.showDefault(getActivity());
                        }

                        @Override
                        public void hideProgress() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onDataAvailable(String processName) {
                            String errorMsg =
                                ProcessDataHandler.getErrorMsg();
                            // A non-empty error text means the process failed; the generic
                            // processing message is shown if no specific error is available.
                            if (TextUtil.isFull(errorMsg)) {
                                HtdDialog.Error.show(new ErrorData.Builder().context(
                                    getActivity()).processName(
                                    processName).msg(errorMsg).msgIfNoErrAvailable(
                                    getString(R.string.msg_FehlerVerarb)).build());
                            } else {
                                NavigationHandler navigationHandler =
                                    getNavigationHandler();
                                if (navigationHandler != null) {
                                    navigationHandler.selectFunction(
                                        R.id.btn_GekaufteTickets);
                                }
                            }
                        }
                    };

                /* Geschäftsprozess */
                DownloadProcessData downloadProcessData =
                    new DownloadProcessData.Builder().listener(
                        downloadThreadListener).processName(
                        "generic.TicketErwerbsProzess").body(
                        ausweisBody + "<fbe>" +
                            "<ausgabePortal>" +
                            "<handyTicketPortal />" +
                            "</ausgabePortal>" + (String)sendData.body +
                            "<acceptedAgb>" +
                            acceptAgbType + "</acceptedAgb>" + "</fbe>").pin(
                        pinCode).build();
                DownloadProcess.getDataFromServer(downloadProcessData);
                // Assigned in the same call as the request, so PurchaseListener's tracking call
                // right after startPurchase sees these params.
                ticketParams = builder.build();
                // PIN löschen
                pinCode = "";
            }
        } else {
            Agb currentAgb = EjcTarifServer.getInstance(
                getActivity()).getAgb(
                ObjServer.getTicket().getAcceptAgbType());
            // Falls back to a default terms object when the tariff server has none for this accept
            // type.
            if (currentAgb == null) {
                currentAgb = Agb.getDefaultAgb(1, getActiveKvp());
            }
            HtdDialog.Agb.showConfirm(getActivity(), currentAgb,
                new AgbConfirmedCallback() {
                    @Override
                    public void onAgbConfirmed(boolean isAgbConfirmed) {
                        if (isAgbConfirmed) {
                            setAgbAsAccepted();
                            startPurchase();
                        }
                    }
                });
        }
    }

    /**
     * OnClickListener -  Verarbeitung des Eingabe der Telefonnummer und des Pin.
     */
    private final class SubmitClickListener implements View.OnClickListener {

        /**
         * Takes the phone number and PIN from the fields, swaps in the saved PIN when one exists,
         * and starts activation.
         */
        @Override
        public void onClick(View view) {
            String enteredPhoneNumber = phoneField.getText().toString();
            phoneNumber = enteredPhoneNumber;

            String enteredPin = pinField.getText().toString();
            pinCode = enteredPin;

            if (isSavedPin()) {
                String savedPin = getSavedPin();
                pinCode = savedPin;
            }
            activateUserWithPin(phoneNumber, pinCode);
        }
    }

    /**
     * Stores the phone number as "uid" before the activation process runs, and PurchaseListener
     * clears it again if the server reports an error. The PIN goes with the
     * "generic.FreischaltenProzess" request under the tag "nutzerFreischalten".
     */
    private void activateUserWithPin(String phoneNumber, String pin) {
        // HIER UID wird gesetzt
        DBHandler db = DBHandler.getInstance(getActivity());
        db.setConfigItem("uid", phoneNumber);

        DownloadProcessData data =
            new DownloadProcessData.Builder().listener(
                new PurchaseListener()).processName(
                "generic.FreischaltenProzess").processTag(
                "nutzerFreischalten").pin(pin).build();
        DownloadProcess.getDataFromServer(data);
    }

    /**
     * Handles the activation result: on success it saves the credentials and goes on to the
     * purchase, and on failure it clears the uid and shows the error. Tracking runs in both cases
     * with the error text, which is empty on success.
     */
    private final class PurchaseListener implements DownloadThreadListener {

        private Dialog progressDialog;

        @Override
        public void onProgress(String processName) {
            // The dialog is kept so hideProgress can dismiss it.
            progressDialog = HtdDialog.Progress.showDefault(getActivity());
        }

        @Override
        public void hideProgress() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onDataAvailable(String processName) {

            String errorMsg = ProcessDataHandler.getErrorMsg();
            // Reads the error text before anything else, because an error must undo the uid set in
            // activateUserWithPin.
            if (errorMsg.length() != 0) {
                DBHandler.getInstance(getActivity()).setConfigItem(
                    "uid", "");
                HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName(
                    processName).msg(errorMsg).build());

            } else {

                // Anmeldedaten speichern
                CredentialsUtils.registerForUser(phoneNumber, pinCode);

                // Bezahlprozess starten
                startPurchase();
            }

            BaseTracker.trackEcommercePurchase(processName, errorMsg, ticketParams);
        }
    }

    /**
     * Listener für die Registrierung eines neuen Nutzers.
     */
    private final class RegisterListener implements OnRegisterNewUserListener {

        /**
         * When the network status is positive, the MD5 PIN from the response activates the user at
         * once. Otherwise the same PIN-entry layout as for a registered user is shown so the user
         * can type the PIN received by SMS.
         */
        @Override
        public void onRegisterNewUser(
            RegisterProcessResponse registerProcessResponse) {
            m_registerProcessResponse = registerProcessResponse;

            if (networkInfo.getStatus()) {
                pinCode = m_registerProcessResponse.getMD5Pin();
                activateUserWithPin(phoneNumber, pinCode);

            } else {
                phoneLabel.setText(
                    R.string.mno_erhaltene_pin_eingeben);

                phoneField.setEnabled(false);
                pinField.setVisibility(View.VISIBLE);
                purchaseButton.setEnabled(false);
                pinPerSmsText.setVisibility(View.GONE);
                checkButton.setVisibility(View.GONE);
                validityText.setVisibility(View.VISIBLE);
                purchaseButton.setVisibility(View.VISIBLE);

                purchaseButton.setOnClickListener(new SubmitClickListener());
            }
        }

        @Override
        public void onRegisterNewUserError(String errorMsg) {
            // Reports the error under the fixed process name "web.RegisterProzess".
            HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName(
                "web.RegisterProzess").msg(errorMsg).build());
        }
    }


    /**
     * Listener für die Prüfung der Telefonnummer und deren Registrierungsstatus.
     */
    private final class PhoneCheckListener
        implements OnPruefeTelefonnummerListener {

        /**
         * Bei einem anderen Bezahlverfahren wird zur Anmeldung/Registrierung
         * gewechselt, sonst wird die Eingabe der Pin angeboten.
         */
        @Override
        public void onPruefeTelefonnummerIstRegistriert(String regType) {
            Logger.i(getTAG(), "onPruefeTelefonnummerIstRegistriert");
            if (("BEZ_PREPAID".compareTo(regType) == 0)) {
                HtdDialog.Info.show(getActivity(), getString(R.string
                    .msg_registriert_anderes_bez));
                openLoginRegister();
            } else if (("BEZ_LEV".compareTo(regType) == 0)) {
                HtdDialog.Info.show(getActivity(), getString(R.string
                    .msg_registriert_anderes_bez));
                openLoginRegister();
            } else if (("BEZ_CREDITCARD".compareTo(regType) == 0)) {
                HtdDialog.Info.show(getActivity(), getString(R.string
                    .msg_registriert_anderes_bez));
                openLoginRegister();
            } else {
                if (TextUtil.isFull(regType)) {
                    HtdDialog.Info.show(getActivity(),
                        getString(R.string.mno_bereits_registriert));

                    phoneField.setEnabled(false);
                    pinField.setVisibility(View.VISIBLE);
                    purchaseButton.setEnabled(false);
                    pinPerSmsText.setVisibility(View.GONE);
                    checkButton.setVisibility(View.GONE);
                    validityText.setVisibility(View.VISIBLE);
                    purchaseButton.setVisibility(View.VISIBLE);

                    // Later purchase clicks submit the PIN rather than starting a new
                    // registration.
                    purchaseButton.setOnClickListener(new SubmitClickListener());
                } else {
                    // Invalid mobile number stored
                    HtdDialog.Error.showInvalidMobileNumber(getActivity());
                }
            }
        }

        /**
         * Passes the network data and the checked number to the next screen under the keys
         * "networkInfo" and "telefonNummer".
         */
        private void openLoginRegister() {
            Bundle b = new Bundle();
            b.putSerializable("networkInfo", networkInfo);
            b.putString("telefonNummer", phoneNumber);
            LoginRegisterKaufenFragment o = new LoginRegisterKaufenFragment();
            o.setArguments(b);
            switch2Next(o);
        }

        @Override
        public void onPruefeTelefonnummerNichtRegistriert() {
            // An unknown number goes straight into registration, with no further confirmation.
            registerNewUser();
        }

        @Override
        public void onPruefeTelefonnummerError(String msgErr) {
            // Shows a fixed short toast; the msgErr text is not displayed.
            Toast.makeText(getActivity(),
                "error",
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getTAG() {
        return null;
    }

    @Override
    public FragmentBase reset() {
        return null;
    }
}
