/*
 * Shows a screen where the user adds PayPal as a payment method, with a switch choosing between a
 * vaulted account ("PAYPAL") and express ("PAYPALPEXPRESS"). A tap on the add button first checks
 * the cached payment methods response for that type's limit. The vault path then gets a nonce
 * through PayPalManager and VaultNonceListener, which calls back into sendPaymentMethodRequest,
 * while the express path sends the request right away. Both paths post to
 * "web.AddPaymentMethodUnifiedProcess" with this fragment as listener, and onDataAvailable closes
 * the screen on success.
 */
package de.norlalin.htd.android.payment.paypal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.braintreepayments.api.PayPalVaultRequest;

import org.jetbrains.annotations.NotNull;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.payment.PaymentMethodsResponse;

public class PayPalVaultConfirmFragment extends FragmentBase implements DownloadThreadListener {
    /**
     * Values substituted into the <mode> element of the add request; MODE_VAULT is used by
     * VaultNonceListener.
     */
    public static final int MODE_EXPRESS = 1;
    public static final int MODE_VAULT = 2;
    /**
     * Read on each button tap, so the switch state at tap time decides which flow runs.
     */
    public SwitchCompat vaultSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_paypal_vault_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vaultSwitch = view.findViewById(R.id.switch_vault);
        Button btnAdd = view.findViewById(R.id.btn_add);

        btnAdd.setOnClickListener(v -> addPaymentMethod(v));
    }

    private void addPaymentMethod(View v) {
        boolean vault = vaultSwitch.isChecked();
        String paymentType = vault ? "PAYPAL" : "PAYPALPEXPRESS";
        PaymentMethodsResponse paymentMethods = ProcessDataHandler.getPaymentMethodsResponse();
        // A missing cached response skips the limit check and lets the request go ahead.
        if (paymentMethods != null && paymentMethods.isOutOfLimitForType(paymentType)) {
            HtdDialog.Info.showWithPositiveOnly(getContext(), getString(R.string.msg_paypal_you_already_have_pm), null);
        } else {
            if (vault) {
                // Building the Braintree request throws NoClassDefFoundError when the PayPal
                // classes are not on the classpath; the user then sees a missing-PayPal dialog.
                try {
                    PayPalVaultRequest request = new PayPalVaultRequest();
                    // The format string is filled later, once the nonce exists: %1$s is the mode,
                    // %2$s the nonce, %3$s the PayPal email and %4$s the org id.
                    VaultNonceListener nonceListener = new VaultNonceListener(
                            this,
                            "<mode>%1$s</mode><nonce>%2$s</nonce><paypal_email>%3$s</paypal_email><selectedOrgId>%4$s</selectedOrgId>",
                            paymentType
                    );

                    PayPalManager.executePayPalRequest(getActivity(), this, request, nonceListener, PayPalManager.RequestType.VAULTED);
                } catch (NoClassDefFoundError e) {
                    HtdDialog.Error.showPayPalIsMissing(getContext());
                }
            } else {
                String paypalExpressNonce = "";
                String paypalEmail = "";
                // With org 42 the body becomes
                // <mode>1</mode><nonce></nonce><paypal_email></paypal_email><selectedOrgId>42</selectedOrgId>,
                // since the int mode is formatted by %1$s.
                sendPaymentMethodRequest(String.format("<mode>%1$s</mode><nonce>%2$s</nonce><paypal_email>%3$s</paypal_email><selectedOrgId>%4$s</selectedOrgId>",
                        MODE_EXPRESS,
                        paypalExpressNonce,
                        paypalEmail,
                        CurrentData.getKvpId()));

                BaseTracker.trackAddPaymentMethod(paymentType);
            }
        }
    }

    public final void sendPaymentMethodRequest(String request) {
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(this)
                .processName("web.AddPaymentMethodUnifiedProcess")
                .body(request)
                .pin(CredentialsUtils.getPinOrScode())
                .build());
    }

    /**
     * Static entry point used by VaultNonceListener to send the completed request through the
     * given fragment.
     */
    public static void sendPaymentMethodRequestFor(PayPalVaultConfirmFragment fragment, String request) {
        fragment.sendPaymentMethodRequest(request);
    }

    @Override
    public void onDataAvailable(String processName) {
        String errorMsg = ProcessDataHandler.getErrorMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            // On success the confirm screen is popped from the parent fragment manager, and then a
            // back press is also sent to the back button handler.
            getParentFragmentManager().popBackStack();
            getBackButtonHandler().onBackPressed();
        } else {
            HtdDialog.Error.show(getContext(), errorMsg);
        }
    }

    @Override
    public String getTAG() {
        return "PayPalVaultConfirm";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }
}
