/*
 * Runs a form for viewing and changing a user's personal, payment and control-medium data on a
 * server. After the views are bound, onActivityCreated sends an anonymous registration request.
 * onDataAvailable handles its reply: the configuration fills the parallel code and name arrays
 * behind the spinners, and then a second, pin-authenticated request loads the user's record into
 * userData. That record is copied into the widgets, and only after that are the listeners
 * attached. The action button validates through checkComplete, copies the widgets back with
 * collectFormData and sends the record, while regObject.MODE tells onDataAvailable which reply it
 * is handling.
 */
package de.norlalin.htd.android.lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.client.dao.Region;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.ChangePersonalDataObject;
import de.norlalin.htd.android.lib.util.CollectionUtil;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EmailValidator;
import de.norlalin.htd.android.lib.util.KVPConfig;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own listener for server replies, clicks, spinner selections, focus changes and text
 * edits, so each callback branches on the view or mode that triggered it.
 */
@Deprecated
public class ChangePersonalDataFragment extends FragmentBase implements DownloadThreadListener, View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, TextWatcher {
    private static final String TAG = "ChangePersonalData";

    /**
     * Bundle key under which newInstance stores the pin and onCreate reads it back.
     */
    public static final String EXTRA_PIN = "pin";
    /**
     * Drawable for the highlighted AMEX image, used both when AMEX is chosen and when
     * updateCreditCardTypeImages falls back to AMEX.
     */
    public static final int amexIconRes = R.drawable.amex;

    /**
     * Sent with the load and save requests; when it is empty, onDataAvailable shows an error and
     * pops the fragment instead of loading data.
     */
    public String pin = "";
    /**
     * Stays null until the user-data reply arrives; the click, selection and image handlers
     * dereference it, which is why setListeners runs only after that reply.
     */
    public ChangePersonalDataObject userData = null;
    /**
     * Carries the KVP number and the request mode; MODE must be set before each request so that
     * onDataAvailable can route the reply.
     */
    public RegObject regObject = new RegObject();
    /**
     * Registration configuration from the first reply; checkComplete rejects the form while this
     * is still null.
     */
    public KVPConfig config = null;

    /**
     * the internal names of the available payment procedures
     */
    public String[] paymentTypes = new String[0];
    /**
     * the names of the available payment procedures
     */
    public String[] paymentTypeNames = new String[0];

    // control medium and country types available
    public String[] countryCodes = new String[0];
    /**
     * countryCodes and countryNames are parallel: spinner position i selects code i, and after
     * loadSpinnerData index 0 holds the "-" placeholder.
     */
    public String[] countryNames = new String[0];
    /**
     * Parallel to mediumTypeNames; the "-" at index 0 makes validateControlMedium fail without
     * showing an error.
     */
    public String[] mediumTypes = new String[0];

    public String[] mediumTypeNames = new String[0];

    // salutation name IDs:
    public String[] salutationCodes = new String[]{"BF_ANREDE_HERR", "BF_ANREDE_FRAU", "BF_ANREDE_DR"};
    /**
     * Parallel to salutationCodes: the spinner position picks the code in collectFormData and the
     * label resource in initSpinner.
     */
    public int[] salutationNameIds = new int[]{R.string.lbl_reg_anrede_herr, R.string.lbl_reg_anrede_frau, R.string.lbl_reg_anrede_dr};

    // expiry calendar - used for the expiry date field
    public Calendar expiryCalendar = Calendar.getInstance();

    public Spinner salutationSpinner = null;
    public Spinner countrySpinner = null;
    public Spinner paymentTypeSpinner = null;
    public Spinner mediumTypeSpinner = null;


    public ImageView amexButton = null;
    public ImageView masterButton = null;
    public ImageView visaButton = null;
    public CheckBox sepaCheckBox = null;
    public CheckBox signatureCheckBox = null;
    public CheckBox emailInfoCheckBox = null;
    public Button actionButton = null;
    public Button cancelButton = null;

    public EditText lastNameField = null;
    public EditText firstNameField = null;
    public EditText birthDateField = null;
    public EditText streetField = null;
    public EditText numberField = null;
    public EditText zipcodeField = null;
    public EditText cityField = null;
    public EditText emailField = null;

    public EditText cardOwnerField = null;
    public CreditCardEditText cardNumberField = null;
    public EditText expiryDateField = null;
    public EditText cvcField = null;

    public EditText directDebitOwnerField = null;
    public EditText ibanField = null;
    public EditText bicField = null;

    public EditText controlMediumNumberField = null;
    public TextView mediumValidityView;
    public TextView mediumValidityErrorView;
    /**
     * Set from the loaded record or from the date picker; while it is null, isMediumValidityValid
     * treats the validity as not valid.
     */
    public Calendar mediumDate;
    public TextView emailErrorView = null;
    public TextView cardErrorView = null;
    public TextView directPaymentAutomaticErrorView = null;
    public TextView directPaymentSignatureErrorView = null;
    public TextView mediumErrorView = null;
    public TextView directPaymentErrorView = null;

