/*
 * Completes the vault flow of PayPalVaultConfirmFragment once PayPal returns a nonce. It fills the
 * fragment's request format with MODE_VAULT, the nonce, the PayPal email and the current org id,
 * sends the result through the fragment and tracks the added payment type. Errors show a dialog,
 * using the generic try-later text when the message is empty.
 */
package de.norlalin.htd.android.payment.paypal;

import com.braintreepayments.api.PayPalAccountNonce;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.TextUtil;

public class VaultNonceListener implements PayPalManager.NonceCreatedListener {
    public final PayPalVaultConfirmFragment fragment;
    public final String requestFormat;
    public final String paymentType;

    public VaultNonceListener(PayPalVaultConfirmFragment fragment, String requestFormat, String paymentType) {
        this.fragment = fragment;
        this.requestFormat = requestFormat;
        this.paymentType = paymentType;
    }

    @Override
    public void onNonceCreated(PayPalAccountNonce nonce) {
        // With nonce n1, email value m1 and org 42, the body becomes
        // <mode>2</mode><nonce>n1</nonce><paypal_email>m1</paypal_email><selectedOrgId>42</selectedOrgId>.
        PayPalVaultConfirmFragment.sendPaymentMethodRequestFor(
                fragment,
                String.format(
                        requestFormat,
                        PayPalVaultConfirmFragment.MODE_VAULT,
                        nonce.getString(),
                        nonce.getEmail(),
                        CurrentData.getKvpId())
        );

        BaseTracker.trackAddPaymentMethod(paymentType);
    }

    @Override
    public void onError(String error) {
        String errorMsg = TextUtil.isEmpty(error) ? fragment.getString(R.string.err_msg_please_try_later) : error;
        HtdDialog.Error.show(fragment.getContext(), errorMsg);
    }
}
