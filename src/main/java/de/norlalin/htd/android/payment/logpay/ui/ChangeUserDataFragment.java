/*
 * Lets a user view and change salutation, names, birth date, email and a postal address, shown as
 * two panels of one layout whose visibility follows a screen type passed in the arguments. Once
 * the activity is created the current record is requested from the server, and the reply fills
 * originalData and a clone, editedData, which the form edits. The action button validates only the
 * visible panel and copies the fields into editedData. If the result differs from originalData, it
 * sends the differing personal and address groups, plus the email when its field is enabled, as
 * escaped XML elements; an unchanged form just closes the screen. The country list is fetched the
 * first time the address panel opens, and every server reply, error or not, comes back through
 * onDataAvailable keyed by process name.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.Adr;
import de.norlalin.htd.android.lib.util.ChangePersonalDataObject;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EmailValidator;
import de.norlalin.htd.android.lib.util.KVPConfig;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as its own network listener and click listener, so every request reply lands in
 * onDataAvailable and every button or date click in onClick. Screen types 0 to 3 decide which
 * panels, buttons and warning texts are shown.
 */
public class ChangeUserDataFragment extends FragmentBase implements DownloadThreadListener, View.OnClickListener {

    /**
     * Record as loaded from the server; it is left untouched so onClick can compare against it and
     * send only the groups that changed.
     */
    private ChangePersonalDataObject originalData = null;
    /**
     * Working copy cloned from originalData and overwritten from the form fields just before a
     * save.
     */
    private ChangePersonalDataObject editedData = null;
    private Button actionButton = null;
    private Button addressButton = null;
    private View userDataView = null;
    private View addressData = null;
    private TextView salutationError = null;
    private Spinner salutationSpinner = null;
    private EditText firstNameEdit = null;
    private TextView firstNameError = null;
    private EditText lastNameEdit = null;
    private TextView lastNameError = null;
    private TextView birthDateError = null;
    private TextView countryError = null;
    private TextView streetError = null;
    private TextView cityError = null;
    private TextView emailError = null;
    /**
     * Parallel to countryNames: index 0 holds the placeholder "-" and the rest come from the
     * server's country map. It stays null until the registration reply arrives.
     */
    private String[] countryCodes = null;
    private String[] countryNames = null;
    private TextView birthDateView = null;
    private EditText emailEdit = null;
    /**
     * Indexed like salutationLabels and the spinner positions, so position 0 ("NONE") is the
     * placeholder that validateForm rejects.
     */
    private String[] salutationValues = new String[]{"NONE", "BF_ANREDE_HERR", "BF_ANREDE_FRAU", "BF_ANREDE_DIVERS"};
    private TextView warningText = null;
    /**
     * Replaced in populateFields by four localized labels that match salutationValues position by
     * position.
     */
    private String[] salutationLabels = new String[0];

    private EditText cityEdit = null, houseNumberEdit = null, zipCodeEdit = null, streetEdit = null;
    private Spinner countrySpinner = null;
    /**
     * Set once a save request is sent. A later ChangeUserDataProcess reply then closes the screen,
     * and the generic error dialog no longer closes it.
     */
    private boolean submitPending = false;

    /**
     * Screen type 0 makes both panels reachable and saves from whichever panel is visible.
     */
    public static ChangeUserDataFragment newInstance() {
        return newInstance(0);
    }

    /**
     * Holds the chosen birth date; the picker callback replaces it, and validateForm checks it
     * against the current time.
     */
    private Calendar birthCalendar = Calendar.getInstance();

    /**
     * Cached argument value; stays 0 when no arguments are set.
     */
    private int screenType = 0;

    /**
     * Returns 0 for a valid address, the empty-field message for empty text, or the invalid-email
     * message when EmailValidator rejects the text.
     */
    private int getEmailErrorId() {
        if (emailEdit.getText().length() > 0) {
            if (!new EmailValidator().validate(emailEdit.getText().toString())) {
                return R.string.err_email_invalid;
            }
        } else {
            return R.string.err_feld_leer;
        }
        return 0;
    }