    /**
     * Puts the pin into the argument bundle, which Android keeps when it re-creates the fragment,
     * so onCreate can read it again.
     */
    public static ChangePersonalDataFragment newInstance(String pin) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PIN, pin);
        ChangePersonalDataFragment frag = new ChangePersonalDataFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads the KVP number and starts the preparation request; the reply arrives through
        // onDataAvailable because this fragment is passed as the listener.
        super.onActivityCreated(savedInstanceState);

        SharedPreferences settings = EjcGlobal.getSharedPreferences();

        try {
            // fetch the global configuration from the server
            DBHandler dbHandler = DBHandler.getInstance(getActivity());
            // Integer.parseInt throws NumberFormatException for a null or non-numeric "pkvp" item;
            // the catch below turns that into an error dialog, and no request is sent.
            regObject.KVP = Integer.parseInt(dbHandler.getConfigItem("pkvp"));
            // The mode has to be set before sending, because onDataAvailable decides how to treat
            // the reply from regObject.MODE alone.
            regObject.MODE = RegObject.MODE_PREPARATION;
            // Stored count of credit checks, 0 if the preference was never written.
            regObject.AnzBoniPruefungen = settings.getInt("ANZ_BONI_PRUEF", 0);
            // Sent anonymously and without a pin; the body is the XML form of regObject with the
            // values just set.
            DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                    .listener(this)
                    .processName("web.RegisterProzess")
                    .body(regObject.getAsXML(true))
                    .isAnonymous().build());

        } catch (NumberFormatException ex) {
            HtdDialog.Error.showUploadDataFailed(getActivity());
        }
    }


    @Override
    public void onClick(View view) {
        // The action, cancel and birth-date branches return early; the three card-type branches
        // fall through to the image refresh at the end.
        if (view == actionButton) {
            // When validation fails, nothing is sent; the first failing validator has already
            // shown its error view and scheduled a refocus.
            if (checkComplete()) {
                // Form values are copied into userData before it is serialised as the request
                // body.
                collectFormData();
                // Switches the mode so the save reply reaches the branch in onDataAvailable that
                // closes the screen on success.
                regObject.MODE = RegObject.MODE_CHANGE_DATA_SET;
                DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                        .listener(this)
                        .processName("generic.ChangeUserDataProcess")
                        .body(userData.getAsXML(true))
                        .processTag("setUserData")
                        .pin(pin).build());
            }
            return;

        } else if (view == cancelButton) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;

        } else if (view == amexButton) {
            // Each card button stores its type code and attaches the formatting watcher for that
            // card family; AMEX gets its own watcher, and Mastercard and Visa share
            // OtherCardTextWatcher.
            userData.setPaymentCreditCard_cardType("CARDTYPE_AMEX");
            cardNumberField.addTextChangedListener(new AmericanExpressTextWatcher(cardNumberField));

        } else if (view == masterButton) {
            userData.setPaymentCreditCard_cardType("CARDTYPE_MASTER");
            cardNumberField.addTextChangedListener(new OtherCardTextWatcher(cardNumberField));

        } else if (view == visaButton) {
            cardNumberField.addTextChangedListener(new OtherCardTextWatcher(cardNumberField));
            userData.setPaymentCreditCard_cardType("CARDTYPE_VISA");

        } else if (view == birthDateField) {
            // 0: birth date picker
            showDatePicker(0);
            return;
        } else {
            // The SEPA, signature and email-info checkboxes are registered here by setListeners
            // but match no branch, so their clicks log this warning and still refresh the card
            // images.
            Logger.w(TAG, "onClick() without control match");
        }

        // Greys out all three card images and highlights the one matching userData's card type.
        updateCreditCardTypeImages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // With no pin in the arguments, the field keeps its empty default.
            pin = args.getString(EXTRA_PIN, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Each cast below assumes the layout holds a view of that class under that id;
        // CreditCardEditText is needed for setCopyPastedText in populateFields.
        View view = inflater.inflate(
                R.layout.frag_change_personal_data, container, false);
        salutationSpinner = (Spinner) view.findViewById(R.id.spinner_anrede);
        countrySpinner = (Spinner) view.findViewById(R.id.spinner_country);
        paymentTypeSpinner = (Spinner) view.findViewById(R.id.spinner_payment_procedure);
        mediumTypeSpinner = (Spinner) view.findViewById(R.id.spinner_control_medium);

        //credit card type selection (ImageViews)
        amexButton = (ImageView) view.findViewById(R.id.btn_amex);
        masterButton = (ImageView) view.findViewById(R.id.btn_master);
        visaButton = (ImageView) view.findViewById(R.id.btn_visa);

        sepaCheckBox = (CheckBox) view.findViewById(R.id.checkbox_allow_automatic_direct_payment);
        signatureCheckBox = (CheckBox) view.findViewById(R.id.checkbox_allow_direct_payment_without_signature);
        emailInfoCheckBox = (CheckBox) view.findViewById(R.id.checkbox_enable_email_info);

        actionButton = (Button) view.findViewById(R.id.button_action);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        lastNameField = (EditText) view.findViewById(R.id.edit_lastname);
        firstNameField = (EditText) view.findViewById(R.id.edit_firstname);
        birthDateField = (EditText) view.findViewById(R.id.edit_birth_date);
        streetField = (EditText) view.findViewById(R.id.edit_street);
        numberField = (EditText) view.findViewById(R.id.edit_number);
        zipcodeField = (EditText) view.findViewById(R.id.edit_zipcode);
        cityField = (EditText) view.findViewById(R.id.edit_city);
        emailField = (EditText) view.findViewById(R.id.edit_email);
        cardOwnerField = (EditText) view.findViewById(R.id.edit_card_owner);
        cardNumberField = (CreditCardEditText) view.findViewById(R.id.edit_card_number);
        expiryDateField = (EditText) view.findViewById(R.id.edit_expiry_date);
        cvcField = (EditText) view.findViewById(R.id.edit_cvc);
        directDebitOwnerField = (EditText) view.findViewById(R.id.edit_owner);
        ibanField = (EditText) view.findViewById(R.id.edit_iban);
        bicField = (EditText) view.findViewById(R.id.edit_bic);
        controlMediumNumberField = (EditText) view.findViewById(R.id.edit_control_medium_number);
        // Unlike the card-number watchers, the expiry formatter is attached once, when the view is
        // created, before any data is loaded.
        expiryDateField.addTextChangedListener(new TwoDigitsCardTextWatcher(expiryDateField));

        // attach error fields to the form
        cardErrorView = (TextView) view.findViewById(R.id.card_error);
        emailErrorView = (TextView) view.findViewById(R.id.email_error);
        mediumErrorView = (TextView) view.findViewById(R.id.medium_error);
        directPaymentAutomaticErrorView = (TextView) view.findViewById(R.id.check_direct_payment_automatic_error);
        directPaymentSignatureErrorView = (TextView) view.findViewById(R.id.check_direct_payment_signature_error);
        directPaymentErrorView = (TextView) view.findViewById(R.id.direct_payment_error);

        mediumValidityView = (TextView) view.findViewById(R.id.edit_control_medium_validity);
        // Both focus and click open the validity picker, so the read-only text view works from a
        // tap and from keyboard focus.
        mediumValidityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onExpiryFieldClicked();
                }
            }
        });
        mediumValidityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onExpiryFieldClicked();
            }
        });
        mediumValidityErrorView = (TextView) view.findViewById(R.id.medium_validity_error);

        // init error views hidden:
        emailErrorView.setVisibility(View.GONE);
        // All error views start hidden; showFieldError and showMediumValidityError make them
        // visible when needed.
        cardErrorView.setVisibility(View.GONE);
        directPaymentAutomaticErrorView.setVisibility(View.GONE);
        directPaymentSignatureErrorView.setVisibility(View.GONE);
        mediumErrorView.setVisibility(View.GONE);
        directPaymentErrorView.setVisibility(View.GONE);
        mediumValidityErrorView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDataAvailable(String tag) {
        // The error text comes from ProcessDataHandler's shared state, not from the tag; an empty
        // message counts as success in each branch below.
        String errorMsg = ProcessDataHandler.getErrorMsg();
        Logger.i(TAG, "onDataAvailable(" + tag + ") = " + (TextUtils.isEmpty(errorMsg) ? "OK" : errorMsg));

        // Switches on the mode left in regObject by the most recent request: 0 is the
        // configuration step, 14 loads the record and 15 handles the save.
        switch (regObject.MODE) {
            case 0:
                if (TextUtils.isEmpty(errorMsg)) {
                    // The configuration is kept in a field so that checkComplete and
                    // loadSpinnerData can read it later.
                    this.config = ProcessDataHandler.getRegConfig();
                    if (this.config != null) {
                        loadSpinnerData();
                    }
                    // The mode changes before the second request so that its reply lands in case
                    // 14.
                    regObject.MODE = RegObject.MODE_CHANGE_DATA_GET; // LOAD PersonalData

                    if (!TextUtils.isEmpty(pin)) {
                        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                                .listener(this)
                                .processName("generic.ChangeUserDataProcess")
                                .body("")
                                .processTag("getUserData")
                                .pin(pin).build());
                    } else {
                        // Without a pin no user data can be requested, so confirming the dialog
                        // leaves the screen.
                        HtdDialog.Error.show(new ErrorData.Builder()
                                .context(getActivity())
                                .processName(tag)
                                .msg(getString(R.string.err_pin_empty))
                                .clickListener(new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // The fragment may already be detached when the dialog is
                                        // confirmed, in which case there is nothing to pop.
                                        if (getFragmentManager() != null) {
                                            getFragmentManager().popBackStack();
                                        }
                                    }
                                }).build());
                    }
                } else {
                    // On a configuration error the dialog has no click listener, so the fragment
                    // stays open with empty spinners and no listeners.
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(tag)
                            .msg(errorMsg).build());

                }
                break;
            case 14: // LOAD PersonalData
                if (TextUtils.isEmpty(errorMsg)) {
                    // Replaces userData with the object parsed from the reply; the widgets are
                    // filled from it next.
                    userData = ProcessDataHandler.getUsrDataObj();
                    if (userData == null) {
                        HtdDialog.Error.showUploadDataFailed(getActivity(), errorMsg);
                        break;
                    }
                    // Listeners are attached only after the widgets hold the loaded values, so
                    // every handler that reads userData sees a loaded record.
                    populateSpinners();
                    setListeners();
                } else { // no user data
                    // When the server reports an error, confirming the dialog pops the fragment,
                    // because there is no record to edit.
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(tag)
                            .msg(errorMsg)
                            .clickListener(new DialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    if (fragmentManager != null) {
                                        fragmentManager.popBackStack();
                                    }
                                }
                            }).build());

                }
                break;
            case 15:
                if (TextUtils.isEmpty(errorMsg)) {
                    // After a successful save, userData is refreshed from the reply and the back
                    // handler closes the screen; a null handler leaves the fragment open.
                    userData = ProcessDataHandler.getUsrDataObj();
                    final BackButtonHandler backButtonHandler = getBackButtonHandler();
                    if (backButtonHandler != null) {
                        backButtonHandler.onBackPressed();
                    }
                } else {
                    // On a save error the form stays open with the entered values so the user can
                    // correct them.
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(tag)
                            .msg(errorMsg).build());
                }
                break;

        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the birth-date field reacts, and only on gaining focus; picker format 0 writes the
        // result into that field.
        if (view == birthDateField) {
            if (hasFocus) {
                showDatePicker(0);
            }
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Medium and country spinners are matched by view id, the payment spinner by reference;
        // position indexes the parallel arrays, so position 0 stores the "-" placeholder.
        if (parent.getId() == mediumTypeSpinner.getId()) {
            userData.setMediumType(mediumTypes[position]);
        } else if (parent.getId() == countrySpinner.getId()) {
            userData.setCountry(countryCodes[position]);
        } else if (parent == paymentTypeSpinner) {
            // All three option layouts are hidden first, so that at most one is visible after the
            // switch below.
            LinearLayout creditcard = (LinearLayout) findViewById(R.id.linear_layout_creditcard_option);
            creditcard.setVisibility(LinearLayout.GONE);

            LinearLayout prepaid = (LinearLayout) findViewById(R.id.linear_layout_prepaid_option);
            prepaid.setVisibility(LinearLayout.GONE);

            LinearLayout directDebitProcedure = (LinearLayout) findViewById(R.id.linear_layout_directDebitProcedure_option);
            directDebitProcedure.setVisibility(LinearLayout.GONE);

            // "-" or any code not listed in the switch leaves all three option layouts hidden.
            userData.setPaymentType(paymentTypes[position]);
            switch (paymentTypes[position]) {
                case "BEZ_CREDITCARD":
                    creditcard.setVisibility(LinearLayout.VISIBLE);
                    // Also applies the AMEX fallback when no card type has been set yet.
                    updateCreditCardTypeImages();
                    break;
                case "BEZ_LEV":
                    directDebitProcedure.setVisibility(LinearLayout.VISIBLE);
                    break;
                case "BEZ_PREPAID":
                    prepaid.setVisibility(LinearLayout.VISIBLE);
                    // The prepaid information dialog appears on every selection of this option,
                    // including a repeated one.
                    HtdDialog.Info.showWithPositiveOnly(getActivity(),
                            getString(R.string.lbl_bez_prepaid),
                            getString(R.string.lbl_Prepaid),
                            null);

                    break;
            }
        }
    }

    /**
     * Leaves the last selected code in userData unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SEPA label is rebuilt on each resume because it depends on the region loaded from
        // the local database.
        updateHeader(getString(R.string.title_Daten_aendern));
        // refresh SepaCheckBox
        sepaCheckBox.setText(getSepaLabel());
    }


    /**
     * Called from onDataAvailable once the user record is loaded; the checkboxes are routed to
     * onClick as well.
     */
    public final void setListeners() {
        paymentTypeSpinner.setOnItemSelectedListener(this);
        mediumTypeSpinner.setOnItemSelectedListener(this);
        countrySpinner.setOnItemSelectedListener(this);

        amexButton.setOnClickListener(this);
        masterButton.setOnClickListener(this);
        visaButton.setOnClickListener(this);

        sepaCheckBox.setOnClickListener(this);
        signatureCheckBox.setOnClickListener(this);
        emailInfoCheckBox.setOnClickListener(this);

        actionButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Focus and click both open picker format 0, so the birth date is chosen from the dialog
        // rather than typed.
        birthDateField.setOnFocusChangeListener(this);
        birthDateField.setOnClickListener(this);
    }

    /**
     * Hides a previous validity error and opens the picker in format 1 or 2 for the currently
     * selected medium type; mediumTypes must already be filled.
     */
    public final void onExpiryFieldClicked() {
        mediumValidityErrorView.setVisibility(View.GONE);
        showDatePicker(getMediumDateFormat(mediumTypes[mediumTypeSpinner.getSelectedItemPosition()]));
    }

    /**
     * The error is shown only while the validity field is visible; for a hidden field it stays
     * hidden.
     */
    public final void showMediumValidityError() {
        //crate an error view for the medium fields
        if (mediumValidityView.getVisibility() == View.VISIBLE) {
            mediumValidityErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return 1 if the medium's validity is shown as month and year only, 2 if shown as full date
     */
    public final int getMediumDateFormat(String mediumType) {
        // Examples: "KM_KREDITKARTE" gives 1, any type containing "KM_EC" gives 1, every other
        // type gives 2; mediumType must not be null unless it equals "KM_KREDITKARTE".
        return "KM_KREDITKARTE".equals(mediumType) || mediumType.contains("KM_EC") ? 1 : 2;
    }

    /**
     * The format chooses the target: 0 fills the birth-date field, 1 the validity as month and
     * year, 2 the validity as a full date; the same value is passed to the dialog factory.
     */
    public final void showDatePicker(int dateChooserView) {
        final int dateFormat = dateChooserView;
        DateCallback dateCallback = null;
        // In the month-year case the picked day is moved to the last day of the month, so a card
        // or medium stays valid through its final month, for example to the 30th for a 30-day
        // month.
        if (dateFormat == 1) {
            dateCallback = new DateCallback() {
                @Override
                public void onDateResult(Calendar cal) {
                    // change last day of month to be able to calculate expire dates correct
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    // expiryCalendar and mediumDate now refer to the same Calendar instance.
                    ChangePersonalDataFragment.this.expiryCalendar = cal;
                    ChangePersonalDataFragment.this.mediumDate = cal;
                    mediumValidityView.setText(DateUtil.getDateMonthAndYear(cal));
                    // Re-running checkComplete after each pick lets a now-valid date clear the way
                    // or shows the next failing field's error.
                    checkComplete();
                }
            };
        } else {
            dateCallback = new DateCallback() {
                @Override
                public void onDateResult(Calendar cal) {
                    if (dateFormat == 0) {
                        // The German text form written here is what collectFormData later parses
                        // back with parseGermanTextDateFormat.
                        birthDateField.setText(DateUtil.getGermanTextDate(cal));
                        checkComplete();
                        // change last day of month to be able to calculate expire dates correct
                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    } else {
                        // The medium type is read again when the dialog returns, so the text
                        // format follows the type selected at that moment, while the full picked
                        // date is stored.
                        int idx = mediumTypeSpinner.getSelectedItemPosition();
                        String type = mediumTypes[idx];
                        int format = getMediumDateFormat(type);
                        if (format == 1) {
                            mediumValidityView.setText(DateUtil.getDateMonthAndYear(cal));
                        } else {
                            mediumValidityView.setText(DateUtil.getGermanTextDate(cal));
                        }
                        // This path stores mediumDate, which isMediumValidityValid later checks.
                        // The month/year path above stores it as well.
                        mediumDate = cal;
                        /*show an error view if the user chooses an expired medium date*/
                        if (mediumDate.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                            // A past date is still stored and displayed; only the error view
                            // appears, and isMediumValidityValid rejects it later.
                            showMediumValidityError();
                        }
                    }
                }
            };
        }

        // The dialog calls back the chosen callback with the picked date.
        HtdDialog.Date.createDateTimePickerDialog(
                getActivity(), dateFormat, dateCallback);
    }

    /**
     * Fills the given arrays with the codes and names sorted by name, preceded
     * by an initial entry
     *
     * @param codeNameMap
     *            the internal code name (URL parameter values) to external
     *            names map
     * @param codeArrInto
     *            the array to add the code names to, must be one larger than
     *            codeNameMap
     * @param nameArrInto
     *            the array to add the external names to, must be one larger
     *            than codeNameMap
     * @param addInitialEmptyEntry
     *            whether the initial entry shows the country label instead of
     *            the empty spinner text
     */
    public final void fillSpinnerOptions(Map<String, String> codeNameMap,
                                    String[] codeArrInto, String[] nameArrInto, boolean addInitialEmptyEntry) {

        // Example: {"DE":"Germany","AT":"Austria"} gives codes ["-","AT","DE"] and names
        // [placeholder,"Austria","Germany"], because entries are sorted by their display value in
        // ascending order.
        Map<String, String> sortedMap = CollectionUtil.sortByValue(codeNameMap, CollectionUtil.ASC );
        // The counter starts at 1 because slot 0 is reserved for the placeholder entry.
        int iterator = 1;
        codeArrInto[0] = "-";
        // The flag only chooses the placeholder text: the country label for the country spinner,
        // the generic empty item otherwise.
        nameArrInto[0] = getString(addInitialEmptyEntry ? R.string.lbl_adr_Land
                : R.string.spinner_initial_emptyitem);

        for (Iterator<String> codeNameIter = sortedMap.keySet().iterator(); codeNameIter
                .hasNext(); iterator++) {
            codeArrInto[iterator] = codeNameIter.next();
            nameArrInto[iterator] = sortedMap.get(codeArrInto[iterator]);
        }

    }

    /**
     * Checks if the form is complete and valid
     *
     * @return true if the form is complete and valid, false, otherwise
     */
    public boolean checkComplete() {

        // Before the configuration reply the form always counts as incomplete, even when the
        // fields are filled.
        if (config == null) {
            return false;
        }
        // Checks run in a fixed order and stop at the first failure, so only that field's error is
        // shown: email, then the payment section, then the control medium and its validity.
        if (!validateEmail()) {
            return false;
        }

        // getPaymentType must not be null here; prepaid and the "-" placeholder skip all payment
        // checks.
        if (userData.getPaymentType().equals("BEZ_LEV")) {
            if (!validateDirectDebit()) {
                return false;
            }
            if (!validateSepaAccepted()) {
                return false;
            }
            if (!validateSignatureChecked()) {
                return false;
            }
        } else if (userData.getPaymentType().equals("BEZ_CREDITCARD")) {
            if (!validateCreditCard()) {
                return false;
            }
        }

        if (!validateControlMedium()) {
            return false;
        }
        // Passes when the validity field is gone, or when it is visible and holds a future date.
        if (!isMediumValidityValid()) {
            return false;
        }
        return true;
    }

    /**
     * collects data from form
     */
    public final void collectFormData() {
        // Falls back to the object last parsed by ProcessDataHandler when no record has been
        // loaded yet.
        if (userData == null) {
            Logger.w(TAG, "ChangePersonalDataObject should be initialisated before saving data.");
            userData = ProcessDataHandler.getUsrDataObj();
        }

        // Each spinner position is used as an index into its parallel code array, so the arrays
        // and adapters must stay the same length.
        userData.setAnrede(salutationCodes[salutationSpinner.getSelectedItemPosition()]);
        userData.setName(lastNameField.getText().toString());
        userData.setVorname(firstNameField.getText().toString());
        // Parses the German text date that showDatePicker or populateFields wrote.
        userData.setBirthdate(DateUtil.parseGermanTextDateFormat(birthDateField.getText().toString()));
        userData.setStreet(streetField.getText().toString());
        userData.setNumber(numberField.getText().toString());
        userData.setZipcode(zipcodeField.getText().toString());
        userData.setCity(cityField.getText().toString());
        userData.setCountry(countryCodes[countrySpinner.getSelectedItemPosition()]);
        userData.setEmail(emailField.getText().toString());
        userData.setPaymentType(paymentTypes[paymentTypeSpinner.getSelectedItemPosition()]);
        userData.setMediumType(mediumTypes[mediumTypeSpinner.getSelectedItemPosition()]);
        userData.setControlMediumNumber(controlMediumNumberField.getText().toString());
        // The medium date is copied only while its field is visible; mediumDate must be non-null
        // at that point.
        if (mediumValidityView.getVisibility() == View.VISIBLE) {

            userData.setMediumDate(mediumDate.getTime());
        }
        // The fields of the payment method not chosen are cleared, in the model and in the views,
        // before copying, so only the selected method's data is sent.
        if (userData.getPaymentType().equals("BEZ_LEV")) {
            clearCreditCardFields();
            userData.setPaymentDirectDebit_owner(directDebitOwnerField.getText().toString());
            userData.setPaymentDirectDebit_iban(ibanField.getText().toString());
            userData.setPaymentDirectDebit_bic(bicField.getText().toString());
            userData.setPaymentDirectDebit_check_sepa(Boolean.toString(sepaCheckBox.isChecked()));
            userData.setPaymentDirectDebit_check_signature(Boolean.toString(signatureCheckBox.isChecked()));
            // Example: a checked email-info box stores "false", an unchecked one stores "true".
            userData.setPaymentDirectDebit_check_mail(Boolean.toString(!emailInfoCheckBox.isChecked())); // invers

        } else if (userData.getPaymentType().equals("BEZ_CREDITCARD")) {
            clearDirectDebitFields();
            userData.setPaymentCreditCard_cardOwner(cardOwnerField.getText().toString());
            // Spaces inserted by the formatting watchers are removed, so "1234 5678" is stored as
            // "12345678".
            userData.setPaymentCreditCard_cardNumber(cardNumberField.getText().toString().replace(" ",""));
            userData.setPaymentCreditCard_expiryDateAsDate(DateUtil.transformExpireDateFromShowToSendDate(expiryDateField.getText().toString()));
            // "****" is the mask populateFields shows when the server sent "-1", so an untouched
            // masked field sends "-1" back.
            if (cvcField.getText().toString().equals("****")) {
                userData.setPaymentCreditCard_cvs("-1");
            } else {
                userData.setPaymentCreditCard_cvs(cvcField.getText().toString());
            }
        } else {
            // For prepaid or no payment type, both payment sections are emptied.
            clearDirectDebitFields();
            clearCreditCardFields();
        }

    }

    public final boolean validateControlMedium() {
        int idx = mediumTypeSpinner.getSelectedItemPosition();
        // The "-" placeholder fails without calling showFieldError, so no error text appears for
        // an unselected medium type.
        if ("-".compareTo(mediumTypes[idx]) == 0) {
            return false;
        } else {
            return validateNotEmpty(controlMediumNumberField, R.string.err_feld_leer);
        }
    }

    public final boolean validateCreditCard() {
        // Short-circuits in order: owner non-empty, card number 15 to 16 characters after removing
        // spaces, a valid expiry, then a CVC of 3 or 4 characters.
        return validateNotEmpty(cardOwnerField, R.string.err_feld_leer) && validateLength(cardNumberField, 15, 16, R.string.lbl_info_KKNr) && validateExpiryDate() && validateLength(cvcField, 3, 4, R.string.err_invalid_cvc);
    }

    public final boolean isMediumValidityValid() {
        boolean valid = false;
        if (mediumDate != null) {
            // The date must lie strictly after the current moment; a null mediumDate stays
            // invalid.
            valid = mediumDate.getTimeInMillis() > Calendar.getInstance().getTimeInMillis();
        }
        if (!valid) {
            // Invalid dates show the error only while the validity field is visible.
            showMediumValidityError();
        }
        // Because && binds tighter than ||, a gone field passes regardless of the date, a visible
        // field needs a valid date, and an INVISIBLE field never passes.
        return valid && mediumValidityView.getVisibility() == View.VISIBLE
                || mediumValidityView.getVisibility() == View.GONE;
    }

    public final boolean validateDirectDebit() {
        // The IBAN must be exactly 22 characters and the BIC 8 or 11; lengths are raw, so spaces
        // count towards them.
        return validateNotEmpty(directDebitOwnerField, R.string.err_feld_leer)
                && validateLengthOneOf(ibanField, new int[]{22}, R.string.err_lev_IBAN)
                && validateLengthOneOf(bicField, new int[]{8, 11}, R.string.err_lev_BIC);
    }

    public final boolean validateExpiryDate() {
        String text = expiryDateField.getText().toString();
        // An empty field gets the empty-field message before any parsing is tried.
        if (!validateNotEmpty(expiryDateField, R.string.err_feld_leer)) {
            return false;
        }
        SimpleDateFormat format;
        // Only two shapes are accepted: five characters as MM/yy or seven as MM/yyyy; any other
        // length gets the invalid-data error.
        if (text.length() == 5) {
            format = new SimpleDateFormat("MM/yy", Locale.getDefault());
        } else if (text.length() == 7) {
            format = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
        } else {
            showFieldError(expiryDateField, getString(R.string.invalid_data));
            return false;
        }
        Calendar date = Calendar.getInstance();
        try {
            // The parsed date is the first day of the given month at midnight in the default time
            // zone.
            date.setTime(format.parse(text));
            // The parsed expiry is stored in regObject before the range check, so a rejected date
            // is stored there too.
            regObject.bezahlverfahren.KartenBis = date.getTime();
            // The expiry must lie at least this fixed number of milliseconds in the future; closer
            // or past dates fail with the card-date error.
            if (date.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 7100308341L) {
                showFieldError(expiryDateField, getString(R.string.err_reg_kk_datum));
                return false;
            }
        } catch (ParseException e) {
            showFieldError(expiryDateField, getString(R.string.invalid_data));
            return false;
        }
        return true;
    }

    /**
     * Passes when the raw text length equals any listed length, so {8, 11} accepts exactly 8 or 11
     * characters and rejects 9 and 10.
     */
    public final boolean validateLengthOneOf(EditText field, int[] validLengths, int errorResource) {
        boolean valid = false;
        for (int length : validLengths) {
            if (field.getText().length() == length) {
                valid = true;
                break;
            }
        }
        if (!valid) {
            showFieldError(field, getString(errorResource));
        }
        return valid;
    }

    public final boolean validateLength(EditText field, int minLength, int maxLength, int errorResource) {
        // Spaces are removed before counting, so a formatted 15-digit number with two spaces still
        // counts as 15.
        String str = field.getText().toString().replace(" ", "");
        boolean valid = str.length() >= minLength && str.length() <= maxLength;
        if (!valid) {
            showFieldError(field, getString(errorResource));
        }
        return valid;
    }

    public final boolean validateNotEmpty(EditText field, int errorResource) {
        // Any character, including only spaces, counts as non-empty.
        boolean valid = field.getText().toString().length() != 0;
        if (!valid) {
            showFieldError(field, getString(errorResource));
        }
        return valid;
    }

    public final boolean validateEmail() {
        boolean valid;
        if (!validateNotEmpty(emailField, R.string.err_feld_leer)) {
            return false;
        }
        // A fresh validator is created for each call; its result decides between passing and the
        // invalid-email error.
        valid = new EmailValidator().validate(emailField.getText().toString());
        if (!valid) {
            showFieldError(emailField, getString(R.string.err_email_invalid));
        }
        return valid;
    }

    /**
     * Validates the SEPA checkbox being accepted
     *
     * @return true if the SEPA checkbox has been accepted or false otherwise
     */
    public final boolean validateSepaAccepted() {
        boolean accepted = sepaCheckBox.isChecked();
        if (!accepted) {
            showFieldError(sepaCheckBox, getString(R.string.err_reg_sepa));
        }
        // The checkbox state is copied into regObject even when validation fails.
        regObject.acceptSepa = sepaCheckBox.isChecked();
        return accepted;
    }

    /**
     * @return true if the SEPA signature checkbox has been checked or false otherwise
     */
    public final boolean validateSignatureChecked() {
        boolean accepted = signatureCheckBox.isChecked();
        if (!accepted) {
            showFieldError(signatureCheckBox, getString(R.string.err_reg_SEPA_sig));
        }
        return accepted;
    }

    /**
     * focuses the given view
     *
     * @param view
     *            the view that gets focus
     */
    public final void focusView(final View view) {
        view.requestFocus();
        ViewParent parent = view.getParent();
        // Tells the parent that this child wants focus, so containers such as a scroll view can
        // bring it on screen.
        parent.requestChildFocus(view, view);
    }

    /**
     * Gets the SEPA text concatenating the resource string with the current
     * region name
     *
     * @return the SEPA text
     */
    public final String getSepaLabel() {

        String sepaText = getResources().getString(R.string.lbl_accept_SEPA);
        // get current region from the local database
        Region region = DBHandler.getInstance(getActivity()).loadCurrentOrg(
                regObject.KVP);

        if (region != null) {
            // Replaces the "$KVP$" placeholder with the region name; when no region is found for
            // the KVP, the placeholder text stays.
            sepaText = sepaText.replace("$KVP$", region.getName());
        }

        return sepaText;
    }

    /**
     * restores the selected values for SEPA, direct payment and email info
     * checkboxes
     */
    public final void restoreConsents() {
        // Reads the "true"/"false" strings written by collectFormData or clearDirectDebitFields;
        // any other value parses as false.
        sepaCheckBox.setChecked(Boolean.parseBoolean(userData.getPaymentDirectDebit_check_sepa()));
        signatureCheckBox.setChecked(Boolean.parseBoolean(userData.getPaymentDirectDebit_check_signature()));
        // email info checkbox is shown "checked" when its value is false
        emailInfoCheckBox.setChecked(!Boolean.parseBoolean(userData.getPaymentDirectDebit_check_mail()));
    }

    /**
     * Loads the spinner data from the registration configuration
     */
    public final void loadSpinnerData() {
        // Each array gets one slot more than its source collection, for the "-" placeholder at
        // index 0.
        paymentTypes = new String[config.getBezahlVerfahren().size() + 1];
        int[] paymentTypeNameResources = new int[config.getBezahlVerfahren()
                .size() + 1];
        paymentTypeNames = new String[config.getBezahlVerfahren().size() + 1];

        mediumTypes = new String[config.getKontrollMedien().size() + 1];
        mediumTypeNames = new String[config.getKontrollMedien().size() + 1];

        // Medium types use the generic empty item as placeholder, countries the country label.
        fillSpinnerOptions(config.getKontrollMedien(), mediumTypes,
                mediumTypeNames, false);

        countryCodes = new String[config.getLaenderList().size() + 1];
        countryNames = new String[config.getLaenderList().size() + 1];
        fillSpinnerOptions(config.getLaenderList(), countryCodes, countryNames,
                true);

        paymentTypes[0] = "-";
        paymentTypeNameResources[0] = R.string.spinner_initial_emptyitem;
        paymentTypeNames[0] = getString(paymentTypeNameResources[0]);

        int i = 1;
        for (Iterator<String> paymentTypeIter = config.getBezahlVerfahren().iterator(); paymentTypeIter
                .hasNext(); i++) {
            // Each of the three known payment codes maps to its own label resource, in the
            // configuration's iteration order.
            paymentTypes[i] = paymentTypeIter.next();
            switch (paymentTypes[i]) {
                case "BEZ_PREPAID":
                    paymentTypeNameResources[i] = R.string.lbl_bez_prepaid;
                    break;
                case "BEZ_LEV":
                    paymentTypeNameResources[i] = R.string.lbl_bez_lev;
                    break;
                case "BEZ_CREDITCARD":
                    paymentTypeNameResources[i] = R.string.lbl_bez_kk;
                    break;
            }
            // to be able to load the spinner with resources below
            paymentTypeNames[i] = getString(paymentTypeNameResources[i]);
        }

    }

    /**
     * populates the spinners with the available data and fills the views with
     * the user's values
     */
    public final void populateSpinners() {

        // load data from resources
        initSpinner(salutationSpinner, userData.getAnrede(), salutationCodes, salutationNameIds);
        // The salutation spinner resolves label resource ids, while the others receive names
        // already resolved; each one then selects the code stored in userData.
        initSpinner(mediumTypeSpinner, userData.getMediumType(), mediumTypes, mediumTypeNames, true);
        initSpinner(countrySpinner, userData.getCountry(), countryCodes, countryNames, true);
        initSpinner(paymentTypeSpinner, userData.getPaymentType(), paymentTypes, paymentTypeNames, true);

        if (userData != null) {

            updateCreditCardTypeImages();

            // populateFields runs first because its payment branch may clear consents in userData;
            // restoreConsents then shows the resulting values, for example unchecked SEPA and
            // email boxes for a card user.
            populateFields();
            restoreConsents();

        }

    }

    public final void initSpinner(final Spinner spinner, final String value, final String[] keys, final int[] descs) {
        // Labels are resolved from string resources in the same order as keys, so adapter
        // positions line up with codes.
        final String[] names = new String[descs.length];
        for (int i = 0; i < descs.length; i++) {
            names[i] = getString(descs[i]);
        }
                /* Create an ArrayAdapter of Strings using the string array
                 * and a default spinner layout file */
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, names);

                /* Specify dropdown layout style - simple list view with 1 item per line */
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                /* Apply the adapter to the spinner */
        spinner.setAdapter(adapter);
        // A selection is made only once a record exists; before that the adapter's first item
        // stays selected.
        if (userData != null) {
            final int initIndex = getInitIndex(keys, value);
            // A negative index means the stored value matched no code; the spinner keeps its first
            // item and the value is logged.
            if (initIndex >= 0) {
                spinner.setSelection(initIndex);
            } else {
                Logger.e(TAG, "Init spinner for " + value);
            }
        }
    }

    /**
     * populates views with user's values
     */
    public final void populateFields() {
        lastNameField.setText(userData.getName());
        firstNameField.setText(userData.getVorname());
        // Prefilled names are locked, and the salutation spinner is locked together with the last
        // name.
        if (lastNameField.getText().length() > 0) {
            // field insensitive
            lastNameField.setEnabled(false);
            salutationSpinner.setEnabled(false);
        }
        if (firstNameField.getText().length() > 0) {
            // field insensitive
            firstNameField.setEnabled(false);
        }
        // A birth date from the server is shown and locked; without one the field stays editable
        // through the picker.
        if (userData.getBirthdate() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(userData.getBirthdate());
            birthDateField.setText(DateUtil.getGermanTextDate(cal));
            birthDateField.setEnabled(false);
        }
        // Uses the server's expiry when the expiry field already holds text, otherwise the current
        // time.
        if (TextUtil.isFull(expiryDateField.getText().toString())) {
            expiryCalendar.setTime(userData.getPaymentCreditCard_expiryDate());
        } else {
            Calendar now = Calendar.getInstance();
            expiryCalendar.setTime(now.getTime());
        }

        streetField.setText(userData.getStreet());
        numberField.setText(userData.getNumber());
        zipcodeField.setText(userData.getZipcode());
        cityField.setText(userData.getCity());

        // The section of the unused payment method is cleared, so the two methods never both show
        // data.
        if (userData.getPaymentType().equals("BEZ_LEV")) {
            clearCreditCardFields();
            directDebitOwnerField.setText(userData.getPaymentDirectDebit_owner());
            ibanField.setText(userData.getPaymentDirectDebit_iban());
            bicField.setText(userData.getPaymentDirectDebit_bic());
        } else if (userData.getPaymentType().equals("BEZ_CREDITCARD")) {
            clearDirectDebitFields();
            cardOwnerField.setText(userData.getPaymentCreditCard_cardOwner());
            // The card number goes through setCopyPastedText, not setText.
            cardNumberField.setCopyPastedText(userData.getPaymentCreditCard_cardNumber());
            expiryDateField.setText(DateUtil.transformExpireDateFromServerToShow(userData.getPaymentCreditCard_expiryDate()));
            if (TextUtil.isFull(expiryDateField.getText().toString())) {
                expiryCalendar.setTime(userData.getPaymentCreditCard_expiryDate());
            } else {
                Calendar now = Calendar.getInstance();
                expiryCalendar.setTime(now.getTime());
            }
            // The server's "-1" CVC is shown as the "****" mask, which collectFormData maps back
            // to "-1".
            if (userData.getPaymentCreditCard_cvc().equals("-1")) {
                cvcField.setText("****");

            } else {
                cvcField.setText(userData.getPaymentCreditCard_cvc());
            }
        } else {
            clearCreditCardFields();
            clearDirectDebitFields();
        }
        emailField.setText(userData.getEmail());

        controlMediumNumberField.setText(userData.getControlMediumNumber());
        // The validity is shown as month and year or as a full date, depending on the stored
        // medium type, using getMediumDateFormat.
        if (userData.getMediumDate() != null) {
            mediumDate = Calendar.getInstance();
            mediumDate.setTime(userData.getMediumDate());
            int format = getMediumDateFormat(userData.getMediumType());
            if (format == 1) {
                mediumValidityView.setText(DateUtil.getDateMonthAndYear(mediumDate));
            } else {
                mediumValidityView.setText(DateUtil.getGermanTextDate(mediumDate));
            }
        }
    }

    /**
     * Resets model and views together; the card type goes back to AMEX and the expiry calendar to
     * the current time.
     */
    public final void clearCreditCardFields() {
        userData.setPaymentCreditCard_cardOwner("");
        userData.setPaymentCreditCard_cardNumber("");
        userData.setPaymentCreditCard_expiryDate(null);
        expiryCalendar.setTime(Calendar.getInstance().getTime());
        userData.setPaymentCreditCard_cvs("");
        userData.setPaymentCreditCard_cardType("CARDTYPE_AMEX");
        cardOwnerField.setText("");
        cardNumberField.setText("");
        expiryDateField.setText("");
        cvcField.setText("");
    }

    public final void clearDirectDebitFields() {
        userData.setPaymentDirectDebit_owner("");
        userData.setPaymentDirectDebit_iban("");
        userData.setPaymentDirectDebit_bic("");
        userData.setPaymentDirectDebit_check_sepa(Boolean.FALSE.toString());
        userData.setPaymentDirectDebit_check_signature(Boolean.FALSE.toString());
        // A true mail flag pairs with the unchecked email-info box set below, following the
        // inverted mapping in collectFormData.
        userData.setPaymentDirectDebit_check_mail(Boolean.TRUE.toString());
        directDebitOwnerField.setText("");
        ibanField.setText("");
        bicField.setText("");
        sepaCheckBox.setChecked(Boolean.FALSE);
        signatureCheckBox.setChecked(Boolean.FALSE);
        emailInfoCheckBox.setChecked(Boolean.FALSE);

    }

    /**
     * Hides six error views first, so only the newest message is visible; the medium-validity
     * error is not among them and keeps its state.
     */
    public final void showFieldError(View view, String error) {
        emailErrorView.setVisibility(View.GONE);
        cardErrorView.setVisibility(View.GONE);
        directPaymentAutomaticErrorView.setVisibility(View.GONE);
        directPaymentSignatureErrorView.setVisibility(View.GONE);
        mediumErrorView.setVisibility(View.GONE);
        directPaymentErrorView.setVisibility(View.GONE);
        // A null view gives -1, which matches no group, so no error view is shown and no refocus
        // is scheduled.
        int viewId = view != null ? view.getId() : -1;
        // Fields are grouped by id under shared error views: email, card fields, SEPA checkboxes,
        // medium number and direct-debit fields; other ids show nothing and only get the refocus.
        if (viewId == R.id.edit_email) {
            //create an error view for the email fields
            emailErrorView.setVisibility(View.VISIBLE);
            emailErrorView.setText(error);
            focusView(emailErrorView);
        } else if (viewId == R.id.edit_card_number
                || viewId == R.id.edit_card_owner
                || viewId == R.id.edit_expiry_date
                || viewId == R.id.edit_cvc) {
            //crate an error view for the credit card fields
            cardErrorView.setVisibility(View.VISIBLE);
            cardErrorView.setText(error);
            focusView(cardErrorView);
        } else if (viewId == R.id.checkbox_allow_automatic_direct_payment
                || viewId == R.id.checkbox_allow_direct_payment_without_signature) {
            //create an error view for the sepa checkboxes
            directPaymentAutomaticErrorView.setVisibility(View.VISIBLE);
            directPaymentAutomaticErrorView.setText(error);
            focusView(directPaymentAutomaticErrorView);
        } else if (viewId == R.id.edit_control_medium_number) {
            //crate an error view for the medium fields
            mediumErrorView.setVisibility(View.VISIBLE);
            mediumErrorView.setText(error);
            focusView(mediumErrorView);
        } else if (viewId == R.id.edit_bic
                || viewId == R.id.edit_iban
                || viewId == R.id.edit_owner) {
            //crate an error view for the direct payment fields
            directPaymentErrorView.setVisibility(View.VISIBLE);
            directPaymentErrorView.setText(error);
            focusView(directPaymentErrorView);
        }

        if (view != null) {
            // After 1000 ms, focus moves from the error view back to the failing field, but only
            // if the fragment is still attached.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        view.requestFocus();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit runs the whole validation, so the first failing field's error shows up while
        // the user types.
        checkComplete();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Greys out all three images first, then highlights the one matching the stored type and
     * attaches its formatting watcher.
     */
    public void updateCreditCardTypeImages() {
        amexButton.setImageResource(R.drawable.amex_dis);
        masterButton.setImageResource(R.drawable.mastercard_dis);
        visaButton.setImageResource(R.drawable.visa_dis);

        if (userData.getPaymentCreditCard_cardType().equals("CARDTYPE_AMEX")) {
            amexButton.setImageResource(amexIconRes);
            cardNumberField.addTextChangedListener(new AmericanExpressTextWatcher(cardNumberField));
        }
        else if (userData.getPaymentCreditCard_cardType().equals("CARDTYPE_MASTER")) {
            masterButton.setImageResource(R.drawable.mastercard);
            cardNumberField.addTextChangedListener(new OtherCardTextWatcher(cardNumberField));
        }
        else if (userData.getPaymentCreditCard_cardType().equals("CARDTYPE_VISA")) {
            visaButton.setImageResource(R.drawable.visa);
            cardNumberField.addTextChangedListener(new OtherCardTextWatcher(cardNumberField));

        } else {
            // Any other stored type, including an empty one, falls back to AMEX and writes that
            // type back into userData.
            amexButton.setImageResource(amexIconRes);
            userData.setPaymentCreditCard_cardType("CARDTYPE_AMEX");
            cardNumberField.addTextChangedListener(new AmericanExpressTextWatcher(cardNumberField));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Returns the same instance without clearing any form state or loaded data.
     */
    @Override
    public FragmentBase reset() {
        return this;
    }
}
