/*
 * Lets the user pick a payment method from a list and drives the server calls that register it.
 * The list labels come from `addPaymentOptions`, and a click maps the label to a method code. A
 * non-PayPal click first looks up the LogPay registration state, then sends a user-completeness
 * check. `onDataAvailable` receives each server reply and chooses the next step: another request,
 * a profile-completion screen or the payment web view. A customer id saved in shared preferences
 * under `ID_TO_SEND` marks a pending cancellation, which is sent on the next `onCreateView`.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.PaymentWebViewFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.PaymentMethodsResponse;
import de.norlalin.htd.android.payment.logpay.CallbackResult;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.paypal.PayPalVaultConfirmFragment;

import java.util.ArrayList;

/**
 * Acts as the download listener for every request it starts, so all replies meet in
 * `onDataAvailable` and are told apart only by process name.
 */
public class AddPaymentFragment extends FragmentBase implements DownloadThreadListener {

    /**
     * Set by the list click to one of `POSTDD`, `POSTCC`, `PREPAY` or `PAYPAL`, then read later to
     * build the request body and to open the web view.
     */
    public String paymentMethod;
    /**
     * Captured once in `onCreateView` and used for the add or checkout request, while the
     * completeness check reads the pin afresh.
     */
    public String pin;
    /**
     * Written by the registration callback before the completeness check is sent, so it is ready
     * when that reply arrives.
     */
    public boolean userRegistered = false;

    public AddPaymentFragment() {
        //empty
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    /**
     * Bricht den zuvor gespeicherten LogPay-Kunden mit der angegebenen Id ab.
     */
    public final void cancelCustomer(String id) {
        // Fire-and-forget request; any reply is handled in `onDataAvailable`.
        DownloadProcessData dpd = DownloadProcessDataPreset.getLogpayCancelCustomer(this, id).build();
        DownloadProcess.getDataFromServer(dpd);
    }

    /**
     * Appends labels to the caller's list in display order: direct debit, card, prepaid, then
     * PayPal.
     */
    public final void addPaymentOptions(ArrayList<String> options) {
        PaymentMethodsResponse pmResponse = ProcessDataHandler.getPaymentMethodsResponse();
        if (pmResponse != null) {
            // Each type is offered unless the payment-methods response reports it out of limit.
            if (!pmResponse.isOutOfLimitForType("POSTDD")) {
                options.add(getString(R.string.lbl_bez_lev));
            }
            if (!pmResponse.isOutOfLimitForType("POSTCC")) {
                options.add(getString(R.string.lbl_bez_kk));
            }
            if (!pmResponse.isOutOfLimitForType("PREPAY")) {
                options.add(getString(R.string.lbl_bez_prepaid));
            }
            // PayPal needs the feature flag, plus either PayPal type still within limit.
            if (ProcessDataHandler.getFeatureConfig().isPayPalEnabled() &&
                (!pmResponse.isOutOfLimitForType("PAYPALPEXPRESS") ||
                !pmResponse.isOutOfLimitForType("PAYPAL"))) {
                options.add(getString(R.string.lbl_paypal));
            }
        } else {
            // fallback
            options.add(getString(R.string.lbl_bez_lev));
            options.add(getString(R.string.lbl_bez_kk));
            options.add(getString(R.string.lbl_bez_prepaid));
            // Without a response, all three LogPay labels are offered unconditionally, and PayPal
            // still depends on the feature flag.
            if (ProcessDataHandler.getFeatureConfig().isPayPalEnabled()) {
                options.add(getString(R.string.lbl_paypal));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View result = inflater.inflate(R.layout.frag_choose_payment, container, false);
        ListView lvPaymentOptions = result.findViewById(R.id.payment_list);
        pin = CredentialsUtils.getPinOrScode();

        ArrayList<String> options = new ArrayList<>();
        addPaymentOptions(options);
        // The adapter keeps the same list instance, so items added to it later would show up after
        // the next data change.
        lvPaymentOptions.setAdapter(new PaymentOptionAdapter(options));
        lvPaymentOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching is done on the displayed text, so each label must be distinct and match
                // exactly the strings used in `addPaymentOptions`.
                String value = (String) parent.getItemAtPosition(position);
                if (value.equals(AddPaymentFragment.this.getString(R.string.lbl_bez_lev))) {
                    paymentMethod = "POSTDD";
                } else if (value.equals(AddPaymentFragment.this.getString(R.string.lbl_bez_prepaid))) {
                    paymentMethod = "PREPAY";
                } else if (value.equals(AddPaymentFragment.this.getString(R.string.lbl_paypal))) {
                    paymentMethod = "PAYPAL";
                    // PayPal leaves here at once, without the registration lookup or the
                    // completeness check.
                    switch2Next(new PayPalVaultConfirmFragment());
                    return;
                } else {
                    // Any label not matched above, which in practice means the card label, becomes
                    // `POSTCC`.
                    paymentMethod = "POSTCC";
                }

                // The completeness request is sent only inside this callback, so `userRegistered`
                // is always set before its reply is handled.
                FeatureManager.getInstance().isUserRegisteredInLogPay(AddPaymentFragment.this.getContext(), new CallbackResult<ProcessDataHandler.LogPayUserRegStatus>() {
                    @Override
                    public void onResult(ProcessDataHandler.LogPayUserRegStatus result) {
                        userRegistered = result == ProcessDataHandler.LogPayUserRegStatus.REGISTERED;

                        DownloadProcessData dpd = new DownloadProcessData.Builder()
                            .listener(AddPaymentFragment.this)
                            .processName("web.CheckUserCompletedProcess")
                            .pin(CredentialsUtils.getPinOrScode())
                            .build();
                        DownloadProcess.getDataFromServer(dpd);
                    }
                });

            }
        });

        SharedPreferences pref = EjcGlobal.getSharedPreferences();
        // A stored, non-empty id is left over from an earlier checkout and is cancelled each time
        // the view is created, until a reply removes it.
        if (pref.contains("ID_TO_SEND")) {
            String id = pref.getString("ID_TO_SEND", "");
            if (TextUtil.isFull(id)) {
                cancelCustomer(id);
            }
        }

        return result;
    }

