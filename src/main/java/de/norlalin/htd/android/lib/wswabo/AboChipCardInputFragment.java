/*
 * Takes a chip card number and asks the server to transfer a subscription contract to that card.
 * As soon as the view exists it also requests the available payment methods. Both requests report
 * to onDataAvailable on this fragment, which tells them apart by process name and reads the result
 * from ProcessDataHandler. With no payment methods, the user is offered the screen for adding one
 * or sent back. A successful transfer moves on to the transmission screen.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.PaymentMethodsResponse;
import de.norlalin.htd.android.payment.logpay.ui.AddPaymentFragment;

public class AboChipCardInputFragment
        extends AboFragmentBase
        implements DownloadThreadListener
{

    public EditText cardInput;
    /**
     * These are inclusive bounds on the number of characters typed, checked only when the send
     * button is pressed.
     */
    public final int minCardNumberLength = 5;
    public final int maxCardNumberLength = 24;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_abo_chip_cart_input, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);

        cardInput = rootView.findViewById(R.id.abo_chip_cart_input);
        cardInput.requestFocus();

        final Button okButton = rootView.findViewById(R.id.abo_chip_cart_send);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (isCardNumberValid())
                {
                    // Nothing is sent for an invalid length, because isCardNumberValid has already
                    // shown the error on the input.
                    transferContract();
                }
            }
        });

        // This request starts on every view creation, independent of any card input.
        fetchPaymentMethods();
    }

    public final boolean isCardNumberValid()
    {
        int length = cardInput.getText().length();
        // Example: 4 characters fails, 5 and 24 pass, and 25 fails. The length counts every
        // character, including spaces.
        if (length < minCardNumberLength || length > maxCardNumberLength)
        {
            cardInput.setError(getString(R.string.err_chip_card_number_invalid));
            return false;
        }
        return true;
    }

    public final void fetchPaymentMethods()
    {
        // The body is a single XML element holding the value from CurrentData.getKvpId().
        String body = "<selectedOrgId>" + CurrentData.getKvpId() + "</selectedOrgId>";

        final DownloadProcessData data = new DownloadProcessData.Builder()
                .listener(this)
                .processName("abo.FetchAboPaymentMethodsProcess")
                .body(body)
                .pin(CredentialsUtils.getPinOrScode())
                .build();
        DownloadProcess.getDataFromServer(data);
    }

    public final void transferContract()
    {
        String cardNumber = cardInput.getText().toString();

        // The typed number is HTML-escaped, so characters such as < or & cannot break the XML
        // element it is placed in.
        final DownloadProcessData data = new DownloadProcessData.Builder()
                .listener(this)
                .processName("abo.TransferAboContractProcess")
                .body("<chipCardNumber>" + TextUtils.htmlEncode(cardNumber) + "</chipCardNumber>")
                .pin(CredentialsUtils.getPinOrScode())
                .build();
        DownloadProcess.getDataFromServer(data);
    }

    @Override
    public void onDataAvailable(String processName)
    {
        String errorMsg = ProcessDataHandler.getErrorMsg();

        if (TextUtil.isEmpty(errorMsg))
        {
            // Both requests share this callback, so the process name decides which result is being
            // handled.
            if (processName.equals("abo.TransferAboContractProcess"))
            {
                goToTransmission();
            }
            else if (processName.equals("abo.FetchAboPaymentMethodsProcess"))
            {
                PaymentMethodsResponse paymentMethods = ProcessDataHandler.getPaymentMethodsResponse();
                // Null and empty both count as no payment method. When at least one exists,
                // nothing further happens here.
                if (paymentMethods == null || paymentMethods.getPaymentMethods().isEmpty())
                {
                    HtdDialog.Info.show(getContext(), getString(R.string.msg_abo_add_pm),
                            new DialogClickListener()
                    {
                        @Override
                        public void onPositiveClick()
                        {
                            super.onPositiveClick();
                            switch2Next(new AddPaymentFragment());
                        }

                        @Override
                        public void onNegativeClick()
                        {
                            super.onNegativeClick();
                            // Declining leaves this screen through the back button handler.
                            getBackButtonHandler().onBackPressed();
                        }
                    });
                }
            }
        }
        else
        {
            // Any error, from either request, is shown the same way along with its process name.
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getContext())
                    .processName(processName)
                    .msg(errorMsg)
                    .build());
        }
    }

    public final void goToTransmission()
    {
        switch2Next(new AboTransmissionFragment(), true);
    }

    @Override
    public String getTAG()
    {
        return "t";
    }
}
