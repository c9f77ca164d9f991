/*
 * Collects salutation, names, birth date, phone, email and terms acceptance for a card direct
 * payment or a PayPal express checkout, then drives a chain of asynchronous server processes whose
 * results all come back to onDataAvailable, dispatched by process name. For a logged-in user,
 * onActivityCreated loads the user data to prefill and lock fields, and on submit any changed
 * names are first saved with web.SetCustomerProcess before the checkout process is sent. In card
 * mode the checkout response may call for a payment web view, whose result is stored in
 * pendingCheckout so the ticket purchase starts when this view is recreated; otherwise the
 * purchase starts at once and its result leads to the purchased tickets. PayPal mode goes on to
 * the login screen for PIN entry instead. personalData, originalData, mobileNumber, ticketParams
 * and pendingCheckout carry state between these steps.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.PaymentWebViewFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.TicketParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.login.LoginFragment;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.navigation.model.CcdData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.ChangePersonalDataObject;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EmailValidator;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.CallbackResult;
import de.norlalin.htd.android.payment.logpay.model.CheckoutPaymentResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

import unnamed.TicketSendData;

public class DirectPaymentFragment extends FragmentBase implements DownloadThreadListener,
        View.OnClickListener {

    /**
     * Source-only int constants for mode. Every check below compares against CCD or
     * PAYPAL_EXPRESS, so any value other than CCD takes the PayPal branches in onViewCreated and
     * onDataAvailable, but only exactly PAYPAL_EXPRESS adds the mode element in
     * submitDirectPayment.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface ScreenMode {
        int CCD = 0;
        int PAYPAL_EXPRESS = 1;
    }

    // linked to spinner array
    public String[] salutations = {"NONE", "BF_ANREDE_HERR", "BF_ANREDE_FRAU"};

    public TextView salutationError;
    public Spinner salutationSpinner;
    public TextView firstNameError;
    public EditText firstNameField;
    public TextView lastNameError;
    public EditText lastNameField;
    public TextView birthDateError;
    public TextView birthDateView;
    public TextView numberErrorView;
    public EditText numberField;
    public EditText emailField;
    public TextView emailErrorView;
    public TextView agbErrorView;
    public CheckBox agbCheckBox;
    public TextView agbTermsView;
    public LinearLayout tariffContainer;
    public CheckBox tariffCheckBox;
    public TextView tariffTextView;
    public CheckBox newsCheckBox;
    public Button actionButton;

    /**
     * Set from the number field on a valid submit, then used for the login screen and for
     * registering after generic.FreischaltenProzess.
     */
    public String mobileNumber;
    public String pin;
    public String currency;
    public String price;
    public String ticket;
    /**
     * number, price and ticket are filled lazily from the arguments by their getters.
     */
    public String number;
    public Dialog datePickerDialog;
    /**
     * personalData holds the form's values and originalData the server's snapshot; onClick
     * compares them with equals to decide whether the customer data must be saved before checkout.
     */
    public ChangePersonalDataObject personalData = new ChangePersonalDataObject();
    public ChangePersonalDataObject originalData;
    public @ScreenMode
    int mode;

    public TicketParams ticketParams;

    /**
     * -1 before any web view, 1 after it reports success, 0 after failure or once the purchase has
     * started, so onViewCreated starts the purchase only once on returning.
     */
    public int pendingCheckout = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if(null != args) {
            // Without a "mode" argument the screen runs in card mode.
            mode = args.getInt("mode", ScreenMode.CCD);
            currency = args.getString("currency");
        }

        // The argument PIN is kept only for a logged-in user; a saved PIN, when present, still
        // overrides it later.
        if(isLoggedIn()) {
            if (args != null && args.containsKey("pin")) {
                pin = getArguments().getString("pin");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(R.layout.frag_ccd_payment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        salutationError = (TextView) view.findViewById(R.id.anrede_error);
        salutationSpinner = (Spinner) view.findViewById(R.id.spinner_anrede);
        firstNameError = (TextView) view.findViewById(R.id.firstname_error);
        firstNameField = (EditText) view.findViewById(R.id.edit_firstname);
        lastNameError = (TextView) view.findViewById(R.id.lastname_error);
        lastNameField = (EditText) view.findViewById(R.id.edit_lastname);
        birthDateError = (TextView) view.findViewById(R.id.birthday_error);
        birthDateView = (TextView) view.findViewById(R.id.edit_birth_date);
        numberErrorView = (TextView) view.findViewById(R.id.number_error);
        numberField = (EditText) view.findViewById(R.id.edit_number);
        emailField = (EditText) view.findViewById(R.id.edit_email);
        emailErrorView = (TextView) view.findViewById(R.id.email_error);
        agbErrorView = (TextView) view.findViewById(R.id.agb_error);
        agbCheckBox = (CheckBox) view.findViewById(R.id.agb_accept_terms);
        agbTermsView = (TextView) view.findViewById(R.id.agb_terms_text);
        agbTermsView.setOnClickListener(this);

        tariffContainer = (LinearLayout) view.findViewById(R.id.tariff_check_container);
        tariffCheckBox = (CheckBox) view.findViewById(R.id.accept_tariff);
        tariffTextView = (TextView) view.findViewById(R.id.tariff_text);
        // The container's visibility also decides whether validateForm requires the tariff box and
        // how submitDirectPayment computes agbAccepted.
        if(TextUtils.isEmpty(getUrlTarifbestimmung())) {
            tariffContainer.setVisibility(View.GONE);
        } else {
            tariffContainer.setVisibility(View.VISIBLE);
            tariffTextView.setOnClickListener(this);
        }
        newsCheckBox = (CheckBox) view.findViewById(R.id.accept_news);
        actionButton = (Button) view.findViewById(R.id.button_action);

        final String title;

        final TextView headerView = (TextView) view.findViewById(R.id.header_msg);
        // Header, button label and title depend on mode; any non-CCD value gets the PayPal texts.
        if(mode == ScreenMode.CCD) {
            headerView.setText(R.string.hint_ccdirect);
            actionButton.setText(R.string.mi_Weiter);
            title = getString(R.string.lbl_ccdirect_title);
        } else {
            headerView.setText(R.string.msg_register_paypal);
            actionButton.setText(R.string.request_pin);
            title = getString(R.string.checkout_paypal) + getString(R.string.lbl_paypal);
        }

        updateHeader(title);

        final String[] salutationsLangStrings = new String[]{
                getString(R.string.lbl_Anrede_Required),
                getString(R.string.lbl_reg_anrede_herr),
                getString(R.string.lbl_reg_anrede_frau)
        };
        // Spinner positions map one-to-one to the salutations keys, so position 0 ("NONE") is the
        // placeholder that validateForm rejects.
        initSpinner(salutationSpinner, "", salutations, salutationsLangStrings, true);

        // Opening the picker on focus covers keyboard navigation into the field; the click
        // listener below covers taps while the field already has focus.
        birthDateView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    showBirthDatePicker();
                }
            }
        });

        birthDateView.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Recreating the view after the payment web view reported success starts the purchase
        // here.
        if(pendingCheckout == 1) {
            startTicketPurchase();
        }
    }

    /**
     * Resets pendingCheckout first so a later view recreation cannot start the purchase a second
     * time.
     */
    public final void startTicketPurchase() {
        pendingCheckout = 0;

        String credData;
        final CheckoutPaymentResponse paymentResponse =
                ProcessDataHandler.getCheckoutPaymentResponse();
        // A logged-in user is identified by the stored PIN or scode and the uid config item; an
        // anonymous user by the account MD5 and alias from the checkout response.
        if (isLoggedIn()) {
            credData = CredentialsUtils.getPinOrScode();
        } else {
            credData = paymentResponse.getAccountMd5();
        }

        String uid;
        if (!isLoggedIn()) {
            uid = paymentResponse.getAccountAlias();
        } else {
            uid = DBHandler.getInstance(getContext()).getConfigItem("uid");
        }

        TicketSendData sendData = ObjServer.getTicket().toSend();
        TicketParams.Builder paramsBuilder;
        // Reuses the analytics builder attached to the ticket's send data when present, assuming
        // it is a TicketParams.Builder.
        if(sendData.params == null) {
            paramsBuilder = new TicketParams.Builder();
        } else {
            paramsBuilder = (TicketParams.Builder) sendData.params;
        }
        final String paymentId;
        final String paymentIdTag;
        // The payment id element is added only when the checkout response carries a non-empty id;
        // otherwise it is left out of the body.
        if (!TextUtils.isEmpty(paymentResponse.getPaymentId())) {
            paymentId = paymentResponse.getPaymentId();
            paymentIdTag = "<logpayCreditCardDirectPaymentId>" + paymentId +
                    "</logpayCreditCardDirectPaymentId>";
        } else {
            paymentId = "";
            paymentIdTag = "";
        }
        // Wraps the ticket's own body, which must be a String, in the purchase request together
        // with the optional payment id and the fixed payment type.
        String xml = "<fbe>" +
                "<ausgabePortal>" +
                "<handyTicketPortal />" +
                "</ausgabePortal>" +
                (String) sendData.body +
                paymentIdTag +
                "<logpayPaymentType>POSTCC</logpayPaymentType>" +
                "</fbe>";

        final DownloadProcessData dataToServer = new DownloadProcessData.Builder()
                .listener(this)
                .processName("logpay.LogpayTicketPurchaseProcess")
                .body(xml)
                .pin(credData)
                .aliasName(uid)
                .build();
        DownloadProcess.getDataFromServer(dataToServer);

        // Kept for trackEcommercePurchase when the purchase result arrives, after which it is
        // reset to an empty set.
        ticketParams = paramsBuilder.build();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Logged in: user data is requested with the saved PIN if present, else the argument PIN;
        // with neither, no request is sent and the form stays empty. Anonymous: a number passed in
        // the arguments is filled in and locked.
        if(isLoggedIn()) {
            String pinToUse = pin;
            if(!TextUtil.isEmpty(getSavedPin())) {
                pinToUse = getSavedPin();
            }
            if(!TextUtils.isEmpty(pinToUse)) {
                String body1 = "";
                final DownloadProcessData dataToServer = new DownloadProcessData.Builder()
                        .listener(this)
                        .processName("generic.ChangeUserDataProcess")
                        .body(body1)
                        .processTag("getUserData")
                        .pin(pinToUse)
                        .build();
                DownloadProcess.getDataFromServer(dataToServer);
            }
        } else {
            final String mobileNumber = getNumber();
            if(!TextUtil.isEmpty(mobileNumber)) {
                numberField.setText(mobileNumber);
                disableView(numberField);
            }
        }
    }

    /**
     * A new dialog is assigned only when none exists or the last one is not showing, so focus and
     * click firing together do not stack two pickers. The chosen date is shown in German text form
     * and stored as personalData's birth date.
     */
    public final void showBirthDatePicker() {
        if(null == datePickerDialog || !datePickerDialog.isShowing())
        {
            datePickerDialog = HtdDialog.Date.createDateTimePickerDialog(
                    this.getActivity(), 0, new DateCallback() {
                        @Override
                        public void onDateResult(Calendar date) {
                            birthDateView.setText(DateUtil.getGermanTextDate(date));
                            personalData.setBirthdate(new Date(date.getTimeInMillis()));
                        }
                    });
        }
    }

    /**
     * Dispatches by view id between birth date, terms link, tariff link and the action button.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == birthDateView.getId()) {
            showBirthDatePicker();
        } else if(v.getId() == agbTermsView.getId()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAGBUrl())));
        } else if(v.getId() == tariffTextView.getId()) {
            if(!TextUtils.isEmpty(getUrlTarifbestimmung())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlTarifbestimmung())));
            } else {
                // Reached only if the tariff text is clicked while no tariff URL is available.
                Toast.makeText(getContext(), "No Tariff conditions url", Toast.LENGTH_SHORT).show();
            }
        } else if(v.getId() == actionButton.getId()) {
            if(validateForm()) {
                mobileNumber = numberField.getText().toString();
                // For a logged-in user whose data differs from the loaded snapshot, the names and
                // salutation are saved first and submitDirectPayment runs from onDataAvailable
                // once web.SetCustomerProcess succeeds; otherwise checkout is sent at once.
                if (!personalData.equals(originalData) && isLoggedIn()) {
                    // Names are HTML-encoded; the salutation is a key from salutations and is
                    // inserted as it is.
                    String xml = "<name>" + TextUtils.htmlEncode(personalData.getVorname()) + "</name><surname>" +
                            TextUtils.htmlEncode(personalData.getName()) + "</surname><salutation>" +
                            personalData.getAnrede() + "</salutation>";

                    String pinToUse = pin;
                    if(!TextUtil.isEmpty(getSavedPin())) {
                        pinToUse = getSavedPin();
                    }

                    final DownloadProcessData dataToServer = new DownloadProcessData.Builder()
                            .listener(this)
                            .processName("web.SetCustomerProcess")
                            .body(xml)
                            .pin(pinToUse)
                            .build();
                    DownloadProcess.getDataFromServer(dataToServer);
                } else {
                    submitDirectPayment();
                }
            }
        }
    }

    /**
     * Hides every error label, copies salutation and names into personalData even if validation
     * then fails, and checks fields in a fixed order, stopping at the first failure so at most one
     * error shows. Example: an empty number and an unchecked terms box give only the number error.
     */
    public final boolean validateForm() {
        salutationError.setVisibility(View.GONE);
        firstNameError.setVisibility(View.GONE);
        lastNameError.setVisibility(View.GONE);
        emailErrorView.setVisibility(View.GONE);
        numberErrorView.setVisibility(View.GONE);
        birthDateError.setVisibility(View.GONE);
        agbErrorView.setVisibility(View.GONE);

        // Works because the spinner was built from the same array order.
        personalData.setAnrede(salutations[salutationSpinner.getSelectedItemPosition()]);
        personalData.setName(lastNameField.getText().toString());
        personalData.setVorname(firstNameField.getText().toString());

        if(numberField.getText().length() == 0) {
            numberErrorView.setText(R.string.err_feld_leer);
            numberErrorView.setVisibility(View.VISIBLE);
            return false;
        }
        if(salutationSpinner.getSelectedItemPosition() == 0) {
            salutationError.setText(R.string.select_salutation);
            salutationError.setVisibility(View.VISIBLE);
            return false;
        }
        if(firstNameField.getText().length() == 0) {
            firstNameError.setText(R.string.err_feld_leer);
            firstNameError.setVisibility(View.VISIBLE);
            return false;
        }
        if(lastNameField.getText().length() == 0) {
            lastNameError.setText(R.string.err_feld_leer);
            lastNameError.setVisibility(View.VISIBLE);
            return false;
        }
        if(birthDateView.getText().length() == 0) {
            birthDateError.setText(R.string.err_feld_leer);
            birthDateError.setVisibility(View.VISIBLE);
            return false;
        }
        if(!agbCheckBox.isChecked()) {
            agbErrorView.setText(R.string.err_accept_agb);
            agbErrorView.setVisibility(View.VISIBLE);
            return false;
        } else {
            // A missing tariff acceptance reuses the terms error label with its own message.
            if(tariffContainer.getVisibility() == View.VISIBLE && !tariffCheckBox.isChecked()) {
                agbErrorView.setText(R.string.err_accept_tariff);
                agbErrorView.setVisibility(View.VISIBLE);
                return false;
            }
        }
        if(emailField.getText().length() == 0) {
            emailErrorView.setText(R.string.err_feld_leer);
            emailErrorView.setVisibility(View.VISIBLE);
            return false;
        }

        final EmailValidator validator = new EmailValidator();
        if(!validator.validate(emailField.getText().toString())) {
            emailErrorView.setText(R.string.err_email_invalid);
            emailErrorView.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Builds the checkout body from the form. The birth date falls back to the current date when
     * personalData holds none.
     */
    public final void submitDirectPayment() {
        Calendar birthDate = Calendar.getInstance();
        if(null != personalData.getBirthdate()) {
            birthDate.setTime(personalData.getBirthdate());
        }
        // True when the tariff block is hidden, or shown and ticked: GONE gives true, VISIBLE and
        // unticked gives false.
        boolean agbs = (tariffContainer.getVisibility() == View.VISIBLE && tariffCheckBox.isChecked())
                || tariffContainer.getVisibility() == View.GONE;
        // The acceptance flags are sent only for anonymous users; a logged-in user's body ends
        // with the price.
        final String xml = "<orgId>" + CurrentData.getKvpId() + "</orgId>" + "<name>"
                + TextUtils.htmlEncode(personalData.getVorname()) + "</name><surname>" + TextUtils.htmlEncode(personalData.getName()) + "</surname><salutation>"
                + personalData.getAnrede() + "</salutation><birthDate>"
                + DateUtil.getSendDate   (birthDate, false) + "</birthDate><mobilePhone>"
                + numberField.getText() + "</mobilePhone>" + "<email>" + TextUtils.htmlEncode(emailField.getText().toString()) + "</email><ticket>"
                + getTicketName() + "</ticket><price>"
                + getPrice() + "</price>" +
                (isLoggedIn() ? "" : ("<agbAccepted>" +
                (agbCheckBox.isChecked() && agbs)  + "</agbAccepted>"
                + "<newsAccepted>" + this.newsCheckBox.isChecked()
                + "</newsAccepted>"));
        final StringBuilder xmlBuilder = new StringBuilder(xml);
        // Only PAYPAL_EXPRESS appends the mode element; card mode sends none.
        if(mode == ScreenMode.PAYPAL_EXPRESS) {
            xmlBuilder.append("<mode>1</mode>");
        }
        // Sent as an anonymous request with no PIN; the result comes back to onDataAvailable.
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder().listener(this)
                .processName("logpay.CheckoutLogpayDirectPaymentProcess").body(xmlBuilder.toString())
                .isAnonymous().build());
    }

    /**
     * Disabling also removes focusability, so a locked birth date field no longer opens the picker
     * through the focus listener.
     */
    public final void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
            view.setFocusable(false);
        }
    }

    /**
     * Runs only for a logged-in user. Birth date, email and number are filled and locked only when
     * non-empty, while the names stay editable. The salutation loop selects the matching key's
     * index, and no match leaves the selection unchanged.
     */
    public final void fillPersonalData(ChangePersonalDataObject obj) {
        if (obj != null && isLoggedIn()) {
            firstNameField.setText(obj.getVorname());
            lastNameField.setText(obj.getName());
            if(null != obj.getBirthdate()) {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(obj.getBirthdate());
                final String birthdate = DateUtil.getGermanTextDate(calendar);
                if(!TextUtil.isEmpty(birthdate)) {
                    birthDateView.setText(birthdate);
                    disableView(birthDateView);
                }
            }

            final String email = obj.getEmail();
            if(!TextUtil.isEmpty(email)) {
                emailField.setText(email);
                disableView(emailField);
            }

            final String number = obj.getPhoneNumber();
            if(!TextUtil.isEmpty(number)) {
                numberField.setText(number);
                disableView(numberField);
            }

            for(int i = 0; i < salutations.length; i++) {
                if(salutations[i].equals(obj.getAnrede())) {
                    salutationSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Caches the "number" argument; an empty cached value is looked up again on each call, and
     * without arguments the result is null.
     */
    public final String getNumber() {
        final Bundle args = getArguments();
        if(TextUtil.isEmpty(number)) {
            if(null != args) {
                number = args.getString("number");
            } else {
                number = null;
            }
        }
        return number;
    }

    /**
     * Defaults to "-1" and turns a decimal comma into a dot, e.g. "2,50" becomes "2.50".
     */
    public final String getPrice() {
        final Bundle args = getArguments();
        if(TextUtil.isEmpty(price)) {
            if(null != args) {
                price = args.getString("price", "-1").replace(",", ".");
            } else {
                price = "-1";
            }
        }
        return price;
    }

    /**
     * Defaults to "ticket name" when no argument is given.
     */
    public final String getTicketName() {
        final Bundle args = getArguments();
        if(TextUtil.isEmpty(ticket)) {
            if(null != args) {
                ticket = args.getString("ticket", "ticket name");
            } else {
                ticket = "ticket name";
            }
        }
        return ticket;
    }

    /**
     * Reads the pending error message once and dispatches by process name; for most processes a
     * non-empty message means failure and shows an error dialog.
     */
    @Override
    public void onDataAvailable(String processName) {
        final String errorMessage = ProcessDataHandler.getErrorMsg();
        if(processName.equals("logpay.CheckoutLogpayDirectPaymentProcess")) {
            if(TextUtil.isFull(errorMessage)) {
                final ErrorData errorData = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMessage)
                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                        .build();
                HtdDialog.Error.show(errorData);
            } else {
                if(mode == ScreenMode.CCD) {
                    final CheckoutPaymentResponse paymentResponse =
                            ProcessDataHandler.getCheckoutPaymentResponse();
                    // When a redirect is required, the web view's result only sets
                    // pendingCheckout, and the purchase then starts in onViewCreated after coming
                    // back; otherwise it starts here.
                    if(paymentResponse.isNeedToCheckout()) {
                        final PaymentWebViewFragment fragment =
                                PaymentWebViewFragment.newInstance(paymentResponse.getRedirectUrl());
                        fragment.setSuccessFailCallback(new CallbackResult<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                pendingCheckout = result ? 1 : 0;
                            }
                        });
                        switch2Next(fragment);
                    } else {
                        startTicketPurchase();
                    }
                } else {
                    // PayPal path: hands the number, currency and cached price to the login
                    // screen, which navigates on to the wait screen after PIN entry.
                    switch2Next(LoginFragment.newInstance(new LoginArguments.Builder()
                            .messsage(getString(R.string.lbl_pin_eingeben_gesendet))
                            .mobileNumber(mobileNumber)
                            .needShowRegButton(false)
                            .navigateTo("waitscreen")
                            .ccdData(new CcdData(currency, price, null, null))
                            .build()));
                }
            }
        } else if (processName.compareTo("logpay.LogpayTicketPurchaseProcess") == 0) {
            if(TextUtil.isFull(errorMessage)) {
                final ErrorData errorData = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMessage)
                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                        .build();
                HtdDialog.Error.show(errorData);
            } else {
                // Clip tickets report an extra result before the purchased-tickets screen is
                // selected.
                if(ObjServer.getTicket().isClipTicket()) {
                    sendClipTicketPurchasedResult();
                }
                final NavigationHandler navigationHandler = getNavigationHandler();
                if(null != navigationHandler) {
                    navigationHandler.selectFunction(R.id.btn_GekaufteTickets);
                }
            }
            // Tracking runs for both success and error, using the params built when the purchase
            // was sent.
            BaseTracker.trackEcommercePurchase(processName, errorMessage, ticketParams);
            ticketParams = new TicketParams.Builder().build();
        } else if (processName.compareTo("generic.FreischaltenProzess") == 0) {
            if (errorMessage.length() != 0) {
                DBHandler.getInstance(getActivity()).setConfigItem("uid", "");

                final ErrorData errorData = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMessage)
                        .build();
                HtdDialog.Error.show(errorData);
            } else {
                final String pin = ProcessDataHandler.getCheckoutPaymentResponse().getAccountMd5();
                CredentialsUtils.registerForUser(mobileNumber, pin);
            }
        } else if("generic.ChangeUserDataProcess".compareTo(processName) == 0) {
            // Without user data the form cannot be prefilled, so the dialog's positive button goes
            // back.
            if(TextUtil.isFull(errorMessage)) {
                final ErrorData errorData = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMessage)
                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                        .clickListener(new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                final BackButtonHandler backButtonHandler = getBackButtonHandler();
                                if(null != backButtonHandler) {
                                    backButtonHandler.onBackPressed();
                                }
                            }
                        })
                        .build();
                HtdDialog.Error.show(errorData);
            } else {
                // personalData becomes originalData.clone(), or a new empty object when none is
                // returned, and onClick later compares it against originalData.
                originalData = ProcessDataHandler.getUsrDataObj();
                personalData = null != originalData ? originalData.clone() : new ChangePersonalDataObject();
                fillPersonalData(originalData);
            }
        } else if("web.SetCustomerProcess".compareTo(processName) == 0) {
            if(TextUtil.isFull(errorMessage)) {
                final ErrorData errorData = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMessage)
                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                        .build();
                HtdDialog.Error.show(errorData);
            } else {
                // Once the customer data is saved, the checkout proceeds.
                submitDirectPayment();
            }
        }
    }

    @Override
    public String getTAG() {
        return "CCDirectPayment";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }
}
