/*
 * Serves as the DownloadThreadListener for the client-token request made by
 * PayPalManager.executePayPalRequest. When the token arrives without an error message, it builds a
 * Braintree client and a PayPal client bound to the fragment, shows a second progress dialog and
 * starts tokenizing the stored PayPalRequest. PayPalResultListener later cancels that dialog and
 * reports to nonceListener. A backend error is shown in an error dialog instead, and nonceListener
 * is not called in that case.
 */
package de.norlalin.htd.android.payment.paypal;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.PayPalClient;
import com.braintreepayments.api.PayPalRequest;

import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

public class PayPalTokenizeListener implements DownloadThreadListener {
    public final Activity activity;
    public final Fragment fragment;
    public final PayPalManager.NonceCreatedListener nonceListener;
    public final PayPalRequest request;

    /**
     * Progress dialog for the token download only; the tokenize step uses its own dialog, which is
     * handed to PayPalResultListener.
     */
    public Dialog progressDialog;

    public PayPalTokenizeListener(final Activity activity,
                                  final Fragment fragment,
                                  final PayPalManager.NonceCreatedListener nonceListener,
                                  final PayPalRequest request) {
        this.activity = activity;
        this.fragment = fragment;
        this.nonceListener = nonceListener;
        this.request = request;
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onProgress(String processName) {
        progressDialog = HtdDialog.Progress.showDefault(activity);
    }

    @Override
    public void onDataAvailable(String processName) {
        String errorMsg = ProcessDataHandler.getErrorMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            String clientToken = ProcessDataHandler.getPayPalClientToken();
            // The token may arrive after the fragment was removed, and requireContext and
            // requireActivity below would throw then, so the flow stops without any message.
            if (!fragment.isAdded()) {
                return;
            }
            BraintreeClient braintreeClient = new BraintreeClient(fragment.requireContext(), clientToken);
            PayPalClient payPalClient = new PayPalClient(fragment, braintreeClient);

            Dialog tokenizeDialog = HtdDialog.Progress.showDefault(fragment.getContext());
            payPalClient.setListener(new PayPalResultListener(this, tokenizeDialog));
            payPalClient.tokenizePayPalAccount(fragment.requireActivity(), request);
        } else {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(activity)
                    .processName(processName)
                    .msg(errorMsg)
                    .build());
        }
    }

    /**
     * Cancels only a dialog that is still showing, so a null or already closed dialog is ignored.
     */
    public final void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
