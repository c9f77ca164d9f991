/*
 * Lets the user view and change the control medium (type, number and validity date) stored with
 * their user data. When the view is created it asks for the registration configuration
 * anonymously. That result fills the parallel type and label lists and triggers a request for the
 * current user data, which then narrows the spinner and prefills the inputs. Saving checks an
 * edited copy and sends it through the same change process, and returnOnSuccess makes that
 * process's next result navigate back instead of reloading. Every server result and error arrives
 * through onDataAvailable, which dispatches on the process name.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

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
import de.norlalin.htd.android.lib.ui.textwatcher.SimpleTextWatcher;
import de.norlalin.htd.android.lib.util.ChangePersonalDataObject;
import de.norlalin.htd.android.lib.util.CollectionUtil;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.KVPConfig;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.model.KontrolMedium;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ChangeUserKontrolMediumFragment extends FragmentBase implements DownloadThreadListener {

    private Spinner mediumSpinner = null;
    private ImageView helpButton = null;
    private EditText controlMediumNumberField = null;
    private TextView photoErrorView;
    private TextView validityView;
    private TextView validityErrorView;
    private TextView mediumErrorView;
    /**
     * Type codes, index-aligned with mediumLabels and with spinner positions. After
     * fillMediumLists index 0 is the "-" placeholder, until filterMediumTypes replaces both lists
     * with new ones.
     */
    private List<String> mediumTypes = new ArrayList<>();
    /**
     * Display labels, each at the same index as its type code in mediumTypes.
     */
    private List<String> mediumLabels = new ArrayList<>();
    /**
     * Last date picker created; showDatePicker checks it so no second dialog is created while this
     * one is showing.
     */
    private AlertDialog dateDialog;
    /**
     * Validity date sent with the medium while the validity field is visible. It starts at the
     * onCreate time and is replaced by the server's date or a picker result.
     */
    private Calendar mediumDate;
    /**
     * Current user data from the getUserData result, null until it arrives. Save compares edits
     * against it and does nothing while it is null.
     */
    private ChangePersonalDataObject personalData;
    /**
     * Set just before the setUserData request, so the next ChangeUserDataProcess result navigates
     * back rather than being handled as loaded user data.
     */
    private boolean returnOnSuccess = false;
    /**
     * True while mediumTypes holds an entry appended by addCurrentMediumType that the spinner's
     * touch listener has not yet removed.
     */
    private boolean newMediumAdded = false;


    @NonNull
    public static ChangeUserKontrolMediumFragment newInstance(String param1) {
        Bundle args = new Bundle();
        // Builds the fragment with an empty argument bundle.
        ChangeUserKontrolMediumFragment fragment = new ChangeUserKontrolMediumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateHeader(getString(R.string.spinner_control_medium_header));
        // Default validity date. Until the server or the picker supplies one it is not later than
        // the time checkValidityDate compares against, so saving with a visible validity field
        // fails.
        mediumDate = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_change_user_km, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoErrorView = view.findViewById(R.id.photoidentification_error);
        mediumSpinner = view.findViewById(R.id.spinner_control_medium);
        mediumErrorView = view.findViewById(R.id.medium_error);
        controlMediumNumberField = view.findViewById(R.id.edit_control_medium_number);
        Button saveBtn = view.findViewById(R.id.button_action);
        validityView = view.findViewById(R.id.edit_validity);
        validityErrorView = view.findViewById(R.id.validity_error);

        // Both inputs stay hidden until showMediumInput turns them on for a medium type.
        controlMediumNumberField.setVisibility(View.GONE);
        validityView.setVisibility(View.GONE);
        // Any edit of the number clears all three error labels.
        controlMediumNumberField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErrors();
            }
        });
        helpButton = view.findViewById(R.id.button_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtdDialog.Info.showPossibleControlMedia(getContext());
            }
        });
        // Help on possible control media appears only for photo identification, which
        // showMediumInput handles.
        helpButton.setVisibility(View.GONE);
        // Focus and click both open the picker; showDatePicker makes the second call do nothing
        // while the first dialog is showing.
        validityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onValidityClicked();
                }
            }
        });
        validityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onValidityClicked();
            }
        });
        // On a touch, if addCurrentMediumType appended an entry, that entry of both lists is
        // dropped once and the spinner is rebuilt. Returning false lets the spinner still handle
        // the touch and open.
        mediumSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (newMediumAdded) {
                    int addedIdx = mediumTypes.indexOf(personalData.getMediumType());
                    mediumTypes.remove(addedIdx);
                    mediumLabels.remove(addedIdx);
                    newMediumAdded = false;
                    initSpinner(mediumSpinner, "", mediumTypes.toArray(new String[0]), mediumLabels.toArray(new String[0]), true);
                }
                return false;
            }
        });
        mediumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores selections while no type list exists.
                if (mediumTypes == null || mediumTypes.size() <= 0) {
                    return;
                }
                // The position indexes mediumTypes because the spinner was built from arrays in
                // the same order.
                String mediumType = mediumTypes.get(position);
                showMediumInput(mediumType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (personalData == null) {
                    return;
                }
                ChangePersonalDataObject tempObject = collectMediumData();
                // The copy is compared through ChangePersonalDataObject.equals; an equal copy
                // counts as unchanged, so the screen closes and no request is sent.
                if (tempObject.equals(personalData)) {
                    BackButtonHandler backButtonHandler = getBackButtonHandler();
                    if (backButtonHandler != null) {
                        backButtonHandler.onBackPressed();
                    }
                    return;
                }
                // The number check returns early, so a bad number keeps the validity date from
                // being checked until the number passes.
                if (!validateMediumNumber(tempObject)) {
                    return;
                }

                if (!checkValidityDate()) {
                    return;
                }

                returnOnSuccess = true;
                // Sends the edited object as XML under the setUserData tag, with the PIN or scode
                // from CredentialsUtils.
                DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                        .listener(ChangeUserKontrolMediumFragment.this)
                        .processName("generic.ChangeUserDataProcess")
                        .body(tempObject.getAsXML(true))
                        .processTag("setUserData")
                        .pin(CredentialsUtils.getPinOrScode())
                        .build();

                DownloadProcess.getDataFromServer(downloadProcessData);
            }
        });

        // Registrierungskonfiguration mit den Kontrollmedien anfordern
        SharedPreferences prefs = EjcGlobal.getSharedPreferences();
        try {
            RegObject regObj = new RegObject();
            // The KVP comes from the stored config item pkvp. Integer.parseInt throws
            // NumberFormatException on null or non-numeric text, which is caught below and shown
            // as an upload error, and then no media are loaded.
            regObj.KVP = Integer.parseInt(DBHandler.getInstance(getActivity()).getConfigItem("pkvp"));
            regObj.MODE = RegObject.MODE_PREPARATION;
            regObj.AnzBoniPruefungen = prefs.getInt("ANZ_BONI_PRUEF", 0);
            // Anonymous request in preparation mode; its result reaches onDataAvailable as
            // web.RegisterProzess.
            DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                    .listener(this)
                    .processName("web.RegisterProzess")
                    .body(regObj.getAsXML(true))
                    .isAnonymous()
                    .build();
            DownloadProcess.getDataFromServer(downloadProcessData);

        } catch (NumberFormatException e) {
            HtdDialog.Error.showUploadDataFailed(getActivity());
        }
    }

    @Override
    public void onDataAvailable(String processName) {

        // Any error message from the last process shows a dialog whose confirmation leaves the
        // screen, and the result is not handled further.
        String errMsg = ProcessDataHandler.getErrorMsg();
        if (!TextUtils.isEmpty(errMsg)) {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(errMsg)
                    .clickListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            BackButtonHandler backButtonHandler = getBackButtonHandler();
                            if (backButtonHandler != null) {
                                backButtonHandler.onBackPressed();
                            }
                        }
                    })
                    .build());
            return;
        }
        // First stage: the configured media fill the lists, then the user data is requested.
        // Without a configuration nothing more is requested and the spinner stays empty.
        if (processName.equals("web.RegisterProzess")) {
            KVPConfig kvpConfig = ProcessDataHandler.getRegConfig();
            if (kvpConfig != null) {
                fillMediumLists(kvpConfig.getKontrollMedien(), mediumTypes, mediumLabels);

                // An empty body with the getUserData tag reads the user's data; the answer arrives
                // again as generic.ChangeUserDataProcess.
                DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                        .listener(this)
                        .processName("generic.ChangeUserDataProcess")
                        .body("")
                        .processTag("getUserData")
                        .pin(CredentialsUtils.getPinOrScode())
                        .build();
                DownloadProcess.getDataFromServer(downloadProcessData);
            }
        } else if (processName.equals("generic.ChangeUserDataProcess")) {
            // getUserData and setUserData both answer under the same process name, so this flag
            // tells them apart.
            if (returnOnSuccess) {
                BackButtonHandler backButtonHandler = getBackButtonHandler();
                if (backButtonHandler != null) {
                    backButtonHandler.onBackPressed();
                }
            } else {
                ChangePersonalDataObject tempObjPersoenlicheDaten = ProcessDataHandler.getUsrDataObj();
                personalData = tempObjPersoenlicheDaten;

                if (tempObjPersoenlicheDaten != null) {
                    // Must run before filterMediumTypes, which looks up the current type with
                    // indexOf. An absent type would otherwise be left out of the choice.
                    addCurrentMediumType();
                    // The spinner then offers only the current type and photo identification.
                    filterMediumTypes(tempObjPersoenlicheDaten.getMediumType());
                    // Preselects the user's current type.
                    initSpinner(mediumSpinner, tempObjPersoenlicheDaten.getMediumType(),
                            mediumTypes.toArray(new String[0]), mediumLabels.toArray(new String[0]), false);

                    // Input Feld für Kontrollmedium Nummer
                    showMediumInput(tempObjPersoenlicheDaten.getMediumType());

                    // A credit card keeps the last four digits that showMediumInput has set.
                    if (!"KM_KREDITKARTE".equals(tempObjPersoenlicheDaten.getMediumType())) {
                        controlMediumNumberField.setText(tempObjPersoenlicheDaten.getControlMediumNumber());
                    }

                    // Falls es im Medium auch ein Datum zur Gültigkeit gibt....
                    if (tempObjPersoenlicheDaten.getMediumDate() != null) {
                        // muss auch das Datum angezeigt werden
                        if (validityView.getVisibility() == View.VISIBLE) {
                            mediumDate = Calendar.getInstance();
                            mediumDate.setTime(tempObjPersoenlicheDaten.getMediumDate());

                            // Card and EC dates show month and year, other types the full date.
                            if (isDateOnlyType(tempObjPersoenlicheDaten.getMediumType())) {
                                validityView.setText(DateUtil.getDateMonthAndYear(mediumDate));
                            } else {
                                validityView.setText(DateUtil.getGermanTextDate(mediumDate));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getTAG() {
        return "ChangeUserKM";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the header again on each return to this screen, while onCreate sets it only once.
        updateHeader(getString(R.string.spinner_control_medium_header));
    }

    /**
     * Photo identification hides number, date and errors and shows only the help button. Any other
     * type shows both fields, prefilled from personalData when it is the user's current type and
     * cleared otherwise, then sets hint, keyboard and maximum length for that type.
     */
    private void showMediumInput(@NonNull String mediumType) {
        if (mediumType.equals("KM_FOTOIDENTIFICATION")) {
            validityView.setVisibility(View.GONE);
            controlMediumNumberField.setVisibility(View.GONE);
            hideErrors();
            helpButton.setVisibility(View.VISIBLE);
        } else {
            if (personalData != null && mediumType.equals(personalData.getMediumType())) {
                String mediumNumber = personalData.getControlMediumNumber();
                CharSequence awfulMedium = mediumNumber;
                if (!mediumType.equals("KM_KREDITKARTE")) {
                    controlMediumNumberField.setText(awfulMedium);
                } else {
                    // A credit card shows only the last four characters, so "1234567890123456"
                    // becomes "3456"; an empty number or one shorter than four is shown whole.
                    controlMediumNumberField.setText(!TextUtil.isEmpty(mediumNumber) && mediumNumber.length() >= 4 ? mediumNumber.subSequence(mediumNumber.length() - 4, mediumNumber.length()) : awfulMedium);
                }

                if (personalData.getMediumDate() != null) {
                    mediumDate = Calendar.getInstance();
                    mediumDate.setTime(personalData.getMediumDate());
                    if (isDateOnlyType(personalData.getMediumType())) {
                        validityView.setText(DateUtil.getDateMonthAndYear(mediumDate));
                    } else {
                        validityView.setText(DateUtil.getGermanTextDate(mediumDate));
                    }
                }
            } else {
                // A type other than the current one starts empty; only the texts are cleared and
                // mediumDate keeps its previous value.
                controlMediumNumberField.setText("");
                validityView.setText("");
            }
            helpButton.setVisibility(View.GONE);
            controlMediumNumberField.setVisibility(View.VISIBLE);

            // Maximum lengths match the upper bounds in validateMediumNumber: 10 for DPA and
            // passport, 11 for EC, 4 for card and 32 otherwise.
            switch (mediumType) {
                case "KM_DPA":
                case "KM_REISEPASS":
                    controlMediumNumberField.setHint(R.string.lbl_km_nr);
                    controlMediumNumberField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    controlMediumNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    break;
                case "KM_EC":
                    controlMediumNumberField.setHint(R.string.lbl_km_nr);
                    controlMediumNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    controlMediumNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    break;
                case "KM_KREDITKARTE":
                    controlMediumNumberField.setHint(R.string.hint_last_digits_cc_number);
                    controlMediumNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    controlMediumNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    break;
                default:
                    controlMediumNumberField.setHint(R.string.lbl_km_nr);
                    controlMediumNumberField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    controlMediumNumberField.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(32)
                    });
                    break;
            }
            controlMediumNumberField.requestFocus();
            validityView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the input for the selected type and shows the matching error. The "-" placeholder
     * returns false without showing any message.
     */
    private boolean validateMediumNumber(ChangePersonalDataObject tempObject) {
        hideErrors();

        int minLength;
        int maxLength;

        String mediumType = mediumTypes.get(mediumSpinner.getSelectedItemPosition());

        if ("-".compareTo(mediumType) == 0) {
            return false;
        }

        // Matching uses startsWith, so any code beginning with one of these prefixes takes its
        // range.
        if (mediumType.startsWith("KM_DPA") || mediumType.startsWith("KM_REISEPASS")) {
            minLength = 9;
            maxLength = 10;
            return checkNumberLength(controlMediumNumberField, minLength, maxLength, R.string.lbl_info_DPA);
        } else if (mediumType.startsWith("KM_KREDITKARTE")) {
            minLength = 4;
            maxLength = 4;
            return checkNumberLength(controlMediumNumberField, minLength, maxLength, R.string.hint_last_digits_cc_number);
        } else if (mediumType.startsWith("KM_EC")) {
            minLength = 10;
            maxLength = 11;
            return checkNumberLength(controlMediumNumberField, minLength, maxLength, R.string.err_ec_karten_length);
        } else if (mediumType.startsWith("KM_FOTOIDENTIFICATION")) {
            // Photo identification has no number; instead salutation, first name, name and
            // birthdate must all be set in the edited object.
            return checkPersonalData(tempObject);
        } else {
            minLength = 4;
            maxLength = 32;
            return checkNumberLength(controlMediumNumberField, minLength, maxLength, R.string.err_km_length);
        }
    }

    /**
     * A hidden field passes whatever its text; a visible one needs a trimmed length from min to
     * max inclusive. Example: " 123456789 " trims to 9 characters and passes the DPA range 9 to
     * 10.
     */
    private boolean checkNumberLength(@NonNull EditText controlMediumNumberField, int minLength, int maxLength,
                                      int msgResId) {
        boolean lengthOk = false;
        String numberInput = controlMediumNumberField.getText().toString().trim();
        lengthOk = numberInput.length() >= minLength && numberInput.length() <= maxLength;

        if (!lengthOk) {
            showNumberError(msgResId);
        }

        // && binds tighter than ||, so this reads as (lengthOk and visible) or hidden.
        return lengthOk && controlMediumNumberField.getVisibility() == View.VISIBLE ||
                controlMediumNumberField.getVisibility() == View.GONE;
    }

    private boolean checkPersonalData(@NonNull ChangePersonalDataObject pd) {
        boolean lengthOk = !TextUtil.isEmpty(pd.getAnrede()) && !TextUtil.isEmpty(pd.getVorname()) &&
                !TextUtil.isEmpty(pd.getName()) && pd.getBirthdate() != null;
        if (!lengthOk) {
            showPersonalDataError();
        }
        return lengthOk;
    }

    /**
     * The date must be strictly later than now. A hidden validity field always passes, and the
     * error label appears only when the field is visible.
     */
    private boolean checkValidityDate() {
        boolean isValidDate = mediumDate.getTimeInMillis() > Calendar.getInstance().getTimeInMillis();
        if (!isValidDate) {
            showValidityError();
        }
        return isValidDate && validityView.getVisibility() == View.VISIBLE || validityView.getVisibility() == View.GONE;
    }

    private void onValidityClicked() {
        validityErrorView.setVisibility(View.GONE);
        // The picker mode follows the selected spinner type, so card and EC pick month and year.
        showDatePicker(getDatePickerMode(mediumTypes.get(mediumSpinner.getSelectedItemPosition())));
    }

    /**
     * Works on a clone so personalData stays unchanged as the comparison baseline. The number is
     * stored untrimmed, and the date replaces the cloned one only while the validity field is
     * visible.
     */
    private ChangePersonalDataObject collectMediumData() {
        ChangePersonalDataObject tempObj = personalData.clone();

        int selectedItem = mediumSpinner.getSelectedItemPosition();
        tempObj.setMediumType(mediumTypes.get(selectedItem));
        tempObj.setControlMediumNumber(controlMediumNumberField.getText().toString());
        if (validityView.getVisibility() == View.VISIBLE) {
            tempObj.setMediumDate(mediumDate.getTime());
        }
        return tempObj;
    }

    private void showDatePicker(final int mode) {

        // A new picker is created only when none exists or the last one is not showing. The
        // callback formats the pick, stores it and warns about a past date.
        if (dateDialog == null || !dateDialog.isShowing()) {

            dateDialog = HtdDialog.Date.createDateTimePickerDialog(
                    getActivity(),
                    mode,
                    new DateCallback() {
                        @Override
                        public void onDateResult(@NonNull Calendar selectedDate) {

                            // For a month-and-year pick the day is forced to the month's last day,
                            // so it means valid through that month. A February in a leap year
                            // becomes the 29th.
                            if (mode == 1) {
                                selectedDate.set(
                                        Calendar.DAY_OF_MONTH,
                                        selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                            }

                            if (mode == 1) {
                                validityView.setText(DateUtil.getDateMonthAndYear(selectedDate));
                            } else {
                                validityView.setText(DateUtil.getGermanTextDate(selectedDate));
                            }
                            // The picked Calendar replaces mediumDate itself, and
                            // checkValidityDate reads it later.
                            mediumDate = selectedDate;

                            // Warns at once on a past date; a date equal to now is not flagged
                            // here but still fails checkValidityDate, which needs a strictly later
                            // time.
                            if (mediumDate.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                                showValidityError();
                            }
                        }
                    });

        }

    }

    /**
     * Card and EC use month-and-year dates for picking and display.
     */
    private boolean isDateOnlyType(String mediumType) {
        return "KM_KREDITKARTE".equals(mediumType) || "KM_EC".equals(mediumType);
    }

    // 1: month and year only, 2: full date
    private int getDatePickerMode(String mediumType) {
        return isDateOnlyType(mediumType) ?
                1 :
                2;
    }

    /**
     * Rebuilds both lists from the configured map of type code to label: "-" with the empty-item
     * label first, then the entries in the order of the map CollectionUtil.sortByValue returns for
     * ASC. Two configured media give three entries, the placeholder at index 0.
     */
    private void fillMediumLists(Map<String, String> items,
                                 List<String> mediumTypes,
                                 List<String> mediumLabels) {
        Map<String, String> sortedMap = CollectionUtil.sortByValue(items, CollectionUtil.ASC);
        mediumTypes.clear();
        mediumLabels.clear();
        mediumTypes.add("-");
        mediumLabels.add(getString(R.string.spinner_initial_emptyitem));
        for (String key : sortedMap.keySet()) {
            mediumTypes.add(key);
            mediumLabels.add(sortedMap.get(key));
        }

    }

    /**
     * Hides the photo, number and validity error labels; their texts stay set.
     */
    private void hideErrors() {
        photoErrorView.setVisibility(View.GONE);
        mediumErrorView.setVisibility(View.GONE);
        validityErrorView.setVisibility(View.GONE);
    }

    /**
     * Reduces the choice to the current type followed by KM_FOTOIDENTIFICATION, or to photo
     * identification alone when that is the current type. The placeholder and all other types are
     * dropped. KM_FOTOIDENTIFICATION must be in the lists, or indexOf returns -1 and get throws. A
     * current type missing from the lists is left out. The list fields are replaced with new objects.
     */
    private void filterMediumTypes(String currentMediumType) {
        int fotoIdx = mediumTypes.indexOf("KM_FOTOIDENTIFICATION");
        List<String> needFotoList = new ArrayList<>();
        List<String> needFotoLabels = new ArrayList<>();
        if (!currentMediumType.equals("KM_FOTOIDENTIFICATION")) {
            int oldTypeIdx = mediumTypes.indexOf(currentMediumType);
            if (oldTypeIdx >= 0) {
                needFotoList.add(mediumTypes.get(oldTypeIdx));
                needFotoLabels.add(mediumLabels.get(oldTypeIdx));
            }
        }
        needFotoList.add(mediumTypes.get(fotoIdx));
        needFotoLabels.add(mediumLabels.get(fotoIdx));
        mediumTypes = needFotoList;
        mediumLabels = needFotoLabels;
    }

    /**
     * Sets newMediumAdded on each call with a non-empty current type, true only when that type was
     * missing and got appended with its label from KontrolMedium. An empty type leaves the flag
     * unchanged.
     */
    private void addCurrentMediumType() {
        // If the user's medium type is not in our list from KVP config
        // we need to add this medium type to the list to drop-down properly
        if (!TextUtils.isEmpty(personalData.getMediumType())) {
            newMediumAdded = !mediumTypes.contains(personalData.getMediumType());
            if (newMediumAdded) {
                mediumTypes.add(personalData.getMediumType());
                mediumLabels.add(KontrolMedium.getLabel(personalData.getMediumType()));
            }
        }
    }

    private void showPersonalDataError() {
        // Shown by checkPersonalData when photo identification lacks required personal data.
        photoErrorView.setText(R.string.err_fotoindetification_personal_data_incomplete);
        photoErrorView.setVisibility(View.VISIBLE);
    }

    private void showNumberError(@StringRes int resId) {
        // Shows only while the number field is visible, so a hidden field never gets a number
        // error.
        if (controlMediumNumberField.getVisibility() == View.VISIBLE) {
            mediumErrorView.setVisibility(View.VISIBLE);
            mediumErrorView.setText(resId);
        }
    }

    private void showValidityError() {
        // Only the visibility changes; the label keeps whatever text its layout gives it.
        if (validityView.getVisibility() == View.VISIBLE) {
            validityErrorView.setVisibility(View.VISIBLE);
        }
    }

}