    /**
     * Checks only the visible panel, first hiding that panel's old errors, and stops at the first
     * failing field, so at most one error is shown at a time.
     */
    private boolean validateForm() {
        if (userDataView.getVisibility() == View.VISIBLE) {
            salutationError.setVisibility(View.GONE);
            lastNameError.setVisibility(View.GONE);
            firstNameError.setVisibility(View.GONE);
            birthDateError.setVisibility(View.GONE);
            emailError.setVisibility(View.GONE);

            // Position 0 is the placeholder label that pairs with the NONE value.
            if (salutationSpinner.getSelectedItemPosition() == 0) {
                salutationError.setText(R.string.select_salutation);
                salutationError.setVisibility(View.VISIBLE);
                return false;
            }
            if (firstNameEdit.getText().length() == 0) {
                firstNameError.setText(R.string.err_feld_leer);
                firstNameError.setVisibility(View.VISIBLE);
                return false;
            }
            if (lastNameEdit.getText().length() == 0) {
                lastNameError.setText(R.string.err_feld_leer);
                lastNameError.setVisibility(View.VISIBLE);
                return false;
            }
            if (birthDateView.getText().length() == 0) {
                birthDateError.setText(R.string.err_feld_leer);
                birthDateError.setVisibility(View.VISIBLE);
                return false;
            } else {
                // A date after the current moment is rejected, e.g. a picked date one day ahead
                // fails here even though the text is filled.
                if (birthCalendar == null || birthCalendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    birthDateError.setText(R.string.err_date_incorrect);
                    birthDateError.setVisibility(View.VISIBLE);
                    return false;
                }
            }
            int theResId;
            // Only checked while the field is enabled; a prefilled server email is not validated.
            if ((theResId = getEmailErrorId()) != 0 && emailEdit.isEnabled()) {
                emailError.setText(theResId);
                emailError.setVisibility(View.VISIBLE);
                return false;
            }

        } else {
            countryError.setVisibility(View.GONE);
            streetError.setVisibility(View.GONE);
            cityError.setVisibility(View.GONE);

            // Street and house number share one error label, so either one being empty shows the
            // same message.
            if (streetEdit.getText().length() == 0 || houseNumberEdit.getText().length() == 0) {
                streetError.setText(R.string.err_feld_leer);
                streetError.setVisibility(View.VISIBLE);
                return false;
            }
            if (cityEdit.getText().length() == 0 || zipCodeEdit.getText().length() == 0) {
                cityError.setVisibility(View.VISIBLE);
                cityError.setText(R.string.err_feld_leer);
                return false;
            }
            // Position -1 means the spinner has no selection, e.g. before the country list has
            // loaded, and the country check is then skipped.
            if (countrySpinner.getSelectedItemPosition() != -1) {
                // Index 0 is the "-" placeholder added by fillCountryLists.
                if (countryCodes[countrySpinner.getSelectedItemPosition()].equals("-")) {
                    countryError.setText(R.string.err_enter_country);
                    countryError.setVisibility(View.VISIBLE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The picker opens both on click and on gaining focus, because with focusable-in-touch-mode
     * the first tap only gives focus and does not fire a click.
     */
    private void setupBirthDateField() {
        birthDateView.setEnabled(true);
        birthDateView.setFocusableInTouchMode(true);
        birthDateView.setOnClickListener(this);
        birthDateView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showBirthDatePicker();
                }
            }
        });
    }

    /**
     * Removes this fragment as back-button subscriber before asking the handler to go back;
     * without a handler nothing happens.
     */
    private void closeScreen() {
        BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.unsubscribeForBackButton();
            backButtonHandler.onBackPressed();
        }
    }

    private void updateAddressFromFields() {
        Adr adrObj = editedData.getAdrObj();
        adrObj.Strasse = streetEdit.getText().toString();
        adrObj.HausNr = houseNumberEdit.getText().toString();
        adrObj.PLZ = zipCodeEdit.getText().toString();
        adrObj.Ort = cityEdit.getText().toString();
        // Land is only written once the country list is loaded. With no selection (-1) it falls
        // back to index 1, the first real country, e.g. codes ["-", A, B] give A.
        if (countryCodes != null) {
            adrObj.Land = countryCodes[(countrySpinner.getSelectedItemPosition() == -1 ? 1 : countrySpinner.getSelectedItemPosition())];
        }
        editedData.setAdrObj(adrObj);
    }

