/*
 * Lists the user's stored payment methods, or shows and manages a single one, depending on whether
 * a "payment" argument was supplied. onCreate fixes screenType from that argument. onCreateView
 * then either starts a server fetch in list mode or shows the one method in edit mode with remove
 * and refill actions. Server requests go through DownloadProcess with this fragment as listener,
 * and onDataAvailable dispatches on the process name. It reads the error text, results and
 * redirect URL from the shared ProcessDataHandler state. Tapping a listed method opens a new
 * instance of this same fragment in edit mode.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.PaymentWebViewFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.payment.PaymentMethodsResponse;
import de.norlalin.htd.android.payment.UserPaymentMethod;
import de.norlalin.htd.android.payment.logpay.UserPaymentMethodsAdapter;

import java.util.ArrayList;

public class PaymentMethodsFragment extends FragmentBase implements DownloadThreadListener {
    public ListView paymentList;
    /**
     * Holds either TYPE_LIST_PAYMENTS or TYPE_EDIT_PAYMENT once onCreate has run; both
     * onCreateView and the action click rely on it being set.
     */
    public String screenType;
    public UserPaymentMethod paymentMethod;

    public static final String TYPE_LIST_PAYMENTS = "add";
    public static final String TYPE_EDIT_PAYMENT = "edit";

    /**
     * Builds the edit-mode screen: the presence of the "payment" key is what onCreate uses to
     * choose TYPE_EDIT_PAYMENT.
     */
    public static PaymentMethodsFragment newInstance(UserPaymentMethod paymentMethod) {
        Bundle args = new Bundle();
        args.putSerializable("payment", paymentMethod);

        PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asynchronous. The list is filled later, in onDataAvailable, when the fetch reports back
     * under the process name web.FetchPaymentMethodsUnifiedProcess.
     */
    public final void fetchPaymentMethods() {
        DownloadProcessData pData = DownloadProcessDataPreset
                .fetchPaymentMethods(this)
                .build();

        DownloadProcess.getDataFromServer(pData);
    }

    /**
     * The help dialog only appears for a non-empty list when KvpUtils.isVrrKvp() is true. Edit
     * mode passes a one-item list, so it can show there too.
     */
    public final void showPaymentMethods(ArrayList<UserPaymentMethod> paymentMethodsList) {
        if (paymentMethodsList.size() > 0 &&  KvpUtils
                .isVrrKvp()) {
            String optionText = getString(R.string.msg_info_change_payment_data);
            HtdDialog.InfoWithMessageId.show(getContext(), getString(R.string.menu_Hilfe), optionText, "payments_hint");
        }

        paymentList.setAdapter(new UserPaymentMethodsAdapter(getContext(), paymentMethodsList));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("payment")) {
            screenType = TYPE_EDIT_PAYMENT;
            paymentMethod = (UserPaymentMethod) getArguments().getSerializable("payment");
        } else {
            screenType = TYPE_LIST_PAYMENTS;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In edit mode, paymentMethod must be non-null here, because its type is read without a
        // check.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_payment_methods, container, false);
        Button bAction = rootView.findViewById(R.id.button_action);
        Button bRefill = rootView.findViewById(R.id.button_refill);
        paymentList = rootView.findViewById(R.id.payment_list);

        if (screenType.equals(TYPE_LIST_PAYMENTS)) {
            bAction.setText(R.string.lbl_add_payment_method);
            paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    UserPaymentMethod selectedPayment = (UserPaymentMethod) adapterView.getItemAtPosition(position);
                    // Methods of type "MHP" are not opened for editing; a delete alert is shown
                    // instead.
                    if (selectedPayment.getType().equals("MHP")) {
                        HtdDialog.Monheim.deletePaymentMethodAlert(getContext());
                    } else {
                        switch2Next(newInstance(selectedPayment));
                    }
                }
            });
            fetchPaymentMethods();
        } else {
            // A PREPAY method shows the refill button, and removal is blocked while its balance is
            // positive. Every other type keeps the remove action enabled.
            bAction.setEnabled(true);
            if (paymentMethod.getType().equals("PREPAY")) {
                bRefill.setVisibility(View.VISIBLE);
                if (paymentMethod.isBalancePositive()) {
                    bAction.setEnabled(false);
                }
            }
            bAction.setText(R.string.lbl_remove_payment_method);
            ArrayList<UserPaymentMethod> selectedPayment = new ArrayList<>();
            selectedPayment.add(paymentMethod);
            showPaymentMethods(selectedPayment);
        }

        bAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In list mode, adding is refused when the last fetched response reports that the
                // limit is reached for all methods. With no response yet, the add screen opens.
                if (screenType.equals(TYPE_LIST_PAYMENTS)) {
                    PaymentMethodsResponse response = ProcessDataHandler.getPaymentMethodsResponse();
                    if (response != null && response.isOutOfLimitForAll()) {
                        HtdDialog.Error.showOutLimitPaymentMethods(getActivity());
                    } else {
                        switch2Next(new AddPaymentFragment());
                    }
                } else {
                    HtdDialog.Info.showDeletePaymentMethodWarning(getContext(), new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            String pin = CredentialsUtils.getPinOrScode();
                            // Builds an XML body fragment. For example, id 42 with payment system
                            // PAYPAL and type PAYPALPEXPRESS gives
                            // "<paymentMethodId>42</paymentMethodId><mode>1</mode>"; any other
                            // PayPal type gets mode 2, and non-PayPal methods send only the id.
                            String body = "<paymentMethodId>" + paymentMethod.getId() + "</paymentMethodId>";
                            if (paymentMethod.getPaymentSystem().equals("PAYPAL")) {
                                String mode = paymentMethod.getType().equals("PAYPALPEXPRESS") ? "1" : "2";
                                body += "<mode>" + mode + "</mode>";
                            }
                            DownloadProcessData pData = new DownloadProcessData.Builder()
                                    .listener(PaymentMethodsFragment.this)
                                    .processName("web.DeletePaymentMethodUnifiedProcess")
                                    .body(body)
                                    .pin(pin)
                                    .build();

                            DownloadProcess.getDataFromServer(pData);
                        }
                    });
                }
            }
        });

        bRefill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refill is requested as adding a PREPAY method; on success, onDataAvailable
                // opens the returned redirect URL in a web view.
                String pin = CredentialsUtils.getPinOrScode();
                DownloadProcessData pData = new DownloadProcessData.Builder()
                        .listener(PaymentMethodsFragment.this)
                        .processName("web.AddPaymentMethodUnifiedProcess")
                        .body("<logpayPaymentMethod>PREPAY</logpayPaymentMethod>")
                        .pin(pin)
                        .build();

                DownloadProcess.getDataFromServer(pData);
            }
        });

        return rootView;
    }

    @Override
    public String getTAG() {
        return "PaymentMethodsFragment";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    /**
     * An empty or null error message counts as success. On failure, fetch errors only show a short
     * toast so the screen stays usable, while every other process shows an error dialog naming the
     * process.
     */
    @Override
    public void onDataAvailable(String processName) {
        String errorMsg = ProcessDataHandler.getErrorMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            if (processName.equals("web.FetchPaymentMethodsUnifiedProcess")) {
                // Coupon-type methods are filtered out of the list that is shown.
                showPaymentMethods(ProcessDataHandler.getPaymentMethodsResponse().getPaymentMethodsExceptCoupon());
            } else if (processName.equals("web.DeletePaymentMethodUnifiedProcess")) {
                // After a confirmed deletion, the user acknowledges the dialog and is sent back
                // one step, leaving the edit screen of the removed method.
                HtdDialog.Info.showPaymentMethodWasDeleted(getContext(), new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        BackButtonHandler handler = getBackButtonHandler();
                        if (handler != null) {
                            handler.onBackPressed();
                        }
                    }
                });
            } else if (processName.equals("logpay.SelectFavoritePaymentMethodProcess")) {
                // A completed favorite selection reloads the list so the change is shown.
                fetchPaymentMethods();
            } else if (processName.equals("web.AddPaymentMethodUnifiedProcess")) {
                switch2Next(PaymentWebViewFragment.newInstance(ProcessDataHandler.getRedirectUrl()), true);
            }
        } else {
            if (processName.equals("web.FetchPaymentMethodsUnifiedProcess")) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                ErrorData eData = new ErrorData.Builder().context(getActivity()).processName(processName).msg(errorMsg).build();
                HtdDialog.Error.show(eData);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set on every resume rather than once, so it is restored when returning
        // from the add, edit or web view screens.
        updateHeader(getString(R.string.item_payment_methods));
    }
}