    @Override
    public void onDataAvailable(String p_process) {

        // A pending error message takes priority over every process-specific handling below.
        final String err = ProcessDataHandler.getErrorMsg();
        if (!TextUtils.isEmpty(err)) {
            // A failed cancellation also drops the stored id, so it is not retried on the next
            // visit.
            if (p_process.equals("logpay.CancelCustomerProcess")) {
                SharedPreferences pref = EjcGlobal.getSharedPreferences();
                pref.edit().remove("ID_TO_SEND").apply();
            }
            ErrorData errd =
                    new ErrorData.Builder().context(getActivity()).processName(p_process).msg(err).build();

            HtdDialog.Error.show(errd);
        } else {
            if (p_process.equals("web.CheckUserCompletedProcess")) {
                // Only when both user data and address are complete does the flow go on to the
                // payment request.
                if (ProcessDataHandler.getUserCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.OK && ProcessDataHandler.getAddresCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.OK) {
                    // For example, `POSTDD` gives
                    // `<logpayPaymentMethod>POSTDD</logpayPaymentMethod>`, and an unregistered
                    // user gets a `<deviceId>` element appended.
                    String body = "<logpayPaymentMethod>" + paymentMethod + "</logpayPaymentMethod>";
                    String nextProcess = "web.AddPaymentMethodUnifiedProcess";
                    // An unregistered user goes through the LogPay checkout process instead of the
                    // unified add process.
                    if (!userRegistered) {
                        body += "<deviceId>" + ApplicationEnvironment.getInstance(getContext()).getDeviceId() + "</deviceId>";
                        nextProcess = "logpay.CheckoutCustomerMethodProcess";
                    }
                    DownloadProcessData dpd = new DownloadProcessData.Builder()
                        .listener(this)
                        .processName(nextProcess)
                        .body(body)
                        .pin(pin)
                        .build();
                    DownloadProcess.getDataFromServer(dpd);
                } else if (ProcessDataHandler.getAddresCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.NOT_COMPLETED && ProcessDataHandler.getUserCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.OK) {
                    Fragment changeUserDataFragment = ChangeUserDataFragment.newInstance(2);
                    switch2Next(changeUserDataFragment);
                } else if (ProcessDataHandler.getUserCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.NOT_COMPLETED && ProcessDataHandler.getAddresCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.OK) {
                    Fragment changeUserDataFragment = ChangeUserDataFragment.newInstance(1);
                    switch2Next(changeUserDataFragment);
                } else if (ProcessDataHandler.getUserCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.NOT_COMPLETED && ProcessDataHandler.getAddresCompletedStatus() == ProcessDataHandler.UserCompletedDataStatus.NOT_COMPLETED) {
                    Fragment changeUserDataFragment = ChangeUserDataFragment.newInstance(3);
                    switch2Next(changeUserDataFragment);
                }
            } else if (p_process.equals("web.AddPaymentMethodUnifiedProcess") || p_process.equals("logpay.CheckoutCustomerMethodProcess")) {
                // After a checkout, the returned customer id is saved, so an abandoned checkout
                // can be cancelled the next time this screen is created.
                if (p_process.equals("logpay.CheckoutCustomerMethodProcess")) {
                    String shopId = ProcessDataHandler.getKundeId();
                    SharedPreferences pref = EjcGlobal.getSharedPreferences();
                    pref.edit().putString("ID_TO_SEND", shopId).apply();
                }
                // Both payment processes end in the web view, with the redirect URL and the chosen
                // method code.
                switch2Next(PaymentWebViewFragment.newInstance(ProcessDataHandler.getRedirectUrl(), paymentMethod));
            } else if (p_process.equals("logpay.CancelCustomerProcess")) {
                // A successful cancellation clears the pending id.
                SharedPreferences pref = EjcGlobal.getSharedPreferences();
                pref.edit().remove("ID_TO_SEND").apply();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set on every resume, not only at first creation, so returning from a
        // pushed fragment restores the title.
        updateHeader(getString(R.string.item_payment_methods));
    }

    @Override
    public String getTAG() {
        return "AddPaymentFragment";
    }

    public class PaymentOptionAdapter extends BaseAdapter {

        public ArrayList<String> options;

        public PaymentOptionAdapter(ArrayList<String> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public String getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and rows are identified by position and label instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and does not reuse `convertView`.
            View result = LayoutInflater.from(getContext()).inflate(R.layout.item_payment_option, null);
            AppCompatImageView ivPoweredBy = result.findViewById(R.id.image_powered);
            TextView txtTitle = result.findViewById(R.id.txt_title);

            String item = getItem(position);
            txtTitle.setText(item);
            // Only the PayPal label shows the PayPal logo, and every other option shows the LogPay
            // logo.
            ivPoweredBy.setImageResource(item.equals(AddPaymentFragment.this.getString(R.string.lbl_paypal))?R.drawable.ic_paypal_logo:R.drawable.ic_logpay_logo);

            return result;
        }
    }

}