    /**
     * Callers must size both arrays to the map size plus one. Slot 0 gets "-" with the country
     * label, then keys and names follow in the map's iteration order, e.g. three entries fill
     * indices 1 to 3.
     */
    private void fillCountryLists(Map<String, String> laenderList, String[] countryCodes, String[] countryNames) {
        int laenderIndex = 0;
        countryCodes[laenderIndex] = "-";
        countryNames[laenderIndex++] = getString(R.string.lbl_adr_Land);
        Iterator<String> iter = laenderList.keySet().iterator();
        while (iter.hasNext()) {
            countryCodes[laenderIndex] = iter.next();
            countryNames[laenderIndex] = laenderList.get(countryCodes[laenderIndex]);
            laenderIndex++;
        }
    }
    /**
     * For type 0 only the visible panel is copied, so a hidden panel keeps the cloned values. For
     * types 1 to 3 both panels are copied every time.
     */
    private void updatePersonalDataFromFields() {
        if ((addressData.getVisibility() == View.GONE && getScreenType() == 0) || getScreenType() != 0) {
            if (salutationValues.length > 0) {
                // The selected position picks the matching code, e.g. position 2 gives
                // BF_ANREDE_FRAU.
                editedData.setAnrede(salutationValues[salutationSpinner.getSelectedItemPosition()]);
            }
            editedData.setName(lastNameEdit.getText().toString());
            editedData.setVorname(firstNameEdit.getText().toString());
            if (birthDateView.getText().length() > 0) {
                // The text was written by DateUtil.getGermanTextDate, so the same format is parsed
                // back into a Date here.
                editedData.setBirthdate(DateUtil.parseGermanTextDateFormat(birthDateView.getText().toString()));
            }
            // An empty or disabled email field leaves the email cloned from originalData in place.
            if (emailEdit.isEnabled() && emailEdit.getText().length() > 0) {
                editedData.setEmail(emailEdit.getText().toString());
            }
        }
        if ((addressData.getVisibility() == View.VISIBLE && getScreenType() == 0) || getScreenType() != 0) {
            updateAddressFromFields();
        }
    }

    /**
     * Re-reads the arguments on every call; Bundle.getInt yields 0 when the key is missing.
     */
    private int getScreenType() {
        if (getArguments() != null) {
            screenType = getArguments().getInt("screenType");
        }
        return screenType;
    }

    /**
     * Type 3 depends on the visible panel; types 0 and unknown return -1, meaning no message.
     */
    private int getMissingMessageId() {
        switch (getScreenType()) {
            case 1: {
                return R.string.msg_missing_personal;
            }
            case 2: {
                return R.string.msg_missing_address;
            }
            case 3:
                return addressData.getVisibility() == View.VISIBLE ? R.string.msg_missing_address : R.string.msg_missing_personal;
            case 0:
            default:
                return -1;
        }
    }

    /**
     * A -1 id leaves the label's current text unchanged.
     */
    private void setMessageIfValid(int resId, TextView labelView) {
        if (resId != -1) {
            labelView.setText(resId);
        }
    }

    /**
     * Checked in order: the process name first, then error code 4002 (email already exists), then
     * a generic dialog.
     */
    private void handleError(String processName, de.norlalin.htd.android.lib.network.Error theError) {
        if ("web.DeletePaymentMethodUnifiedProcess".equals(processName)) {
            HtdDialog.Monheim.errorDisconnect(getContext());
        } else if (theError.getErrorCode() == 4002) {
            HtdDialog.Error.emailExistsInfo(getContext());
        } else {
            //generischer Fehler
            DialogClickListener clickListener = new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    // While a save is pending, confirming leaves the screen open with the entered
                    // data; otherwise, e.g. when loading failed, it closes the screen.
                    if (!submitPending) {
                        closeScreen();
                    }
                }
            };

