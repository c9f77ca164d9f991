/*
 * Collects a credit card, mobile number and optional email, validates them, and runs a chain of
 * server processes that pays for the current ticket, registers the phone number as a user, unlocks
 * that user and buys the ticket. A submit click validates the form, copies the fields into a
 * ChangePersonalDataObject, and sends a direct payment request. Its result, or a 3DS authorization
 * result that arrives through the S3D callbacks, leads into registerCreditCardWithoutThreeDs. That
 * method starts a registration task whose success callback sends the unlock and ticket purchase
 * processes. Each server reply returns through onDataAvailable by process name, and the fields
 * data and direktPaymentResponse carry state between these asynchronous steps.
 */
package de.norlalin.htd.android.lib;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.analytics.params.TicketParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.fragment.util.ValidateUtil;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.HttpsResultHandler;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.s3d.S3DConnection;
import de.norlalin.htd.android.lib.s3d.S3DViewAuthorizationListener;
import de.norlalin.htd.android.lib.s3d.S3DWebView;
import de.norlalin.htd.android.lib.task.OnRegisterNewUserListener;
import de.norlalin.htd.android.lib.task.RegisterNewUserTask;
import de.norlalin.htd.android.lib.util.ChangePersonalDataObject;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.DirektPaymentResponse;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EmailValidator;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NumberUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.RegisterProcessResponse;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.ipsi.IpsiData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.TicketSendData;

/**
 * Acts as the listener for its own buttons, the server download processes, the date picker, the
 * 3DS web view and the registration task, so all callbacks land on this one instance and share its
 * fields.
 */
