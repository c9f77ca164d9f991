/*
 * Runs a PayPal checkout and then a ticket purchase while showing a status text. The price comes
 * from the fragment arguments. When the view is created, a PayPalCheckoutRequest is built and
 * passed to PayPalManager.executePayPalRequest, and the returned nonce is sent with the current
 * ticket to "paypal.PaypalTicketPurchaseProcess". onDataAvailable handles the purchase reply: on
 * an error, confirming the dialog leads back; on success, clip tickets are reported and the app
 * switches to the purchased tickets function.
 */
package de.norlalin.htd.android.payment.paypal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalCheckoutRequest;

import org.jetbrains.annotations.NotNull;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

public class PayPalWaitAndBuyFragment extends FragmentBase implements DownloadThreadListener {
    public TextView statusText;
    public String currency;
    public String price;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, price and currency stay null.
        Bundle args = getArguments();
        if (args != null) {
            price = args.getString("price");
            currency = args.getString("currency");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        updateHeader("");
        return inflater.inflate(R.layout.frag_paypal_wait_buy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusText = view.findViewById(R.id.status_text);
        // The status text moves from this init message to the purchase message in
        // startTicketerwerbPayPal.
        statusText.setText(R.string.msg_paypal_init);

        try {
            // The amount is the price string from the arguments, with intent authorize and user
            // action commit.
            PayPalCheckoutRequest request = new PayPalCheckoutRequest(price);
            request.setIntent("authorize");
            request.setUserAction("commit");
            request.setCurrencyCode("EUR");

            PayPalManager.executePayPalRequest(getActivity(), this, request, new PayPalManager.NonceCreatedListener() {
                @Override
                public void onNonceCreated(PayPalAccountNonce nonce) {
                    // The fragment itself listens for the purchase reply, and the nonce string is
                    // sent with the stored PIN or scode.
                    startTicketerwerbPayPal(PayPalWaitAndBuyFragment.this, nonce.getString(), CredentialsUtils.getPinOrScode());
                }

                @Override
                public void onError(String error) {
                    // An empty or null error text is replaced by the generic try-later message.
                    String errorMsg = TextUtil.isEmpty(error) ? getString(R.string.err_msg_please_try_later) : error;
                    HtdDialog.Error.show(getContext(), errorMsg);
                }
            }, PayPalManager.RequestType.CHECKOUT);
        } catch (NoClassDefFoundError e) {
            HtdDialog.Error.showPayPalIsMissing(getContext());
        }
    }

    /**
     * Also sets the status text, so it must run after onViewCreated has assigned statusText.
     */
    public void startTicketerwerbPayPal(DownloadThreadListener listener, String paymentNonce, String pin) {
        statusText.setText(R.string.msg_purchase_in_progress);
        // The ticket body from ObjServer sits between the portal element and the nonce, e.g.
        // <fbe><ausgabePortal><handyTicketPortal /></ausgabePortal>…<nonce>abc</nonce></fbe> for
        // nonce abc; the cast requires the body to be a String.
        String request = "<fbe><ausgabePortal><handyTicketPortal /></ausgabePortal>"
                + (String) ObjServer.getTicket().toSend().body + "<nonce>" + paymentNonce + "</nonce></fbe>";
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(listener)
                .processName("paypal.PaypalTicketPurchaseProcess")
                .body(request)
                .pin(pin)
                .build());
    }

    @Override
    public void onDataAvailable(String processName) {
        String errorMsg = ProcessDataHandler.getErrorMsg();
        // Any process error is shown first; confirming the dialog triggers a back press if a
        // handler is attached.
        if (!TextUtils.isEmpty(errorMsg)) {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(errorMsg)
                    .clickListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            BackButtonHandler buttonHandler = getBackButtonHandler();
                            if (buttonHandler != null) {
                                buttonHandler.onBackPressed();
                            }
                        }
                    })
                    .build());
        } else if (processName.equals("paypal.PaypalTicketPurchaseProcess")) {
            // Clip tickets additionally report the purchase result before navigating.
            if (ObjServer.getTicket().isClipTicket()) {
                sendClipTicketPurchasedResult();
            }

            NavigationHandler navigationHandler = getNavigationHandler();
            if (navigationHandler != null) {
                // Switches to the purchased tickets screen; this is skipped when no navigation
                // handler is available.
                navigationHandler.selectFunction(R.id.btn_GekaufteTickets);
            }
        }
    }

    @Override
    public String getTAG() {
        return "PayPalWaitAndBuy";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }
}