            ErrorData errorDataObject = new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(theError.getMessage())
                    .clickListener(clickListener)
                    .build();
            HtdDialog.Error.show(errorDataObject);
        }
    }

    /**
     * Builds a preparation-mode RegObject whose KVP comes from the "pkvp" config item. A
     * non-numeric or missing value makes parseInt throw NumberFormatException, which shows the
     * upload-failed dialog instead.
     */
    private void loadRegistrationData() {
        SharedPreferences prefs = EjcGlobal.getSharedPreferences();
        try {
            RegObject mRegObject = new RegObject();
            mRegObject.KVP = Integer.parseInt(DBHandler.getInstance(getActivity()).getConfigItem("pkvp"));
            mRegObject.MODE = RegObject.MODE_PREPARATION;
            mRegObject.AnzBoniPruefungen = prefs.getInt("ANZ_BONI_PRUEF", 0);
            if (countryNames == null || countryCodes == null) {
                // Only requested while a country list is missing, so reopening the address panel
                // does not fetch again; sent anonymously rather than with the pin.
                DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                        .listener(this)
                        .processName("web.RegisterProzess")
                        .body(mRegObject.getAsXML(true))
                        .isAnonymous()
                        .build());
            }
        } catch (NumberFormatException lException) {
            HtdDialog.Error.showUploadDataFailed(getActivity());
        }
    }

    private void showAddressScreen() {
        loadRegistrationData();
        addressData.setVisibility(View.VISIBLE);
        userDataView.setVisibility(View.GONE);
        // The address panel shows the action button for every type, including type 3 where the
        // personal panel hides it.
        actionButton.setVisibility(View.VISIBLE);
        setMessageIfValid(getMissingMessageId(), warningText);
        updateHeader(getString(R.string.lbl_private_address));
    }

    private void showPersonalScreen() {
        addressData.setVisibility(View.GONE);
        userDataView.setVisibility(View.VISIBLE);
        // Type 3 saves only from the address panel, so the personal panel offers just the address
        // button.
        actionButton.setVisibility(getScreenType() == 3 ? View.GONE : View.VISIBLE);
        setMessageIfValid(getMissingMessageId(), warningText);
        updateHeader(getString(R.string.lbl_personal_data));
    }

    private void populateFields(ChangePersonalDataObject theData) {
        lastNameEdit.setText(theData.getName());

        firstNameEdit.setText(theData.getVorname());
        // Without a stored birth date, birthCalendar keeps the current time, which the picker then
        // opens on.
        if (theData.getBirthdate() != null) {
            birthCalendar.setTime(theData.getBirthdate());
            birthDateView.setText(DateUtil.getGermanTextDate(birthCalendar));
        }
        setupBirthDateField();
        // The field is made editable only when the server has no email; otherwise the text is
        // filled and the layout's enabled state is kept.
        if (TextUtil.isEmpty(theData.getEmail())) {
            emailEdit.setEnabled(true);
            emailEdit.setFocusableInTouchMode(true);
        } else {
            emailEdit.setText(theData.getEmail());
        }

        salutationLabels = new String[]{getString(R.string.lbl_Anrede), getString(R.string.lbl_reg_anrede_herr),
                getString(R.string.lbl_reg_anrede_frau),
                getString(R.string.lbl_reg_anrede_divers)};
        initSpinner(salutationSpinner, theData.getAnrede(), salutationValues, salutationLabels, true);
        Adr theAdrData = theData.getAdrObj();
        zipCodeEdit.setText(theAdrData.PLZ);
        cityEdit.setText(theAdrData.Ort);
        streetEdit.setText(theAdrData.Strasse);
        houseNumberEdit.setText(theAdrData.HausNr);
        // The address button reads "add" for an empty address and "edit" otherwise.
        addressButton.setText(theAdrData.isDataValuesEmpty() ? R.string.lbl_add_address : R.string.lbl_edit_address);
        // Type 2 opens the address panel here, after editedData exists, because the country-list
        // reply reads editedData's address.
        if (getScreenType() == 2) {
            showAddressScreen();
        }
    }

    /**
     * Resolves each label resource id to a string and binds them through a simple ArrayAdapter, so
     * theLabels positions must line up with theCodes.
     */
    public void initSpinner(Spinner theView, String initValue, String[] theCodes,int[] theLabels) {
        String[] theValues = new String[theLabels.length];
        for(int i=0;i<theLabels.length;i++) {
           theValues[i] = getString(theLabels[i]);
        }
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,theValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        theView.setAdapter(adapter);
        // A selection is only applied once originalData is loaded and getInitIndex finds a
        // non-negative index; otherwise the spinner stays at position 0.
        if (originalData != null) {
            int index = getInitIndex(theCodes,initValue);
            if (index >= 0)
                theView.setSelection(index);
        }
    }
    /**
     * Runs after onViewCreated, so all views exist when the reply reaches populateFields; the
     * request body is empty and tagged "getUserData".
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(this) // this object mustimplement downloadthreadlistener
                .processName("generic.ChangeUserDataProcess")
                .body("")
                .processTag("getUserData")
                .pin(CredentialsUtils.getPinOrScode()).build());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Type 2 has no personal panel, so back closes the screen; for other types back from the
        // address panel returns to the personal one.
        if (addressData.getVisibility() == View.VISIBLE && getScreenType() != 2) {
            showPersonalScreen();
        } else {
            closeScreen();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == actionButton) {
            if (validateForm()) {
                updatePersonalDataFromFields();
                // Relies on ChangePersonalDataObject.equals; an unchanged form closes without any
                // request.
                if (!editedData.equals(originalData)) {
                    submitPending = true;
                    // With no birth date the birthDate element carries the current date.
                    Calendar lCal = Calendar.getInstance();
                    Date tDate = editedData.getBirthdate();
                    if (tDate != null) {
                        lCal.setTime(tDate);
                    }
                    Adr theAdr = editedData.getAdrObj();
                    // The personal group is empty when getUser() of both objects is equal; each
                    // text value passes through xmlText, e.g. name "A & B" is sent as <name>A
                    // &amp; B</name>.
                    String theParams = originalData.getUser().equals(editedData.getUser()) ? "" :
                            "<name>" + xmlText(editedData.getVorname()) + "</name>" +
                                    "<surname>" + xmlText(editedData.getName()) + "</surname>" +
                                    "<salutation>" + xmlText(editedData.getAnrede()) + "</salutation>" +
                                    "<birthDate>" + DateUtil.getSendDate(lCal,false) + "</birthDate>";
                    // Appended only when the address differs; the "-" placeholder is sent as an
                    // empty country element.
                    if (!originalData.getAdrObj().equals(theAdr)) {
                        theParams += "<place>" + xmlText(theAdr.Ort) + "</place>" +
                                "<street>" + xmlText(theAdr.Strasse) + "</street>" +
                                "<houseNumber>" + xmlText(theAdr.HausNr) + "</houseNumber>" +
                                "<postCode>" + xmlText(theAdr.PLZ) + "</postCode>" +
                                "<country>" + (theAdr.Land.equals("-") ? "" : xmlText(theAdr.Land)) + "</country>";

                    }
                    // The field is only enabled when the loaded email was empty, so any email
                    // entered there is sent.
                    if (emailEdit.isEnabled()) {
                        theParams += "<email>" + xmlText(editedData.getEmail()) + "</email>";
                    }
                    // The reply returns to onDataAvailable under web.SetCustomerProcess.
                    DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                            .listener(this) // this object mustimplement downloadthreadlistener
                            .processName("web.SetCustomerProcess")
                            .body(theParams)
                            .pin(CredentialsUtils.getPinOrScode()).build());
                } else {
                    closeScreen();
                }
            }
        } else if (view == addressButton) {
            // Type 3 saves both panels from the address panel, so the personal one is checked here.
            if (getScreenType() != 3 || validateForm()) {
                showAddressScreen();
            }
        } else if (view == birthDateView) {
            showBirthDatePicker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.frag_change_user_data, container, false);
    }

    @Override
    public void onDataAvailable(String processName) {
        // The error is read from ProcessDataHandler rather than passed in, and a non-empty message
        // sends any process into handleError.
        de.norlalin.htd.android.lib.network.Error theError = ProcessDataHandler.getError();
        String errorMessage = theError != null ? theError.getMessage() : "";
        if (!TextUtils.isEmpty(errorMessage)) {
            handleError(processName, theError);
        } else {
            switch (processName) {
                case "generic.ChangeUserDataProcess": {
                    // A user-data reply after a save closes the screen instead of refilling the
                    // form.
                    if (submitPending) {
                        closeScreen();
                    } else {
                        originalData = ProcessDataHandler.getUsrDataObj();
                        if (originalData != null) {
                            // Cloned so that form edits never touch originalData, which the save
                            // compares against.
                            editedData = originalData.clone();
                            populateFields(editedData);
                        }
                    }
                    break;
                }
                case "web.SetCustomerProcess": {
                    // When the update is not confirmed, the screen stays open and submitPending
                    // stays true.
                    if (ProcessDataHandler.isCustomerInfoUpdated()) {
                        closeScreen();
                    }
                    break;
                }
                case "web.RegisterProzess": {
                    KVPConfig laenderliste = ProcessDataHandler.getRegConfig();
                    if (laenderliste != null) {
                        // One extra slot for the placeholder, e.g. 40 countries give arrays of 41.
                        countryCodes = new String[laenderliste.getLaenderList().size() + 1];
                        countryNames = new String[laenderliste.getLaenderList().size() + 1];

                        // Reads editedData, so this reply is only usable after the user-data reply
                        // has filled it.
                        Adr theAdrData = editedData.getAdrObj();
                        if (theAdrData != null) {
                            fillCountryLists(laenderliste.getLaenderList(), countryCodes, countryNames);
                            initSpinner(countrySpinner, theAdrData.Land, countryCodes, countryNames, true);
                            editedData.setAdrObj(theAdrData);
                        } else {
                            initSpinner(countrySpinner, "", countryCodes, countryNames, true);
                        }
                    }
                    break;
                }
                default: {
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the subscription in onResume, so a paused fragment receives no back presses.
        BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.unsubscribeForBackButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is reset to the personal label on resume, whichever panel is showing.
        updateHeader(getString(R.string.lbl_personal_data));
        BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.subscribeForBackButton(this);
        }
    }

    /**
     * Binds all views and sets their starting visibility by screen type: type 2 shows only the
     * address panel, type 1 hides the address button, type 3 hides the action button, and type 0
     * hides the warning text.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userDataView = view.findViewById(R.id.user_data);
        userDataView.setVisibility(getScreenType() == 2 ? View.GONE : View.VISIBLE);
        salutationError = (TextView) view.findViewById(R.id.anrede_error);
        salutationSpinner = (Spinner) view.findViewById(R.id.spinner_anrede);
        firstNameEdit = (EditText) view.findViewById(R.id.edit_firstname);
        firstNameError = (TextView) view.findViewById(R.id.firstname_error);
        lastNameEdit = (EditText) view.findViewById(R.id.edit_lastname);
        lastNameError = (TextView) view.findViewById(R.id.lastname_error);
        birthDateView = (TextView) view.findViewById(R.id.edit_birth_date);
        birthDateError = (TextView) view.findViewById(R.id.birthday_error);
        countryError = (TextView) view.findViewById(R.id.country_error);


        streetError = (TextView) view.findViewById(R.id.street_error);
        cityError = (TextView) view.findViewById(R.id.city_error);

        emailEdit = (EditText) view.findViewById(R.id.edit_email);
        emailError = (TextView) view.findViewById(R.id.email_error);

        addressButton = (Button) view.findViewById(R.id.button_address);
        addressButton.setVisibility(getScreenType() == 1 ? View.GONE : View.VISIBLE);
        addressButton.setOnClickListener(this);

        addressData = view.findViewById(R.id.address_data);
        addressData.setVisibility(getScreenType() == 2 ? View.VISIBLE : View.GONE);

        cityEdit = (EditText) view.findViewById(R.id.edit_city);
        houseNumberEdit = (EditText) view.findViewById(R.id.edit_number);
        zipCodeEdit = (EditText) view.findViewById(R.id.edit_zipcode);
        streetEdit = (EditText) view.findViewById(R.id.edit_street);
        countrySpinner = (Spinner) view.findViewById(R.id.spinner_country);

        actionButton = (Button) view.findViewById(R.id.button_action);
        actionButton.setOnClickListener(this);
        actionButton.setVisibility(getScreenType() == 3 ? View.GONE : View.VISIBLE);

        warningText = (TextView) view.findViewById(R.id.text_msg_warning);
        warningText.setVisibility(getScreenType() == 0 ? View.GONE : View.VISIBLE);
        // Types 1 to 3 get their missing-data hint here; type 0 returns -1 and keeps the layout
        // text.
        setMessageIfValid(getMissingMessageId(), warningText);

        lastNameError.setVisibility(View.GONE);
        firstNameError.setVisibility(View.GONE);
        birthDateError.setVisibility(View.GONE);
        countryError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);


    }

    @Override
    public FragmentBase reset() {
        // Returns null, so there is no reset instance for this screen.
        return null;
    }

    @Override
    public String getTAG() {
        return "ChangeUserDataFragment";
    }

    /**
     * Stores the type in the arguments, where getScreenType reads it back on each call.
     */
    public static ChangeUserDataFragment newInstance(int screenType) {
        Bundle args = new Bundle();
        args.putInt("screenType", screenType);
        ChangeUserDataFragment fragment = new ChangeUserDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Escapes characters such as & and < for the XML body, e.g. "A<B" becomes "A&lt;B"; null is
     * returned as null.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private void showBirthDatePicker() {
        // Opens at the current birthCalendar time. The callback replaces the calendar and the
        // displayed text, which validateForm and updatePersonalDataFromFields then use.
        HtdDialog.Date.createDateTimePickerDialog(getActivity(), 0, birthCalendar.getTimeInMillis(), new DateCallback() {
            @Override
            public void onDateResult(Calendar pCalendar) {
                birthCalendar = pCalendar;
                birthDateView.setText(DateUtil.getGermanTextDate(birthCalendar));
            }

        });
    }
}