public class DirektKaufKKDatenFragment extends FragmentBase implements
        View.OnClickListener, DownloadThreadListener, View.OnFocusChangeListener, DateCallback, S3DViewAuthorizationListener, OnRegisterNewUserListener {
    public static final String TAG = "DirektKaufKKDaten";

    /**
     * The view fields stay null until onCreateView runs; every validation and click method
     * dereferences them, so none of them may be called before the view exists.
     */
    public EditText inputCardOwner = null;
    public CreditCardEditText inputCardNumber = null;
    public EditText inputCardExpiryDate = null;
    public EditText inputCVC = null;
    public EditText inputMobileNumber = null;
    public EditText inputEMail = null;
    public CheckBox chkSaveOnDevice = null;
    public CheckBox chkAGBAccepted = null;
    public TextView txtMobileNumberError = null;
    public TextView txtCardError = null;
    public TextView txtEmailError = null;
    public TextView txtAGBAndSavePaymentDataError = null;

    /**
     * Set from the date picker in onDateResult; validation and parsing read the expiry field's
     * text instead.
     */
    public Calendar jahrMonatDatum = Calendar.getInstance();
    /**
     * Holds the unified mobile number set in onRegisterNewUser; a successful unlock reply passes
     * it to CredentialsUtils.registerForUser.
     */
    public String currentCreatedUserId = "";

    /**
     * Filled by fillPaymentDataFromFields before any request is sent; later steps read the card
     * owner, number, expiry and CVC from here rather than from the input fields.
     */
    public ChangePersonalDataObject data = new ChangePersonalDataObject();
    /**
     * Set either from the direct payment reply or from the parsed 3DS reply; onRegisterNewUser
     * reads its payment reference, so one of these two paths must have run first.
     */
    public DirektPaymentResponse direktPaymentResponse;
    /**
     * Built in onRegisterNewUser and passed to purchase tracking when the ticket purchase reply
     * arrives.
     */
    public TicketParams ticketParams;

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Reached only after a payment reply is accepted, with a response code of 0 or 1 from the
     * direct payment process or 3 from the 3DS reply. It builds a registration request with the
     * card as both payment method and control medium. The card values come from data, not from the
     * input fields, so fillPaymentDataFromFields must have run first.
     */
    public final void registerCreditCardWithoutThreeDs() {
        Toast.makeText(getActivity(), "Karte ohne 3DS", Toast.LENGTH_SHORT).show();
        RegObject ir = new RegObject();
        ir.MODE = RegObject.MODE_REGISTER;
        // The same unified number later becomes currentCreatedUserId, so registration and the
        // follow-up requests use one identical alias.
        ir.Telefonnummer = NumberUtil.getUnifiedMobileNumber(inputMobileNumber.getText().toString());
        ir.KVP = CurrentData.getKvpId();
        ir.acceptInfo = true;
        //Kreditkartennummer
        ir.bezahlverfahren.Typ = "BEZ_CREDITCARDDIREKT";
        // This payment type string differs from the one written into data by
        // fillPaymentDataFromFields.
        ir.bezahlverfahren.Inhaber = data.getPaymentCreditCard_cardOwner();
        ir.bezahlverfahren.Kartennummer = data.getPaymentCreditCard_cardNumber();
        ir.bezahlverfahren.KartenBis = data.getPaymentCreditCard_expiryDate();
        ir.bezahlverfahren.Kartenpruefziffer = data.getPaymentCreditCard_cvc();
        ir.EMail = inputEMail.getText().toString();
        ir.KontrollmedienNr = data.getPaymentCreditCard_cardNumber();
        ir.KontrollmedienTyp = "KM_KREDITKARTE";
        ir.KontrollMediumGueltigBis = data.getPaymentCreditCard_expiryDate();


        // The progress dialog is handed to the task, which receives it as its last argument;
        // onRegisterNewUser and onRegisterNewUserError are its callbacks.
        final Dialog dlgWaiting = HtdDialog.Progress.showDefault(getActivity());

        //registereinleitung
        RegisterNewUserTask task = new RegisterNewUserTask(getActivity(), this, ir, dlgWaiting);
        task.execute();

    }

    /**
     * Checks the fields top to bottom and stops at the first failure. It shows one error text,
     * moves focus to the offending input and returns false, so at most one group's error is
     * visible at a time. Email is the only optional field. Submission proceeds only when it
     * returns true.
     */
    public final boolean validateForm() {
        // Clears errors left over from the previous attempt, since each check below only ever
        // makes a message visible.
        hideErrorMessages();

        //telefonnummer
        String mobileNumber = NumberUtil.getUnifiedMobileNumber(inputMobileNumber.getText().toString());
        // Writes the normalized number back so the user sees the value that was checked and later
        // sent.
        inputMobileNumber.setText(mobileNumber);
        // Accepts 11 to 15 characters starting with 0; for example 0171123456 has 10 characters
        // and is rejected, while 01711234567 with 11 passes.
        if (mobileNumber.length() < 11 || mobileNumber.length() > 15 || !mobileNumber.startsWith("0")) {
            txtMobileNumberError.setVisibility(View.VISIBLE);
            txtMobileNumberError.setText(R.string.err_reg_mob);

            // Brings the error label into view through its parent before the input is focused half
            // a second later.
            requestFocusOnView(txtMobileNumberError);
            focusViewDelayed(inputMobileNumber);
            return false;
        }

        //kreditkarte
        //owner
        if (TextUtil.isEmpty(inputCardOwner.getText().toString())) {
            txtCardError.setVisibility(View.VISIBLE);
            txtCardError.setText(R.string.err_feld_leer);

            focusViewDelayed(inputCardOwner);
            return false;
        }

        // Spaces are stripped before validation, matching how the number is stored in
        // fillPaymentDataFromFields and in the preferences.
        String creditcardnumber = inputCardNumber.getText().toString().replace(" ", "");
        if (!ValidateUtil.validateCreditcardnumber(creditcardnumber)) {
            txtCardError.setVisibility(View.VISIBLE);
            txtCardError.setText(R.string.lbl_info_KKNr);
            focusViewDelayed(inputCardNumber);
            return false;
        }

        // validateExpiryDate sets its own error text, so this branch only moves focus.
        if (!validateExpiryDate()) {
            focusViewDelayed(inputCardExpiryDate);
            return false;
        }

        //cvc
        if (TextUtil.isEmpty(inputCVC.getText().toString())) {
            txtCardError.setVisibility(View.VISIBLE);
            txtCardError.setText(R.string.err_feld_leer);
            focusViewDelayed(inputCVC);
            return false;
        }

        //email - optional
        String email = inputEMail.getText().toString();
        // An empty email skips the format check entirely and counts as valid.
        if (TextUtil.isFull(email)) {
            EmailValidator emailValidator = new EmailValidator();
            if (!emailValidator.validate(email)) {
                txtEmailError.setVisibility(View.VISIBLE);
                txtEmailError.setText(R.string.pay_quitt_per_email);
                focusViewDelayed(inputEMail);
                return false;
            }
        }

        //agb wurden akzeptiert
        if (!chkAGBAccepted.isChecked()) {
            txtAGBAndSavePaymentDataError.setVisibility(View.VISIBLE);
            txtAGBAndSavePaymentDataError.setText(R.string.err_reg_agb);
            return false;
        }


        return true;
    }

    /**
     * Accepts MM/yy or MM/yyyy by total length 5 or 7, with a slash as the third character. The
     * text is parsed to the first day of that month at midnight and compared with the current
     * time. A card that expires in the current month therefore parses to a moment already past and
     * is rejected, while any later month passes.
     */
    public final boolean validateExpiryDate() {
        String dateString = inputCardExpiryDate.getText().toString();
        String format = "";
        // A string of the right length without a slash at index 2 is rejected here, before
        // parsing, as is any empty text.
        if (TextUtil.isEmpty(dateString)
                || (dateString.length() != 5 && dateString.length() != 7)
                || !dateString.substring(2, 3).equals("/")) {
            txtCardError.setVisibility(View.VISIBLE);
            txtCardError.setText(R.string.invalid_data);
            return false;
        }
        if (dateString.length() == 5)// MM/yy - format //monat/jahr
            format = "MM/yy";
        else if (dateString.length() == 7)
            format = "MM/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(dateString));
            // A negative difference means the first instant of the expiry month lies before now.
            long mills = cal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            if (mills < 0) {
                txtCardError.setVisibility(View.VISIBLE);
                txtCardError.setText(R.string.err_reg_kk_datum);
                return false;
            }
        } catch (ParseException e) {
            txtCardError.setVisibility(View.VISIBLE);
            txtCardError.setText(R.string.invalid_data);
            return false;
        }

        return true;
    }

    /**
     * Copies the validated inputs into data so the direct payment payload and the later
     * registration read consistent values. The card number appears twice, as payment card and as
     * control medium number, both without spaces.
     */
    public final void fillPaymentDataFromFields() {
        //kreditkarte
        data.setPaymentType("BEZ_CREDITCARD");

        data.setPaymentCreditCard_cardOwner(inputCardOwner.getText().toString());
        data.setPaymentCreditCard_cardNumber(inputCardNumber.getText().toString().replace(" ", ""));
        data.setPaymentCreditCard_expiryDate(inputCardExpiryDate.getText().toString());
        data.setPaymentCreditCard_cvs(inputCVC.getText().toString());

        data.setMediumType("KM_KREDITKARTE");
        data.setControlMediumNumber(inputCardNumber.getText().toString().replace(" ", ""));
        // parseExpiryDate returns null on a parse failure; here it always follows a passing
        // validateForm, so the length is already 5 or 7.
        data.setMediumDate(parseExpiryDate());
    }

    /**
     * requestChildFocus on the parent lets a scrolling container bring the view on screen even
     * when the view itself cannot take input focus.
     */
    public final void requestFocusOnView(View view) {
        view.requestFocus();
        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Uses the same length rule as validateExpiryDate to choose between MM/yy and MM/yyyy. It
     * returns the first of the parsed month, or null when the text does not parse.
     */
    public final Date parseExpiryDate() {
        SimpleDateFormat sdf = null;
        String dateString = inputCardExpiryDate.getText().toString();
        String format = "";
        if (dateString.length() == 5)// MM/yy - format //monat/jahr
            format = "MM/yy";
        else if (dateString.length() == 7)
            format = "MM/yyyy";

        sdf = new SimpleDateFormat(format, Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(dateString));
        } catch (ParseException e) {
            return null;
        }
        return cal.getTime();
    }

    /**
     * GONE rather than INVISIBLE, so hidden error labels take no layout space.
     */
    public final void hideErrorMessages() {
        txtMobileNumberError.setVisibility(View.GONE);
        txtCardError.setVisibility(View.GONE);
        txtEmailError.setVisibility(View.GONE);
        txtAGBAndSavePaymentDataError.setVisibility(View.GONE);
    }

    /*these functions used by 3DS code*/

    public final void submitAuthorizationResult(String MD, String PaRes, String xServerUrl) {
        Logger.e(TAG, "### validate");
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        nvps.add(new BasicNameValuePair("MD", MD));
        nvps.add(new BasicNameValuePair("PaRes", PaRes));

        // url-encode the form parameters into the request body
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            new UrlEncodedFormEntity(nvps, "UTF-8").writeTo(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The encoded form body contains only ASCII characters, so converting with the platform
        // charset yields the same text.
        String body = stream.toString();
        Logger.e(TAG, "### call V3dsTask do request...: " + xServerUrl);

        final String finalBody = body;
        final String finalXServerUrl = xServerUrl;
        // The AsyncTask is created and executed on the UI thread because this callback may arrive
        // from the web view on another thread, and onPostExecute must touch views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d("UI thread", "I am the UI thread");
                V3DsTask v3DsTask = new V3DsTask();
                v3DsTask.execute(finalXServerUrl, finalBody);
            }
        });
    }

    @Override
    public void onAuthorizationStarted(S3DWebView S3DWebView) {
        Logger.e(TAG, "onAuthorizationStarted");
    }

    @Override
    public void onAuthorizationWebPageLoadingProgressChanged(int progress) {
        Logger.e(TAG, "onAuthorizationWebPageLoadingProgressChanged");
    }

    @Override
    public void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl) {
        Logger.e(TAG, "onAuthorizationWebPageLoadingError");
    }

    @Override
    public void onAuthorizationCompleted(String MD, String PaRes, String xServerUrl) {
        Logger.e(TAG, "onAuthorizationCompleted");
        Logger.e(TAG, xServerUrl);
        // The authorization outcome is decided by the server reply, not here; this only forwards
        // the values.
        submitAuthorizationResult(MD, PaRes, xServerUrl);
    }

    /**
     * Posts the 3DS result off the main thread, then parses the XML reply on the main thread.
     * Arguments are positional: the first is the target URL, the second is the encoded body.
     */
    public class V3DsTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... urls) {
            Logger.e(TAG, "### do request...");
            String html = S3DConnection.doRequest(urls[0], urls[1]);
            Logger.e(TAG, "### request done...");
            return html;
        }

        @Override
        public void onPostExecute(String html) {
            Logger.e(TAG, "### " + html);
            String xml;
            // An empty or null reply is replaced by a synthetic error document with the timeout
            // text, so the single error branch below handles it too.
            if (TextUtil.isFull(html)) {
                xml = html;
            } else {
                xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mserviceResponse error=\"1\"><error>" +
                        ObjServer.getAppContext().getString(R.string.msg_Timeout) + "</error></mserviceResponse>";
            }


            Element rootXmlElement = HttpsResultHandler.getXMLElementFromResponse(xml);

            // A non-empty error attribute on the root element ends processing with an error
            // dialog.
            String error = rootXmlElement.getAttribute("error");

            if (TextUtil.isFull(error)) {
                HtdDialog.Error.show(new ErrorData.Builder()
                                .context(getActivity())
                                .processName("3DS authorization")
                                .msg(error)
                                .msgIfNoErrAvailable("Fehler beim Versuch die Autorisierung durchzuführen.")
                                .build()
                );
                return;
            }

            // Walks processes, then the first process, then the first direktPaymentResponse
            // element; each step takes item 0 without checking that an element exists.
            Element processesElement = (Element) rootXmlElement.getElementsByTagName("processes").item(0);
            NodeList processes = processesElement.getElementsByTagName("process");
            Element process = (Element) processes.item(0);
            NodeList direktPaymentResponses = process.getElementsByTagName("direktPaymentResponse");
            Element direktPaymentResponseElement = (Element) direktPaymentResponses.item(0);
            direktPaymentResponse = new DirektPaymentResponse(direktPaymentResponseElement);


            // Only response code 3 continues to registration here, unlike the direct payment
            // reply, which continues on 0 or 1.
            if (direktPaymentResponse.getResponseCode() == 3) {
                registerCreditCardWithoutThreeDs();
            } else {
                // The error string is empty in this branch, because a non-empty one returned
                // above, so the dialog relies on the fallback text.
                HtdDialog.Error.show(new ErrorData.Builder()
                                .context(getActivity())
                                .processName("3DS authorization")
                                .msg(error)
                                .msgIfNoErrAvailable("Nicht authorisiert!")
                                .build()
                );
            }

        }
    }

	/*end 3DS functions*/

    public final void focusViewDelayed(final View v) {
        if (v != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded())
                        v.requestFocus();
                }
            }, 500);
        }
    }

    /**
     * Serves both the number detection icon and the submit button, which are the only views that
     * get this listener in onCreateView.
     */
    @Override
    public void onClick(View v) {
        // Detection fills the field only when a number was found, so an existing entry is not
        // cleared.
        if (v.getId() == R.id.icon_detect) {
            String mobile = detectMobileNumber();
            if (TextUtil.isFull(mobile)) {
                inputMobileNumber.setText(mobile);
            }
            return;
        }

        // Validation must pass before data is filled, because the payload below and the later
        // registration read from data.
        if (validateForm()) {
            fillPaymentDataFromFields();

            SharedPreferences.Editor prefEditor = EjcGlobal.getSharedPreferences().edit();
            // The checkbox both saves and forgets: when unchecked, all three stored values are
            // removed, so a previously saved card is forgotten.
            if (chkSaveOnDevice.isChecked()) {
                prefEditor.putString("DIRPAY_EMAIL_ADRESS", inputEMail.getText().toString());
                prefEditor.putString("DIRPAY_PHONE", NumberUtil.getUnifiedMobileNumber(inputMobileNumber.getText().toString()));
                prefEditor.putString("DIRPAY_CREDITCARD_NUMBER", inputCardNumber.getText().toString().replace(" ", ""));
            } else {
                prefEditor.remove("DIRPAY_EMAIL_ADRESS");
                prefEditor.remove("DIRPAY_PHONE");
                prefEditor.remove("DIRPAY_CREDITCARD_NUMBER");
            }
            // commit writes synchronously, so the values are stored before the request starts.
            prefEditor.commit();// save values

            PreisAuskunft preisAuskunft = ProcessDataHandler.getPreisAuskunft();
            // The payload is XML fragments concatenated without escaping: the alias, the user data
            // with card details, and the price in cents from the current price information.
            String payload = "<aliasname>" + NumberUtil.getUnifiedMobileNumber(inputMobileNumber.getText().toString()) + "</aliasname>";
            payload += "<userData>" + data.getAsXML(true) + "</userData>";
            payload += "<amount>" + preisAuskunft.getPreisInCent() + "</amount>";

            // Sent anonymously, since no user exists yet; the reply comes back to onDataAvailable
            // under generic.DirektPaymentProcess.
            DownloadProcessData task = new DownloadProcessData.Builder()
                    .listener(this)
                    .processName("generic.DirektPaymentProcess")
                    .body(payload)
                    .processTag("direktPayment")
                    .isAnonymous()
                    .build();
            DownloadProcess.getDataFromServer(task);
        }
    }

    /**
     * Inflates the form, wires listeners and text watchers, and pre-fills email, phone and card
     * number from the preferences written in onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.frag_cc_direkt, container, false);

        //kreditkartendaten
        inputCardOwner = (EditText) view.findViewById(R.id.edit_card_owner);
        inputCardNumber = (CreditCardEditText) view.findViewById(R.id.edit_card_number);
        // The card number field gets a formatting watcher, and the expiry field gets its own
        // watcher below.
        inputCardNumber.addTextChangedListener(new AmericanExpressTextWatcher(inputCardNumber));
        inputCardExpiryDate = (EditText) view.findViewById(R.id.edit_expiry_date);
        inputCardExpiryDate.addTextChangedListener(new TwoDigitsCardTextWatcher(inputCardExpiryDate));
        inputCVC = (EditText) view.findViewById(R.id.edit_cvc);

        //additional data
        inputMobileNumber = (EditText) view.findViewById(R.id.inputMob);
        inputEMail = (EditText) view.findViewById(R.id.inputEMail);
        chkSaveOnDevice = (CheckBox) view.findViewById(R.id.chk_SaveOnDevice);
        chkAGBAccepted = (CheckBox) view.findViewById(R.id.chkAGBDS);

        // Submit
        Button btnSubmit = (Button) view.findViewById(R.id.btn_Submit);
        btnSubmit.setOnClickListener(this);

        // error messages
        txtMobileNumberError = (TextView) view.findViewById(R.id.phone_error);
        txtCardError = (TextView) view.findViewById(R.id.card_error);
        txtEmailError = (TextView) view.findViewById(R.id.email_error);
        txtAGBAndSavePaymentDataError = (TextView) view.findViewById(R.id.terms_error);

        View detect = view.findViewById(R.id.icon_detect);
        detect.setOnClickListener(this);

        // open agb
        hideErrorMessages();
        ImageButton imgButtonAgb = (ImageButton) view.findViewById(R.id.btn_open_agb);
        imgButtonAgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms URL in an external app; getAGBUrl is supplied by the base class.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAGBUrl()));
                startActivity(browserIntent);
            }
        });

        //read shared prefs
        SharedPreferences prefs = EjcGlobal.getSharedPreferences();
        String cardNumber = prefs.getString("DIRPAY_CREDITCARD_NUMBER", "");
        String emailAdress = prefs.getString("DIRPAY_EMAIL_ADRESS", "");
        String phoneNumber = prefs.getString("DIRPAY_PHONE", "");
        inputEMail.setText(emailAdress);
        inputMobileNumber.setText(phoneNumber);
        // setCopyPastedText is used rather than setText, so the stored, space-free number passes
        // through the field's own paste handling.
        inputCardNumber.setCopyPastedText(cardNumber);
        // The checkbox starts checked when any of the three stored values is non-empty; for
        // example, a saved email alone gives a total length above 0.
        chkSaveOnDevice.setChecked(cardNumber.length() + emailAdress.length() + phoneNumber.length() > 0);

        return view;
    }

    /**
     * Dispatches server replies by process name. A shared error for any process other than unlock
     * or ticket purchase is shown at once. Those two processes handle their own errors inside
     * their branches, so the ticket branch can still report tracking for a failed purchase.
     */
    @Override
    public void onDataAvailable(String processName) {
        String error = ProcessDataHandler.getErrorMsg();
        if (TextUtil.isFull(error)
                && processName.compareTo("generic.FreischaltenProzess") != 0
                && processName.compareTo("generic.TicketErwerbsProzess") != 0) {
            HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(processName)
                            .msg(error)
                            .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                            .build()
            );
        } else {
            //fetch confirmation id & complete payment
            if (processName.compareTo("generic.DirektPaymentProcess") == 0) {
                direktPaymentResponse = ProcessDataHandler.getDirektPaymentResponse();
                int responseCode = direktPaymentResponse.getResponseCode();
                // Codes 0 and 1 both count as accepted and lead to user registration; any other
                // code shows a validation toast and the chain stops.
                if (responseCode == 0
                        || responseCode == 1) {
                    //payment done
                    registerCreditCardWithoutThreeDs();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.err_kk_validation_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (processName.compareTo("generic.FreischaltenProzess") == 0) {

                // On unlock failure the uid stored in onRegisterNewUser is cleared again, so no
                // half-registered user stays configured.
                if (TextUtil.isFull(error)) {
                    DBHandler db = DBHandler.getInstance(getActivity());
                    db.setConfigItem("uid", "");
                    HtdDialog.Error.show(new ErrorData.Builder()
                                    .context(getActivity())
                                    .processName(processName)
                                    .msg(error)
                                    .build()
                    );
                } else {
                    CredentialsUtils.registerForUser(currentCreatedUserId, null);
                }
            } else if (processName.compareTo("generic.TicketErwerbsProzess") == 0) {
                Logger.i(TAG, "ticketerwerbsprocess wurde durchgeführt");
                if (TextUtil.isFull(error)) {
                    HtdDialog.Error.show(new ErrorData.Builder()
                                    .context(getActivity())
                                    .processName(processName)
                                    .msg(error)
                                    .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                                    .build()
                    );
                } else {
                    // Clip tickets get an extra result report before navigation.
                    if (ObjServer.getTicket().isClipTicket()) {
                        sendClipTicketPurchasedResult();
                    }

                    // segue into ...
                    NavigationHandler navigationHandler = getNavigationHandler();
                    // Navigation is skipped when no handler is available, but tracking below still
                    // runs.
                    if (navigationHandler != null) {
                        navigationHandler.selectFunction(R.id.btn_GekaufteTickets);
                    }
                }

                //track ticket data
                BaseTracker.trackEcommercePurchase(processName, error, ticketParams);
            }
        }
    }

    /**
     * Writes the picked month and year into the expiry field, which validation then parses as
     * text.
     */
    @Override
    public void onDateResult(Calendar date) {
        inputCardExpiryDate.setText(DateUtil.getDateMonthAndYear(date));
        jahrMonatDatum = date;
    }

    /**
     * Opens the date picker when the expiry date field gains focus.
     */
    @Override
    public void onFocusChange(View view, boolean ifFocused) {
        //open date picker only when the view has  focus
        if (view == inputCardExpiryDate && ifFocused)
            HtdDialog.Date.createDateTimePickerDialog(getActivity(), 1, this);
    }

    /**
     * On request code 2, detection is retried once the first permission is granted. Unlike the
     * icon click, the result is written even when empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String mobile = detectMobileNumber();
                    inputMobileNumber.setText(mobile);
                }
            }
        }
    }


    @Override
    public void onRegisterNewUserError(String error) {
        HtdDialog.Error.show(new ErrorData.Builder()
                        .context(getActivity())
                        .processName("web.RegisterProzess")
                        .msg(error)
                        .build()
        );
    }

    @Override
    public void onRegisterNewUser(RegisterProcessResponse response) {
        Logger.i(TAG, "user registered");
        RegisterProcessResponse response1 = ProcessDataHandler.getRegisterProcessResponse();
        String MD5Pin = response1.getMD5Pin();

        // The uid is stored before unlocking, so a failed unlock in onDataAvailable can reset it.
        currentCreatedUserId = NumberUtil.getUnifiedMobileNumber(inputMobileNumber.getText().toString());

        DBHandler db = DBHandler.getInstance(getActivity());
        db.setConfigItem("uid", currentCreatedUserId);

        //generic.FreischaltenProzess
        DownloadProcessData binderProcessTask = new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.FreischaltenProzess")
                .processTag("nutzerFreischalten")
                .pin(MD5Pin)
                .build();
        DownloadProcess.getDataFromServer(binderProcessTask);

        //generic.TicketErwerbsProzess
        String ccRef = data.getPaymentCreditCard_cvc();
        // Requires direktPaymentResponse from the direct payment or the 3DS reply; without it this
        // dereference fails.
        String payRef = direktPaymentResponse.getPaymentRef();
        String webAssortmentIdTag = IpsiData.getIpsAssortmentIdTag(getActivity());

        TicketSendData dto = ObjServer.getTicket().toSend();
        Object paramsBuilder = dto.params;
        // Reuses the ticket's own params builder when present, otherwise it starts an empty one.
        TicketParams.Builder ticketParamsBuilder = paramsBuilder == null ? new TicketParams.Builder() : (TicketParams.Builder) paramsBuilder;


        // The purchase body wraps the assortment tag, payment reference, card reference, output
        // portal and the ticket's own XML body in one fbe element.
        String payload2 = "<fbe>" + webAssortmentIdTag + "<payRef>" + payRef + "</payRef><ccRef>" + ccRef + "</ccRef>" +
                "<ausgabePortal><handyTicketPortal /></ausgabePortal>" +
                (String) dto.body +
                "</fbe>";

        DownloadProcessData task2 = new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.TicketErwerbsProzess")
                .body(payload2)
                .pin(MD5Pin)
                .aliasName(currentCreatedUserId)
                .build();
        DownloadProcess.getDataFromServer(task2);
        // Built after the request is dispatched; onDataAvailable reads it when the purchase reply
        // is tracked.
        ticketParams = ticketParamsBuilder.build();
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

}
