/*
 * Runs a login screen. It binds the mobile number and PIN fields and enables the login button only
 * once the number has more than nine characters and the PIN at least four. A button click or Enter
 * in the PIN field calls startLogin, which stores the number as the "uid" config item and starts a
 * server process with this fragment as listener. When the answer arrives, onDataAvailable either
 * finishes the login and routes by the navigateTo argument through navigateAfterLogin, or counts a
 * failure and clears the uid. The arguments parsed in onCreate are read without null checks by
 * later lifecycle and result methods, so the fragment must be created with arguments.
 */
package de.norlalin.htd.android.lib.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.abo.AboManagementFragment;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.messages.FirebaseTopicManager;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.navigation.model.CcdData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintAvailabilityUtils;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.system.KeypadVisibilityHandler;
import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.ui.textwatcher.SimpleTextWatcher;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NumberUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.lib.util.param.ClickableSpanParam;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ui.DirectPaymentFragment;
import de.norlalin.htd.android.payment.paypal.PayPalWaitAndBuyFragment;

import unnamed.PinEncoder;

public class LoginFragment extends FragmentBase implements View.OnClickListener, DownloadThreadListener,
        View.OnKeyListener {

    /**
     * Incremented on each failed server answer and not reset on success; it decides which error
     * dialog onDataAvailable shows.
     */
    public int failedLoginCount;
    public EditText mobileNumberInput;
    public TextView pinInput;
    public CheckBox savePinCheckBox;
    public Button registrationButton;
    public TextView forgottenPinButton;
    public BrandedButton loginButton;
    /**
     * Set from the field in startLogin so the success path can pass it to the tracker; set to ""
     * after every answer, successful or not.
     */
    public String mobileNumber;
    /**
     * Parsed in onCreate and then read without null checks in onViewCreated, onDataAvailable and
     * returnToStartPoint, so the fragment should come from newInstance.
     */
    public LoginArguments loginArguments;

    public SimpleTextWatcher loginInputWatcher;

    public LoginFragment() {
        this.failedLoginCount = 0;
        this.mobileNumberInput = null;
        this.pinInput = null;
        this.registrationButton = null;
        this.loginButton = null;
        // One watcher is shared by both fields, so a change in either one re-checks the pair.
        // Example: "0171234567" has 10 characters and PIN "1234" has 4, so the button is enabled;
        // a 9-character number keeps it disabled.
        this.loginInputWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mobileNumberInput.getText().length() > 9 && pinInput.getText().length() >= 4) {
                    setLoginButtonEnabled(true);
                } else {
                    setLoginButtonEnabled(false);
                }
            }
        };
    }

    @Override
    public String getTAG() {
        return "Login";
    }

    @Override
    public FragmentBase reset() {
        // Returns null rather than a fresh instance.
        return null;
    }

    /**
     * Packs the arguments into the fragment's bundle, where onCreate reads them back.
     */
    public static LoginFragment newInstance(LoginArguments loginArguments) {
        LoginFragment fragment = new LoginFragment();

        fragment.setArguments(LoginArguments.toBundle(loginArguments));

        return fragment;
    }

    @Override
    public void onClick(final View view) {
        // Without a navigation handler, no click is handled at all, including login and number
        // detection.
        NavigationHandler navigationHandler = getNavigationHandler();
        if (navigationHandler == null) {
            return;
        }

        // The standard and the alternative registration button both open function 880 and pass on
        // this fragment's original arguments.
        if (view.getId() == registrationButton.getId() || view.getId() == R.id.btn_alter_registration) {
            navigationHandler.selectFunction(880, getArguments());
        } else if (view.getId() == loginButton.getId()) {
            // Applied to the field itself just before startLogin reads its text, so whatever it
            // leaves in the field is what gets sent.
            NumberUtil.unifyMobileNumber(mobileNumberInput);

            startLogin();
        } else if (view.getId() == forgottenPinButton.getId()) {
            navigationHandler.selectFunction(R.string.title_PIN_vergessen);
        } else if (view.getId() == R.id.icon_detect) {
            // A detected number replaces the field text only when it is non-empty.
            final String number = detectMobileNumber();

            if (TextUtil.isFull(number)) {
                mobileNumberInput.setText(number);
            }
        }
    }

    /**
     * Sends the login request. The answer does not come back here but through onDataAvailable.
     */
    public final void startLogin() {
        mobileNumber = mobileNumberInput.getText().toString();
        final String pinSend = pinInput.getText().toString();

        FeatureManager.getInstance().clearCache();

        // The uid is written before the request; the failure path resets it to "".
        DBHandler.getInstance(getActivity()).setConfigItem("uid", mobileNumber);

        hideKeyboard();

        // The PIN is put into the request data directly, and hideProgress asks for no progress
        // indicator.
        final DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                .listener(LoginFragment.this)
                .processName("generic.FreischaltenProzess")
                .processTag("nutzerFreischalten")
                .pin(pinSend)
                .hideProgress()
                .build();

        DownloadProcess.getDataFromServer(downloadProcessData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginArguments = LoginArguments.fromBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.screen_login, container, false);
    }

    /**
     * Does nothing when the flag is false, so the alternative section keeps whatever visibility
     * the layout gives it.
     */
    public final void setupAlternativeRegistration(View rootView, boolean needShowAlterRegistrationUi) {
        if (needShowAlterRegistrationUi) {
            rootView.findViewById(R.id.alter_registration_ui).setVisibility(View.VISIBLE);

            BrandedTextView btnAlterRegistration = rootView.findViewById(R.id.btn_alter_registration);
            BrandedTextView tvAlterPaymentMethodsAndText = rootView.findViewById(R.id.btn_alter_payment_methods_and_text);

            btnAlterRegistration.setOnClickListener(this);

            // Without a context the section is still shown and the button still listens for
            // clicks, but the brand colour and the clickable link are skipped.
            Context context = getContext();
            if (context != null) {
                int mainColor = StyleServer.getMainColor(context);
                btnAlterRegistration.setBrandedTextColor(mainColor);

                // Only the lbl_zahlverfahren part of the full text becomes a link, in the main
                // colour; tapping it shows the overview of available payment methods.
                UiUtil.setClickableLinkWithColorSelect(tvAlterPaymentMethodsAndText, new ClickableSpanParam.Builder()
                        .clickablePart(context.getString(R.string.lbl_zahlverfahren))
                        .fullString(context.getString(R.string.lbl_alter_payment_methods_and_text))
                        .brandedColor(mainColor)
                        .listener(new LinkClickSpan.LinkClickListener() {
                            @Override
                            public void onLinkClick(String word) {
                                HtdDialog.Info.showOverviewAvailablePaymentMethods(getContext());
                            }
                        })
                        .build());
            }
        }
    }

    @Override
    public void onDataAvailable(final String processName) {
        // Read before any dialog is shown so that the fingerprint confirmation callback can route
        // with the same target later.
        String returnTarget = loginArguments.getNavigateTo();

        String errorMsg = ProcessDataHandler.getErrorMsg();
        // An empty error message counts as a successful login.
        if (errorMsg.length() == 0) {

            // The stored PIN is read from the field when the answer arrives, not from the value
            // sent in startLogin.
            if (savePinCheckBox.isChecked()) {
                final SharedPreferences.Editor editor = EjcGlobal.getSharedPreferences().edit();
                editor.putString("STORED_PIN", new PinEncoder(pinInput.getText().toString()).encode());
                editor.apply();
            }

            CredentialsUtils.registerForUser(mobileNumberInput.getText().toString(), pinInput.getText().toString());

            if (isLoggedIn()) {
                DBHandler.getInstance(getActivity()).removeAllBerechtigungs();
            }

            // The cast fails if the activity is not an HTDActivity or is gone; the exception is
            // swallowed so the rest of the success path still runs.
            try {
                ((HTDActivity) getActivity()).updateMenuBarItems();
            } catch (final Exception exception) {
                // don't care about...
            }

            // With fingerprint support, navigation runs only from onPositiveClick of the
            // confirmation. The feature config fetch, topic subscription and tracking below run
            // right away without waiting for the dialog.
            if (FingerprintAvailabilityUtils.isFingerprintAvailable(getActivity())) {
                HtdDialog.Fingerprint.showUseConfirmation(getActivity(), new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        navigateAfterLogin(returnTarget);
                    }
                });
            } else {
                navigateAfterLogin(returnTarget);
            }

            FeatureManager.getInstance().getFeatureConfig(getContext());
            FirebaseTopicManager.getInstance().subscribeUserForAllTopics();

            // Login tracking happens only on success, and gets the empty error string and the
            // number that was sent.
            BaseTracker.trackLogin(processName, errorMsg, mobileNumber);
        } else {
            // The failure path leaves the input fields unchanged, so the user can correct them and
            // try again.
            failedLoginCount++;
            DBHandler.getInstance(getActivity()).setConfigItem("uid", "");

            // Example: failures one to four show the generic login-fail dialog; the fifth and
            // every later failure show the server's message together with the process name.
            if (failedLoginCount < 5) {
                HtdDialog.Error.showLoginFail(getContext());
            } else {
                HtdDialog.Error.show(new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(errorMsg)
                        .build()
                );
            }
        }
        // Cleared on both paths, so the number is kept only while a request is running.
        mobileNumber = "";

        Logger.i("Login", "onDataAvailable()");
    }

    /**
     * Any target not listed here falls to default and does nothing, which leaves the login screen
     * showing.
     */
    public final void navigateAfterLogin(String returnTarget) {
        BackButtonHandler backButtonHandler = getBackButtonHandler();
        switch (returnTarget) {
            case "back": {
                if (backButtonHandler != null) {
                    backButtonHandler.onBackPressed();
                }
                break;
            }
            case "home": {
                NavigationHandler navigationHandler = getNavigationHandler();
                if (navigationHandler != null) {
                    navigationHandler.selectFunction(R.id.btn_Home);
                }

                break;
            }
            case "abo": {
                // The login entry is popped before the subscription screen is pushed, and the
                // check_abo_feature flag is set for that screen.
                getActivity().getSupportFragmentManager().popBackStack();

                Fragment nextFragment = new AboManagementFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("check_abo_feature", true);
                nextFragment.setArguments(bundle);

                switch2Next(nextFragment);
                break;
            }
            case "byname": {
                returnToStartPoint();
                break;
            }
            // The back press comes first, then the direct payment screen is pushed with the PIN
            // from the field and, if present, the currency, price and ticket from the CCD data.
            case "ccd": {
                if (backButtonHandler != null) {
                    backButtonHandler.onBackPressed();
                }

                Fragment nextFragment = new DirectPaymentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pin", pinInput.getText().toString());

                if (loginArguments != null) {
                    CcdData ccdData = loginArguments.getCcdData();
                    if (ccdData != null) {
                        bundle.putString("currency", ccdData.getCurrency());
                        bundle.putString("price", ccdData.getPrice());
                        bundle.putString("ticket", ccdData.getTicket());
                    }
                }

                nextFragment.setArguments(bundle);
                switch2Next(nextFragment);
                break;
            }
            // Unlike "ccd", this target does not press back first and passes neither the PIN nor
            // the ticket.
            case "waitscreen": {
                Bundle bundle = new Bundle();
                if (loginArguments != null) {
                    CcdData ccdData = loginArguments.getCcdData();
                    if (ccdData != null) {
                        bundle.putString("currency", ccdData.getCurrency());
                        bundle.putString("price", ccdData.getPrice());
                    }
                }

                Fragment nextFragment = new PayPalWaitAndBuyFragment();
                nextFragment.setArguments(bundle);

                switch2Next(nextFragment);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * An empty start point behaves like the "back" target. Otherwise the stack is popped
     * immediately down to the named entry; flag 0 keeps that entry itself on the stack.
     */
    public final void returnToStartPoint() {
        String startPoint = loginArguments.getStartPoint();

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }

        if (TextUtil.isEmpty(startPoint)) {
            BackButtonHandler backButtonHandler = getBackButtonHandler();
            if (backButtonHandler != null) {
                backButtonHandler.onBackPressed();
            }
        } else {
            fragmentActivity.getSupportFragmentManager().popBackStackImmediate(startPoint, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grandResults) {
        // Only request code 2 is handled. When the first result is a grant, the detected number
        // replaces the field text even if it is empty, unlike the click path, which checks it
        // first.
        if (requestCode == 2) {
            if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {
                mobileNumberInput.setText(detectMobileNumber());
            }
        }
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        /* don't perform the login when this keyhandler is called with the keydown event */
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

            // Enter in the number field moves focus to the PIN. In the PIN field it logs in only
            // while the button is clickable, so it follows the same enable rule as the watcher.
            // Any Enter key-up is consumed.
            if (view == mobileNumberInput) {
                pinInput.requestFocus();
            } else if ((view == pinInput) && loginButton.isClickable()) {
                /* do the login */
                NumberUtil.unifyMobileNumber(mobileNumberInput);
                startLogin();
            }
            return (true);
        }
        return (false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader(getString(R.string.btn_login));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keypad when the screen stops, so it does not stay open over the next screen.
        KeypadVisibilityHandler keypadVisibilityHandler = getKeypadVisibilityHandler();
        if (keypadVisibilityHandler != null) {
            keypadVisibilityHandler.hideKeyPad();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mobileNumberInput = view.findViewById(R.id.inputMob);
        mobileNumberInput.setOnKeyListener(this);
        mobileNumberInput.addTextChangedListener(loginInputWatcher);

        savePinCheckBox = view.findViewById(R.id.htd_frag_loginregister_savepin);

        pinInput = view.findViewById(R.id.inputPin);
        // A numeric keyboard, with the typed digits masked on screen.
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        pinInput.setTransformationMethod(new PasswordTransformationMethod());
        pinInput.setOnKeyListener(this);
        pinInput.addTextChangedListener(loginInputWatcher);

        forgottenPinButton = view.findViewById(R.id.btn_pin_forgotten);

        // This flag hides the standard registration button, changes the login button label and
        // controls the alternative registration section.
        boolean needShowAlterRegistrationUi = AppMetaData.getInstance(getContext()).alternativeRegistrationButtonUi();

        registrationButton = view.findViewById(R.id.btn_to_reg);
        // Hidden when the alternative registration UI is shown
        registrationButton.setVisibility(loginArguments.isNeedShowRegButton() && !needShowAlterRegistrationUi ? View.VISIBLE : View.GONE);
        registrationButton.setOnClickListener(this);


        View mobileNumberDetectButton = view.findViewById(R.id.icon_detect);
        mobileNumberDetectButton.setOnClickListener(this);

        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // The button starts disabled; the watcher enables it once both inputs are long enough.
        setLoginButtonEnabled(false);

        if (loginArguments.getMessage() != null) {
            TextView expText = view.findViewById(R.id.login_expl_ext);
            expText.setText(loginArguments.getMessage());
            expText.setVisibility(View.VISIBLE);
        }

        // Prefilling fires the shared watcher, but the button stays disabled until a PIN is typed.
        if (TextUtil.isFull(loginArguments.getMobileNumber())) {
            mobileNumberInput.setText(loginArguments.getMobileNumber());
        }

        String navigateTo = loginArguments.getNavigateTo();
        // The button says "login" when there is no target, when the target is "home" or when the
        // alternative UI is shown. Example: navigateTo "ccd" without the alternative UI gives the
        // polish_command_goOn label.
        String logOrGo2buy = TextUtil.isEmpty(navigateTo) ||
                "home".equals(navigateTo) ||
                needShowAlterRegistrationUi ?
                getString(R.string.btn_login) :
                getString(R.string.polish_command_goOn);

        loginButton.setText(logOrGo2buy);

        setupAlternativeRegistration(view, needShowAlterRegistrationUi);
    }

    /**
     * Disabling dims the button to half opacity, removes its click listener and makes it
     * unclickable. onKey checks isClickable, so Enter in the PIN field follows the same state.
     */
    public final void setLoginButtonEnabled(boolean isEnabled) {
        loginButton.setAlpha(isEnabled ? 1.0f : 0.5f);
        loginButton.setOnClickListener(isEnabled ? this : null);
        loginButton.setClickable(isEnabled);
    }

}
