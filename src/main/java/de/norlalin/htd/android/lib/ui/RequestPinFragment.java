/*
 * Collects a phone number and terms consent, sends "web.RequestPINProcess" as an anonymous XML
 * body, and maps the server's PIN response code to an error dialog or, on PIN_SENT, to the login
 * screen. The request button is enabled only through isFormComplete, re-evaluated whenever the
 * number text or either check box changes. Results go back to the opener through
 * NumberChangeListener: the number on every response to this process, and onPinRequested only when
 * the PIN was sent. The fragment itself is the download listener and the click listener for the
 * two terms texts.
 */
package de.norlalin.htd.android.lib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.login.LoginFragment;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.List;

public class RequestPinFragment extends FragmentBase implements DownloadThreadListener, View.OnClickListener {

    /**
     * Argument key read in onCreate; MobileBillingFragment passes the current number under it.
     */
    public static final String MOBILE_NUMBER = "mobile_number";

    /**
     * Response codes compared in onDataAvailable; a code with no case there shows no dialog and
     * opens no fragment.
     */
    public static final String CODE_USER_REGISTERED_NON_MNO ="USER_REGISTERED_NON_MNO";
    public static final String CODE_UNSUPPORTED_MNO_BILLING_ORGANIZATION ="UNSUPPORTED_MNO_BILLING_ORGANIZATION";
    public static final String CODE_PIN_SENT ="PIN_SENT";
    public static final String CODE_SYSTEM_ERROR ="SYSTEM_ERROR";
    public static final String CODE_SMS_NOT_SEND ="SMS_NOT_SEND";
    public static final String CODE_INVALID_MOBILE_NUMBER = "INVALID_MOBILE_NUMBER";
    public static final String CODE_SMS_LIMIT = "SMS_LIMIT";
    public static final String CODE_USER_EXIST = "USER_EXIST";

    public EditText phoneNumberField;
    public Button requestPinButton;
    /**
     * May be null; every call through it is guarded.
     */
    public NumberChangeListener numberChangeListener;
    /**
     * Taken from the arguments and used to prefill the phone field.
     */
    public String mobileNumber;

    /* VRR Fields */
    public CheckBox tariffCheckBox;
    public CheckBox termsCheckBox;
    /**
     * Made visible only when a tariff URL exists; its visibility decides whether the tariff box
     * counts in isFormComplete.
     */
    public LinearLayout checkContainer;

    /**
     * Needs a non-empty number and a checked terms box in every case, plus the tariff box when the
     * container is visible; for example, container visible with terms checked and tariff unchecked
     * gives false.
     */
    public final boolean isFormComplete(){

        // False only when the container is visible and the two boxes are not both checked.
        boolean isVRRComplete = !(checkContainer.getVisibility() == View.VISIBLE && !(termsCheckBox.isChecked() && tariffCheckBox.isChecked()));

        if(TextUtils.isEmpty(phoneNumberField.getText()) || !isVRRComplete || !termsCheckBox.isChecked()){
            return false;
        }

        return true;
    }

    /**
     * Interface for callback handling.
     */
    public interface NumberChangeListener {

        void onNumberChanged(String number);

        void onPinRequested();
    }

    /**
     * Default constructor
     */
    public RequestPinFragment() {

        super();
    }

    /**
     * Set a listener for number changes.
     * @param listener           The listener.
     */
    public void setNumberChangeListener(NumberChangeListener listener) {

        numberChangeListener = listener;
    }

