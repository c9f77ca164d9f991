/*
 * Routes a chosen direct payment type to its screen flow, pushing fragments through the hosting
 * activity, which must implement NavigationHandler because it is cast to it. Credit card goes
 * straight to DirectPaymentFragment when skipNumberCheck is set, and otherwise first through
 * CheckMobileNumberFragment. That fragment's listener branches on whether the entered number is
 * registered: registered numbers lead to a login screen, unregistered ones on to payment or a PIN
 * request. PayPal Express always passes the number check; MNO does only when the check is not
 * skipped.
 */
package de.norlalin.htd.android.lib.pauswahl.produktready;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.login.LoginFragment;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument;
import de.norlalin.htd.android.lib.navigation.model.CcdData;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.ui.RequestPinFragment;
import de.norlalin.htd.android.payment.logpay.OnNumberRegisterListener;
import de.norlalin.htd.android.payment.logpay.ui.CheckMobileNumberFragment;
import de.norlalin.htd.android.payment.logpay.ui.DirectPaymentFragment;

public class StartDirectPayment {
    private final String ticket;
    private final boolean skipNumberCheck;

    public StartDirectPayment(String ticket, boolean skipNumberCheck) {
        this.ticket = ticket;
        this.skipNumberCheck = skipNumberCheck;
    }

    /**
     * Builds DirectPaymentFragment arguments: currency and price only when price info is given,
     * ccdData under the key "ticket", and the pin only when non-empty, so a null or "" pin adds no
     * "pin" key.
     */
    private Bundle createBundle(PreisAuskunft auskunft, String ccdData, String pin) {
        Bundle result = new Bundle();
        if (auskunft != null) {
            result.putString("currency", auskunft.getWaehrung());
            result.putString("price", auskunft.getPreis());
        }
        result.putString("ticket", ccdData);
        if (!TextUtils.isEmpty(pin)) {
            result.putString("pin", pin);
        }

        return result;
    }

    /**
     * Shared by the PayPal Express and MNO flows; paymentType decides what follows an unregistered
     * number.
     */
    private void startNumberCheck(final FragmentActivity activity, final String paymentType, final PreisAuskunft auskunft) {
        final NavigationHandler navigationHandler = (NavigationHandler) activity;
        CheckMobileNumberFragment mobileNumberFragment = new CheckMobileNumberFragment();
        mobileNumberFragment.setListener(new OnNumberRegisterListener() {
            @Override
            public void OnNumberRegistered(String number) {
                // A registered number opens a login with the number filled in and navigateTo
                // "back"; the check screen is popped first so it does not stay under the login.
                Fragment fragment = LoginFragment.newInstance(
                        new LoginArguments.Builder()
                                .messsage(activity.getString(R.string.msg_login_with_pin))
                                .mobileNumber(number)
                                .navigateTo("back")
                                .build()
                );
                activity.getSupportFragmentManager().popBackStack();
                navigationHandler.switch2Next(fragment);
            }

            @Override
            public void OnNumberNotRegistered(String number) {
                Fragment fragment = null;
                Bundle args = new Bundle();

                if (paymentType.equals("DIRECT_PAYMENT_MNO")) {
                    // MNO pops the check screen and asks for a PIN, passing the number as
                    // "mobile_number".
                    args.putString("mobile_number", number);
                    fragment = new RequestPinFragment();
                    activity.getSupportFragmentManager().popBackStack();

                } else if (paymentType.equals("DIRECT_PAYMENT_PAYPAL_EXPRESS")) {
                    // PayPal Express keeps the check screen on the back stack and opens
                    // DirectPaymentFragment in mode 1 with the number and the normalized price.
                    args.putString("number", number);
                    args.putInt("mode", 1);
                    args.putString("currency", auskunft.getWaehrung());
                    args.putString("price", auskunft.getNormalizedPrice());

                    fragment = new DirectPaymentFragment();
                }

                fragment.setArguments(args);

                navigationHandler.switch2Next(fragment);
            }
        });

        navigationHandler.switch2Next(mobileNumberFragment);
    }

    private void startCreditCardPayment(final Activity activity, final PreisAuskunft auskunft, final String ccdData, final String pin) {
        // The bundle is built once and shared by both branches; the unregistered-number callback
        // adds "number" to this same bundle before handing it on.
        final Bundle bundle = createBundle(auskunft, ccdData, pin);

        final NavigationHandler navigationHandler = (NavigationHandler) activity;
        if (!skipNumberCheck) {
            CheckMobileNumberFragment mobileNumberFragment = new CheckMobileNumberFragment();
            mobileNumberFragment.setListener(new OnNumberRegisterListener() {
                @Override
                public void OnNumberRegistered(String number) {
                    // A registered number goes to a web login aimed at "ccd", carrying currency,
                    // price, ccdData and pin so payment can continue after login, with the current
                    // screen kept on the back stack.
                    Fragment fragmentNew = WebLoginFragment.Companion.newInstance(
                            new LoginArguments.Builder()
                                    .messsage(activity.getString(R.string.msg_login_with_pin))
                                    .mobileNumber(number)
                                    .navigateTo("ccd")
                                    .ccdData(new CcdData(auskunft.getWaehrung(), auskunft.getPreis(),
                                            ccdData, pin))
                                    .build()
                    );
                    NextFragmentsArgument bundle = new NextFragmentsArgument.Builder()
                            .addCurrentScreenToBackStack(true)
                            .build();
                    navigationHandler.switch2Next(fragmentNew, bundle);
                }

                @Override
                public void OnNumberNotRegistered(String number) {
                    // Leaves the check screen by back navigation before the payment screen opens.
                    activity.onBackPressed();
                    Fragment fragmentNew = new DirectPaymentFragment();

                    bundle.putString("number", number);
                    fragmentNew.setArguments(bundle);
                    navigationHandler.switch2Next(fragmentNew);
                }
            });
            navigationHandler.switch2Next(mobileNumberFragment);
        } else {
            Fragment fragmentNew = new DirectPaymentFragment();
            fragmentNew.setArguments(bundle);
            navigationHandler.switch2Next(fragmentNew);
        }
    }

    public void invoke(FragmentActivity activity, PreisAuskunft auskunft, String ccdData, String paymentType) {
        // MNO with skipNumberCheck set ends in the same update-app toast as an unknown payment
        // type.
        switch (paymentType) {
            case "DIRECT_PAYMENT_CREDIT_CARD":
                startCreditCardPayment(activity, auskunft, ccdData, ticket);
                break;
            case "DIRECT_PAYMENT_PAYPAL_EXPRESS":
                startNumberCheck(activity, "DIRECT_PAYMENT_PAYPAL_EXPRESS", auskunft);
                break;
            case "DIRECT_PAYMENT_MNO":
                if (!skipNumberCheck) {
                    startNumberCheck(activity, "DIRECT_PAYMENT_MNO", auskunft);
                } else {
                    Toast.makeText(activity, R.string.msg_update_app, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(activity, R.string.msg_update_app, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
