/*
 * Starts the PayPal flows by first asking the backend for a Braintree client token through the
 * process "paypal.GenerateClientTokenProcess", with the current org id from CurrentData.getKvpId()
 * in the body. The token is not returned from here. Whichever DownloadThreadListener is passed in
 * reads it from ProcessDataHandler in onDataAvailable, so each flow is really a listener.
 * collectDeviceData feeds the token into a Braintree DataCollector, and executePayPalRequest hands
 * the token to a PayPalTokenizeListener that opens PayPal tokenization. Results come back through
 * the two listener interfaces declared here.
 */
package de.norlalin.htd.android.payment.paypal;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalRequest;

import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayPalManager {
    /**
     * Request types for PayPal requests
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {
        String VAULTED = "VAULTED";
        String CHECKOUT = "CHECKOUT";
        String NOT_VAULTED = "NOT_VAULTED";
    }

    public static void requestClientToken(DownloadThreadListener listener) {
        // The body is a single XML element; for an org id of 42 it reads <orgId>42</orgId>.
        String request = "<orgId>" + CurrentData.getKvpId() + "</orgId>";

        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(listener)
                .processName("paypal.GenerateClientTokenProcess")
                .body(request)
                .pin(CredentialsUtils.getPinOrScode())
                .build());
    }

    public static void collectDeviceData(Activity activity, DataCollectListener listener) {
        requestClientToken(new DownloadThreadListener() {
            // Set in onProgress and dismissed in hideProgress; it stays null if hideProgress is
            // called first.
            public Dialog progressDialog;

            @Override
            public void hideProgress() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onDataAvailable(String processName) {
                String errorMsg = ProcessDataHandler.getErrorMsg();
                // Device data is collected only when the token request returned no error message;
                // otherwise the DataCollectListener is never called.
                if (TextUtils.isEmpty(errorMsg)) {
                    String clientToken = ProcessDataHandler.getPayPalClientToken();
                    BraintreeClient client = new BraintreeClient(activity, clientToken);
                    DataCollector collector = new DataCollector(client);
                    collector.collectDeviceData(activity, (data, collectError) -> listener.onDataCollected(data));
                }
            }

            @Override
            public void onProgress(String processName) {
                progressDialog = HtdDialog.Progress.showDefault(activity);
            }
        });
    }

    public interface DataCollectListener {
        void onDataCollected(String data);
    }

    public static void executePayPalRequest(Activity activity, Fragment fragment, PayPalRequest payPalRequest,
                                            NonceCreatedListener nonceCreatedListener, @RequestType String requestType) {
        // Carries the activity, fragment, request and result listener so that PayPal can be
        // started once the client token arrives.
        PayPalTokenizeListener listener = new PayPalTokenizeListener(activity, fragment, nonceCreatedListener, payPalRequest);

        requestClientToken(listener);
    }

    public interface NonceCreatedListener {
        void onNonceCreated(PayPalAccountNonce nonce);

        void onError(String error);
    }
}