    @Override
    public void onClick(View v) {

        // The terms text opens the AGB URL in a viewing intent; the tariff text checks its URL
        // again and shows a toast when it is empty.
        if(v.getId() == R.id.htd_frag_request_pin_terms_text){
            Intent  intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAGBUrl()));
            startActivity(intent);
        } else if(v.getId() == R.id.htd_frag_request_pin_tariff_text){
            if(!TextUtils.isEmpty(getUrlTarifbestimmung())){
                Intent  intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlTarifbestimmung()));
                startActivity(intent);
            }else{
                Toast.makeText(getContext(), "No Tariff conditions url", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without the key, mobileNumber stays null and the field starts empty.
        if (args != null && args.containsKey(MOBILE_NUMBER)) {
            mobileNumber = args.getString(MOBILE_NUMBER);
        }
    }

    /**
     * Overrides method from superclass to create new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        updateHeader(getString(R.string.request_pin));

        View rootView = inflater.inflate(R.layout.htd_frag_request_pin, container, false);

        phoneNumberField = rootView.findViewById(R.id.htd_frag_request_pin_telefonnummer);
        if (mobileNumber != null) {
            phoneNumberField.setText(mobileNumber);
        }

        // The watcher is added after setText, so a prefilled number does not run it;
        // requestPinButton is assigned before any user edit can trigger it.
        phoneNumberField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                requestPinButton.setEnabled(isFormComplete());
            }
        });

        /* Check box to accept terms and conditions */
        termsCheckBox = rootView.findViewById(R.id.htd_frag_request_pin_accept_terms);
        tariffCheckBox  = rootView.findViewById(R.id.htd_frag_request_pin_accept_tariff);
        checkContainer  = rootView.findViewById(R.id.vrr_check_container);

        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestPinButton.setEnabled(isFormComplete());
            }
        };

        termsCheckBox.setOnCheckedChangeListener(checkListener);
        tariffCheckBox.setOnCheckedChangeListener(checkListener);

        // Request PIN button: initially disabled.
        requestPinButton = rootView.findViewById(R.id.htd_frag_request_pin_btn);
        // Stays disabled until a text or box change finds the form complete.
        requestPinButton.setEnabled(false);
        requestPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 when no active KVP has been stored.
                int regKvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
                // Stays 0 when no ticket property title matches the tariff.
                int regTS = 0;

                List vctProps = EjcTarifServer.getInstance().getTicketProp(0);
                // The first ticket parameter is matched against the property titles of tariff
                // space 0, and the first match wins.
                String tarif = ObjServer.getTicket().strParam[0];
                for (EjcTicketProp o : (List<EjcTicketProp>) vctProps) {
                    if (o.getTitle().equals(tarif)) {
                        regTS = o.nTarifspace;
                        break;
                    }
                }

                // KVP and tariff space are ints and go in unescaped; with KVP 3 and no match the
                // body reads
                // "<regData><kvp>3</kvp><tariffSpace>0</tariffSpace><mob>…</mob></regData>".
                String body = "<regData><kvp>" + regKvp + "</kvp>";
                body += "<tariffSpace>" + regTS + "</tariffSpace>";
                // Escape the user input so it cannot alter the XML structure.
                body += "<mob>" + TextUtils.htmlEncode(phoneNumberField.getText().toString()) + "</mob>";
                body += "</regData>";


                // Sent anonymously; the result comes back to this fragment's onDataAvailable.
                DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                    .listener(RequestPinFragment.this)
                    .processName("web.RequestPINProcess")
                    .body(body)
                    .isAnonymous()
                    .build());

            }
        });

        TextView vrrTermsText = rootView.findViewById(R.id.htd_frag_request_pin_terms_text);
        TextView vrrTariffText = rootView.findViewById(R.id.htd_frag_request_pin_tariff_text);

        vrrTermsText.setOnClickListener(this);
        // Only with a tariff URL does the tariff text become clickable and the container, with its
        // extra check box, appear.
        if(TextUtil.isFull(getUrlTarifbestimmung())){
            vrrTariffText.setOnClickListener(this);

            checkContainer.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public String getTAG() {

        return "RequestPin";
    }

    @Override
    public FragmentBase reset() {

        return null;
    }

    @Override
    public void onDataAvailable(String processName) {

        // Responses of other processes are ignored.
        if (processName.equals("web.RequestPINProcess")) {
            
            // The number is reported for every response code, so the opener gets it back even
            // after an error.
            String phone = this.phoneNumberField.getText().toString();
            if (numberChangeListener != null) {
                numberChangeListener.onNumberChanged(phone);
            }

            // -1 marks "no error dialog"; only PIN_SENT sets nextFragment and leaves this
            // unchanged, so the dialog and the navigation never happen together.
            int errorMsg = -1;
            LoginFragment nextFragment = null;

            switch (ProcessDataHandler.getPinResponseCode()){
                case CODE_UNSUPPORTED_MNO_BILLING_ORGANIZATION:
                    errorMsg = R.string.pin_code_wrong_tariff;
                    break;
                case CODE_SMS_LIMIT:
                // Both SMS codes share one message.
                case CODE_SMS_NOT_SEND:
                    errorMsg = R.string.sms_limit_error;
                    break;
                case CODE_SYSTEM_ERROR:
                    errorMsg = R.string.htapi_err_technical;
                    break;
                case CODE_PIN_SENT:

                    // The opener learns that a PIN was sent before this screen is popped, so its
                    // next onResume blocks another request.
                    if(numberChangeListener != null)
                        numberChangeListener.onPinRequested();

                    // This PIN screen is removed from the back stack, and the login screen then
                    // opens with the number and a hint to log in with the PIN.
                    getActivity().getSupportFragmentManager().popBackStack();
                    nextFragment = LoginFragment.newInstance(new LoginArguments.Builder().messsage(getString(R.string.msg_login_with_pin))
                            .mobileNumber(phone)
                            .navigateTo("back")
                            .build());
                    break;
                case CODE_INVALID_MOBILE_NUMBER:
                    errorMsg = R.string.pin_code_invalid_number;
                    break;
                case CODE_USER_REGISTERED_NON_MNO:
                    errorMsg = R.string.mno_user_has_different_method;
                    break;
            }


            if (errorMsg != -1 )
                HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName(processName).msg(getString(errorMsg)).build());

                if(nextFragment != null){
                    switch2Next(nextFragment);
                }

        }
    }
}
