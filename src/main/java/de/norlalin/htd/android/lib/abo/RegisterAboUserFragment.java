/*
 * Collects a chip card number, IBAN, birth date and tariff acceptance, and posts them as JSON to
 * an activation URL with a bearer token. newInstance stores the token and URL as arguments, and
 * onCreate reads them back. onViewCreated binds the views, requests the subscription texts from
 * the server (the result arrives in onDataAvailable) and starts loading the chip card image.
 * Clicks go through onClick: the scan button opens the barcode scanner, whose result fills the
 * card field in onActivityResult, and the action button validates, builds the JSON and runs
 * RegisterActivateAboTask. The birthDate field is shared by the date picker callback,
 * validateInput and buildRequestJson.
 */
package de.norlalin.htd.android.lib.abo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.abo.scanner.BarcodeCaptureActivity;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.SubscriptionTextsResponse;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAboUserFragment extends FragmentBase implements View.OnClickListener, DownloadThreadListener {

    /**
     * Request code passed to startActivityForResult for the scanner, so onActivityResult can tell
     * its result apart from others.
     */
    private static final int BARCODE_RESULT = 9001;
    public TextView infoText;
    public TextView introText;

    public TextView cardErrorText;
    public TextView ibanErrorText;
    public TextView birthdayErrorText;
    public TextView agbErrorText;

    public EditText cardNumberInput;
    public EditText ibanInput;
    public TextView birthDateInput;
    public CheckBox acceptTariffCheckBox;

    /**
     * Starts at the moment of creation. validateInput checks the shown text first, so this default
     * is never sent unless a date has been picked.
     */
    public Calendar birthDate = Calendar.getInstance();

    public String authToken;
    public String activationUrl;
    public ImageView chipCardImage;

    /**
     * The callback sets the visible text and birthDate together, so the emptiness check on the
     * text and the range check on the Calendar always refer to the same pick.
     */
    public final void showDatePicker() {
        HtdDialog.Date.createDateTimePickerDialog(getActivity(), 0, new DateCallback() {
            @Override
            public void onDateResult(Calendar calendar) {
                birthDateInput.setText(DateUtil.getGermanTextDate(calendar));
                birthDate = calendar;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_register_user_abo, container, false);
    }

    /**
     * The "token" and "url" keys here must match the keys onCreate reads back.
     */
    public static RegisterAboUserFragment newInstance(String authToken, String activationUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("token", authToken);
        bundle.putString("url", activationUrl);

        RegisterAboUserFragment fragment = new RegisterAboUserFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle set by newInstance.
        activationUrl = getArguments().getString("url");
        authToken = getArguments().getString("token");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardErrorText = (TextView) view.findViewById(R.id.card_error);
        ibanErrorText = (TextView) view.findViewById(R.id.iban_error);
        birthdayErrorText = (TextView) view.findViewById(R.id.birthday_error);
        agbErrorText = (TextView)view.findViewById(R.id.agb_error);

        cardNumberInput = (EditText) view.findViewById(R.id.edit_card_number);
        ibanInput = (EditText) view.findViewById(R.id.edit_iban);
        birthDateInput = (TextView) view.findViewById(R.id.edit_birth_date);
        acceptTariffCheckBox = (CheckBox) view.findViewById(R.id.htd_frag_request_pin_accept_tariff);
        chipCardImage = (ImageView) view.findViewById(R.id.img_chip_card);

       // trigger the datepicker when focused
        birthDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opens the picker only when the field gains focus; the click listener below
                // covers taps while the field already has focus.
                if (hasFocus)
                    showDatePicker();
            }
        });

        // trigger the datepicker when clicked on the field
        birthDateInput.setOnClickListener(this);

        introText = (TextView) findViewById(R.id.text_intro);
        infoText = (TextView) findViewById(R.id.text_info);
        // Both texts stay hidden until onDataAvailable makes them visible.
        introText.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);

        view.findViewById(R.id.scan_btn).setOnClickListener(this);
        view.findViewById(R.id.button_action).setOnClickListener(this);
        view.findViewById(R.id.htd_frag_request_pin_tariff_text).setOnClickListener(this);

        // abo registration is done with register mobile number
        SharedPreferences pref = EjcGlobal.getSharedPreferences();
        // The stored mobile registration number is used as the alias for the text request, or an
        // empty string if none is stored.
        String aliasName = pref.getString("REG_MOB", "");
        // request the subscription texts
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(this)
                .processName("web.FetchSubscriptionTextsProcess")
                .pin(CredentialsUtils.getPinOrScode())
                .aliasName(aliasName)
                .build());

        // The image is fetched only when the tariff server has a reference URL; the bundled
        // default bitmap is passed to the task with it.
        String chipCardImgUrl = EjcTarifServer.getInstance(ContextHolder.get()).getReferenceByName("REFTYPE_CHIP_CARD_IMAGE");
        if(!TextUtils.isEmpty(chipCardImgUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chip_card_default);
            FetchImageTask fetchImageTask = new FetchImageTask(chipCardImgUrl, chipCardImage, bitmap);
            fetchImageTask.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are handed to the superclass unchanged.
        if(BARCODE_RESULT == requestCode) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // The scanner returns the barcode under the "Barcode" extra; its displayValue
                    // becomes the card number.
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    cardNumberInput.setText(barcode.displayValue);
                } else Logger.i(getTAG(), "No barcode captured, intent data is null");
            } else {
                Logger.i(getTAG(), "err, result not success");
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides every error label first, then checks the fields in a fixed order and returns at the
     * first failure, so at most one error shows. For example, if both the card and the IBAN fields
     * are empty, only the card error appears.
     */
    public final boolean validateInput() {
        cardErrorText.setVisibility(View.GONE);
        birthdayErrorText.setVisibility(View.GONE);
        ibanErrorText.setVisibility(View.GONE);
        agbErrorText.setVisibility(View.GONE);

        if(cardNumberInput.getText().length() == 0) {
            cardErrorText.setText(R.string.err_feld_leer);
            cardErrorText.setVisibility(View.VISIBLE);
            return false;
        }
        if(ibanInput.getText().length() == 0) {
            ibanErrorText.setText(R.string.err_feld_leer);
            ibanErrorText.setVisibility(View.VISIBLE);
            return false;
        }
        if(birthDateInput.getText().length() == 0) {
            birthdayErrorText.setText(R.string.err_feld_leer);
            birthdayErrorText.setVisibility(View.VISIBLE);
            return false;
        }
        // Rejects a birth date later than the current time, compared in milliseconds; today's date
        // passes.
        if(birthDate == null || birthDate.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            birthdayErrorText.setText(R.string.err_date_incorrect);
            birthdayErrorText.setVisibility(View.VISIBLE);
            return false;
        }
        if(!acceptTariffCheckBox.isChecked()) {
            agbErrorText.setText(R.string.err_accept_agb);
            agbErrorText.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * If put throws, the exception is only printed, and the object is returned with the fields
     * added before the failure.
     */
    public final JSONObject buildRequestJson() {
        JSONObject request = new JSONObject();
        try {
            request.put("chipCardNumber", cardNumberInput.getText().toString());
            request.put("iban", ibanInput.getText().toString());
            // Sends the picked date as epoch milliseconds, converted by DateUtil into the server's
            // date format.
            request.put("birthday", DateUtil.transformDateToServerFormat(birthDate.getTimeInMillis()));
            // Sends only the language code of the device locale, such as "de", not the country.
            request.put("locale", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.scan_btn) {

            Intent intent = new Intent(getContext(), BarcodeCaptureActivity.class);
            // Scanner options: autofocus on, flash off, capture without a manual trigger.
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            intent.putExtra("AutoCapture", true);
            startActivityForResult(intent, BARCODE_RESULT);
        } else if(view.getId() == R.id.button_action) {
            // The request is built and the task started only after validation succeeds, so
            // buildRequestJson always sees a picked birth date.
            if(validateInput()) {
                new RegisterActivateAboTask(
                        authToken,
                        activationUrl,
                        buildRequestJson(),
                        new AboActivationListener() {
                            @Override
                            public void OnError(String errorMessage) {
                                // The task passes null when the server gives no usable text, so a
                                // fallback message is supplied as well.
                                HtdDialog.Error.show(new ErrorData.Builder()
                                        .context(getActivity())
                                        .processName("RegisterActivateAbo")
                                        .msg(errorMessage)
                                        .msgIfNoErrAvailable(getString(R.string.err_msg_please_try_later))
                                        .build());
                            }

                            @Override
                            public void OnSuccess(String message) {
                                // show the message
                                HtdDialog.Info.showWithPositiveOnly(getContext(), message, new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // Closing the success dialog triggers back navigation and
                                        // leaves this screen, but only if a back button handler is
                                        // available.
                                        BackButtonHandler backButtonHandler = getBackButtonHandler();
                                        if(backButtonHandler != null) {
                                            backButtonHandler.onBackPressed();
                                        }
                                    }
                                });
                            }
                        }).execute();
            }
        } else if(view.getId() == R.id.edit_birth_date) {
            showDatePicker();
        } else if(view.getId() == R.id.htd_frag_request_pin_tariff_text) {
            // Tarifbestimmungen

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Api.Abo.getAGBUrl()));
            try {
                startActivity(intent);
            } catch(ActivityNotFoundException e) {
                // Shows a short toast if no installed app can open the link.
                Toast.makeText(getContext(), R.string.msg_no_activity_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public String getTAG() {
        return "AboRegister";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the header title again on every resume.
        updateHeader(getString(R.string.lbl_activate_subscribtion));
    }

    @Override
    public void onDataAvailable(String processName) {
        // The texts and the terms URL are applied only when there is no error and the process is
        // the subscription text fetch.
        if(TextUtil.isEmpty(ProcessDataHandler.getErrorMsg()) && processName.equals("web.FetchSubscriptionTextsProcess")) {

            SubscriptionTextsResponse subsTextsResponse = ProcessDataHandler.getSubsTextsResponse();
            Api.Abo.setAboAGBUrl(subsTextsResponse.getConditionsLink());
            infoText.setText(subsTextsResponse.getInformation());
            introText.setText(subsTextsResponse.getIntroduction());
        }
        // The labels are shown in every case, so after a failed fetch they keep their layout text.
        introText.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);
    }
}
