/*
 * Registration form: onViewCreated binds the fields, makes this fragment their click, focus and
 * touch listener, shows the tariff row only when a tariff URL exists, asks the server for control
 * questions and fills the salutation spinner. Server replies come back through onDataAvailable and
 * are routed by process name. The control-question reply fills the second spinner. A successful
 * register reply shows a dialog and then opens the login screen. A submit click runs validateForm
 * and then sendRegistration, which reads the spinner positions as indexes into the parallel value
 * and key arrays.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.login.LoginFragment;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.navigation.bundle.registration.RegisterArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EmailValidator;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * <p/>
 * Fragment collects the information necessary for registration
 * and sends it to the server
 * Needed GET process: <b>generic.FetchControlQuestionProcess</b>
 * Needed POST process: <b>web.NewRegisterProcess</b>
 * @see DownloadProcess
 * @see LoginFragment
 */

public class RegisterUserFragment extends FragmentBase implements DownloadThreadListener,
        View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    public EditText lastNameInput;
    public TextView birthDateError;
    public TextView birthDateField;
    public TextView emailError;
    public EditText emailInput;
    public TextView mobileError;
    public EditText mobileInput;
    public TextView controlQuestionError;
    public Spinner controlQuestionSpinner;
    public EditText controlAnswerInput;
    public TextView agbError;
    public CheckBox agbCheckBox;
    public TextView agbTermsText;
    public LinearLayout tariffContainer;
    public CheckBox tariffCheckBox;
    public TextView tariffText;
    public CheckBox newsCheckBox;
    public Button submitButton;
    public TextView salutationError;
    public TextView firstNameError;
    public EditText firstNameInput;
    public TextView lastNameError;
    /**
     * Indexed by salutationSpinner position and read that way in sendRegistration, so it must keep
     * the same length and order as salutationLabels; position 0 is rejected by validateForm.
     */
    public String[] salutationValues = new String[]{"NONE", "BF_ANREDE_HERR", "BF_ANREDE_FRAU"}; // first entry belongs to the placeholder label
    public String[] salutationLabels = new String[0];
    public Spinner salutationSpinner;
    /**
     * Starts as the current moment, which would pass the future-date check, so validateForm uses
     * an empty birthDateField to detect that no date was picked.
     */
    public Calendar birthDate = Calendar.getInstance();
    /**
     * Kept so showDatePicker can tell whether a picker is already on screen and not open a second
     * one.
     */
    public AlertDialog dateDialog;
    /**
     * Stays empty until the control-question reply arrives; sendRegistration reads it by spinner
     * position.
     */
    public String[] controlQuestionKeys = new String[0];
    public String[] controlQuestionLabels = new String[0];
    public ScrollView scrollContainer;

    /**
     * Restored in onCreate; its start point decides where the login screen navigates after
     * registration.
     */
    public RegisterArguments registerArguments;


    /**
     * Packs the arguments into the fragment's Bundle so onCreate can rebuild them with
     * RegisterArguments.fromBundle.
     */
    public static RegisterUserFragment newInstance(RegisterArguments mArguments) {
        Bundle args = RegisterArguments.toBundle(mArguments);
        RegisterUserFragment fragment = new RegisterUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the error message resource for the e-mail field, or 0 if it is valid
     *
     * @see EmailValidator
     */

    public final int getEmailError() {
        if (emailInput.getText().length() <= 0)
            return R.string.err_feld_leer;

        if (!new EmailValidator().validate(emailInput.getText().toString()))
            return R.string.err_email_invalid;
        return 0;
    }

    /**
     * Checks all required fields and shows the error of the first invalid one
     * @return {@code true} = all required fields are filled and valid
     *          {@code false} = at least one required field is empty or invalid
     * @see android.widget.EditText
     */

    public final boolean validateForm() {
        salutationError.setVisibility(View.GONE);
        firstNameError.setVisibility(View.GONE);
        lastNameError.setVisibility(View.GONE);
        birthDateError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
        mobileError.setVisibility(View.GONE);
        controlQuestionError.setVisibility(View.GONE);
        agbError.setVisibility(View.GONE);

        if (salutationSpinner.getSelectedItemPosition() == 0) {
            salutationError.setText(R.string.select_salutation);
            salutationError.setVisibility(View.VISIBLE);
            return false;
        }
        if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
            // Clears whitespace-only input so the field the error points at looks empty.
            firstNameInput.setText("");
            firstNameError.setText(R.string.err_feld_leer);
            firstNameError.setVisibility(View.VISIBLE);
            return false;
        }
        if (TextUtils.isEmpty(lastNameInput.getText().toString().trim())) {
            lastNameInput.setText("");
            lastNameError.setText(R.string.err_feld_leer);
            lastNameError.setVisibility(View.VISIBLE);
            return false;
        }
        // An empty display text means onDateResult never ran, because only the picker writes this
        // field.
        if (birthDateField.getText().length() == 0) {
            birthDateError.setText(R.string.err_feld_leer);
            birthDateError.setVisibility(View.VISIBLE);
            return false;
        } else if (birthDate == null ||
                birthDate.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            birthDateError.setText(R.string.err_date_incorrect);
            birthDateError.setVisibility(View.VISIBLE);
            return false;
        }
        // Called a second time to get the resource id for the label; both calls read the same
        // input.
        if (getEmailError() != 0) {
            emailError.setText(getEmailError());
            emailError.setVisibility(View.VISIBLE);
            return false;
        }
        if (mobileInput.getText().length() == 0) {
            mobileError.setText(R.string.err_feld_leer);
            mobileError.setVisibility(View.VISIBLE);
            return false;
        }
        // "<= 0" covers the placeholder at position 0 and also -1, which a spinner reports when it
        // has no selection, for example before the questions have loaded.
        if (controlQuestionSpinner.getSelectedItemPosition() <= 0) {
            controlQuestionError.setText(R.string.lbl_frage_waehlen);
            controlQuestionError.setVisibility(View.VISIBLE);
            return false;
        }
        if (controlAnswerInput.getText().length() == 0) {
            // The answer shares the control-question error label rather than having one of its
            // own.
            controlQuestionError.setText(R.string.err_feld_leer);
            controlQuestionError.setVisibility(View.VISIBLE);
            return false;
        }
        if (!agbCheckBox.isChecked()) {
            agbError.setText(R.string.err_accept_agb);
            agbError.setVisibility(View.VISIBLE);
            return false;
        }
        // The tariff checkbox is required only when its row was made visible in onViewCreated; its
        // error reuses the agbError label.
        if (tariffContainer.getVisibility() == View.VISIBLE && !tariffCheckBox.isChecked()) {
            agbError.setText(R.string.err_accept_tariff);
            agbError.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * Builds an XML with required information and sends it to server
     */
    public final void sendRegistration() {
        StringBuilder requestBodyBuilder = new StringBuilder("<regData>");
        // tariff conditions count as accepted when they are not shown
        boolean tarifOk = tariffContainer.getVisibility() == View.VISIBLE && tariffCheckBox.isChecked()
                || tariffContainer.getVisibility() == View.GONE;
        requestBodyBuilder.append("<orgId>")
                .append(CurrentData.getKvpId())
                .append("</orgId>")
                .append("<name>")
                .append(TextUtils.htmlEncode(firstNameInput.getText().toString().trim()))
                .append("</name>")
                .append("<surname>")
                .append(TextUtils.htmlEncode(lastNameInput.getText().toString().trim()))
                .append("</surname>")
                .append("<birthDate>")
                .append(DateUtil.transformDateToServerFormat(birthDate.getTimeInMillis()))
                .append("</birthDate>")
                .append("<email>")
                .append(TextUtils.htmlEncode(emailInput.getText().toString().trim()))
                .append("</email>")
                .append("<salutation>")
                .append(salutationValues[salutationSpinner.getSelectedItemPosition()])
                .append("</salutation>")
                .append("<mobilePhone>")
                .append(TextUtils.htmlEncode(mobileInput.getText().toString().trim()))
                .append("</mobilePhone>")
                .append("<controlQuestion>")
                .append(controlQuestionKeys[controlQuestionSpinner.getSelectedItemPosition()])
                .append("</controlQuestion>")
                .append("<controlAnswer>")
                .append(TextUtils.htmlEncode(controlAnswerInput.getText().toString().trim()))
                .append("</controlAnswer>")
                .append("<agbAccepted>")
                .append(agbCheckBox.isChecked() && tarifOk)
                .append("</agbAccepted>")
                .append("<newsAccepted>")
                .append(newsCheckBox.isChecked())
                .append("</newsAccepted>")
                .append("</regData>");

        // The reply is delivered to onDataAvailable with the name "web.NewRegisterProcess", which
        // is how that method tells it apart from the control-question reply.
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(this)
                .processName("web.NewRegisterProcess")
                .body(requestBodyBuilder.toString())
                .isAnonymous()
                .build());
    }

    /**
     * A new dialog is created only when none exists or the last one is no longer showing, because
     * a click and a focus change on the birth date field can both call this. The callback writes
     * the display text and birthDate together, and validateForm depends on both.
     */
    public final void showDatePicker() {
        if (dateDialog == null || !dateDialog.isShowing()) {
            dateDialog = HtdDialog.Date.createDateTimePickerDialog(getActivity(), 0, new DateCallback() {
                @Override
                public void onDateResult(final Calendar date) {
                    birthDateField.setText(DateUtil.getGermanTextDate(date));
                    birthDate = date;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        if (v == submitButton &&
                validateForm()) {

            sendRegistration();
        } else if (v == birthDateField) {
            showDatePicker();
        } else if (v == agbTermsText) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAGBUrl()));
            startActivity(browserIntent);
        } else if (v == tariffText) {
            if (!TextUtils.isEmpty(getUrlTarifbestimmung())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlTarifbestimmung()));
                startActivity(browserIntent);
            } else {
                Toast.makeText(getContext(), "No Tariff conditions url", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateHeader(getString(R.string.btn_to_reg));
        // Read here, before the view exists, so the success dialog in onDataAvailable can use the
        // start point.
        registerArguments = RegisterArguments.fromBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_register_user, container, false);
    }

    @Override
    public void onDataAvailable(String processName) {
        // The error message is read before the process name is checked, so a non-empty error leads
        // to the error dialog for either process.
        String errorMsg = ProcessDataHandler.getErrorMsg();

        if (TextUtils.isEmpty(errorMsg)) {

            if (processName.equals("generic.FetchControlQuestionProcess")) {
                HashMap<String, String> controlQuestions = ProcessDataHandler.getControlQuestionsMap();

                // With an empty or missing map, the arrays stay empty and the spinner is left
                // uninitialised, so validateForm keeps rejecting the control question.
                if (controlQuestions != null && controlQuestions.size() > 0) {

                    // Each array gets one slot more than there are questions; for example, 3
                    // questions give arrays of length 4. This matches validateForm treating
                    // position 0 as "nothing chosen".
                    controlQuestionKeys = new String[controlQuestions.size() + 1];
                    controlQuestionLabels = new String[controlQuestions.size() + 1];

                    fillDropDown(controlQuestions, controlQuestionKeys, controlQuestionLabels, getString(R.string.lbl_frage_waehlen_required));

                    initSpinner(controlQuestionSpinner, "-", controlQuestionKeys, controlQuestionLabels, true);

                }
            } else if (processName.equals("web.NewRegisterProcess")) {
                if (ProcessDataHandler.isRegisterSuccessfull()) {
                    // Captured now because the dialog listener runs later and passes the number on
                    // to the login screen.
                    final String mobileNumber = mobileInput.getText().toString();
                    HtdDialog.Info.showUserWasRegistered(getContext(), new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // No arguments or an empty start point sends login to "home" with an
                            // empty start point; otherwise it navigates "byname" with the stored
                            // start point.
                            boolean redirect =
                                    registerArguments == null || TextUtil.isEmpty(registerArguments.getStartPoint());
                            switch2Next(LoginFragment.newInstance(new LoginArguments.Builder()
                                    .messsage(getString(R.string.lbl_pin_eingeben_gesendet))
                                    .mobileNumber(mobileNumber)
                                    .navigateTo(redirect ? "home" : "byname")
                                    .startPoint(redirect ? "" : registerArguments.getStartPoint())
                                    .build()));
                        }
                    });
                    // Tracking runs right after the dialog is shown, without waiting for the
                    // user's click; errorMsg is always empty on this branch.
                    BaseTracker.trackSignUp(processName, errorMsg, mobileNumber);
                }
            }
        } else {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(errorMsg)
                    .build());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the birth date field also opens the picker, so keyboard navigation reaches it
        // too. The scroll target is the view's top minus twice its height; for example, top 800
        // and height 50 give a scroll to 700, which leaves room above the field.
        if (hasFocus) {
            if (v.getId() == birthDateField.getId()) {
                showDatePicker();
            }
            int offset = (v.getBottom() - v.getTop()) * 2;
            scrollContainer.smoothScrollTo(0, v.getTop() - offset);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting the finger on a spinner or checkbox hides the keyboard, because these views take
        // no text. Returning false lets the view still open its list or toggle.
        if (event.getAction() == MotionEvent.ACTION_UP &&
                (v.getId() == salutationSpinner.getId() ||
                        v.getId() == controlQuestionSpinner.getId() ||
                        v.getId() == agbCheckBox.getId() ||
                        v.getId() == newsCheckBox.getId() ||
                        v.getId() == tariffCheckBox.getId()
                )) {
            hideKeyboard();
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every field that validateForm and the listeners use is bound here, so none of them may
        // run before this method.
        scrollContainer = view.findViewById(R.id.reg_scroll_container);

        salutationError = view.findViewById(R.id.anrede_error);
        salutationSpinner = view.findViewById(R.id.spinner_anrede);
        salutationSpinner.setOnFocusChangeListener(this);
        salutationSpinner.setOnTouchListener(this);

        firstNameError = view.findViewById(R.id.firstname_error);
        firstNameInput = view.findViewById(R.id.edit_firstname);
        firstNameInput.setOnFocusChangeListener(this);

        lastNameError = view.findViewById(R.id.lastname_error);
        lastNameInput = view.findViewById(R.id.edit_lastname);
        lastNameInput.setOnFocusChangeListener(this);

        birthDateError = view.findViewById(R.id.birthday_error);
        birthDateField = view.findViewById(R.id.edit_birth_date);
        birthDateField.setOnClickListener(this);
        birthDateField.setOnFocusChangeListener(this);

        emailError = view.findViewById(R.id.email_error);
        emailInput = view.findViewById(R.id.edit_email);
        emailInput.setOnFocusChangeListener(this);

        mobileError = view.findViewById(R.id.mobile_error);
        mobileInput = view.findViewById(R.id.inputMob);
        mobileInput.setOnFocusChangeListener(this);

        controlQuestionError = view.findViewById(R.id.control_quest_error);
        controlQuestionSpinner = view.findViewById(R.id.spinner_control_quest);
        controlQuestionSpinner.setOnTouchListener(this);
        controlQuestionSpinner.setOnFocusChangeListener(this);
        controlAnswerInput = view.findViewById(R.id.answer);

        agbError = view.findViewById(R.id.agb_error);
        agbCheckBox = view.findViewById(R.id.agb_accept_terms);
        agbCheckBox.setOnTouchListener(this);
        agbCheckBox.setOnFocusChangeListener(this);

        agbTermsText = view.findViewById(R.id.agb_terms_text);
        agbTermsText.setOnClickListener(this);


        tariffContainer = view.findViewById(R.id.tariff_check_container);
        tariffCheckBox = view.findViewById(R.id.accept_tariff);
        tariffCheckBox.setOnTouchListener(this);
        tariffCheckBox.setOnFocusChangeListener(this);
        tariffText = view.findViewById(R.id.tariff_text);
        // The choice made here controls the tariff check in validateForm and the tarifOk value in
        // sendRegistration. The click listener is attached only when there is a URL to open.
        if (TextUtils.isEmpty(getUrlTarifbestimmung())) {
            tariffContainer.setVisibility(View.GONE);
        } else {
            tariffContainer.setVisibility(View.VISIBLE);
            tariffText.setOnClickListener(this);
        }

        newsCheckBox = view.findViewById(R.id.accept_news);
        newsCheckBox.setOnTouchListener(this);
        newsCheckBox.setOnFocusChangeListener(this);
        submitButton = view.findViewById(R.id.button_action);
        submitButton.setOnClickListener(this);

        // Starts the control-question request, which fills controlQuestionSpinner when
        // onDataAvailable receives the reply.
        DownloadProcess.getDataFromServer(DownloadProcessDataPreset.getControlQuestionData(RegisterUserFragment.this)
                .build());

        // Built here rather than in the field initialiser because getString needs the fragment to
        // be attached; the order mirrors salutationValues.
        salutationLabels = new String[]{
                getString(R.string.lbl_Anrede_Required),
                getString(R.string.lbl_reg_anrede_herr),
                getString(R.string.lbl_reg_anrede_frau)};

        initSpinner(salutationSpinner, "", salutationValues, salutationLabels, true);
    }

    @Override
    public String getTAG() {
        return "RegisterUserFragment";
    }

    /**
     * Returns null; this fragment provides no reset instance.
     */
    @Override
    public FragmentBase reset() {
        return null;
    }

}
