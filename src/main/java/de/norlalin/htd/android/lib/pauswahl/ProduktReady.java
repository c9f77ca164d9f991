/*
 * Shows a priced ticket, lets the user pick a stored or direct payment method, and carries out the
 * purchase through several payment systems. onViewCreated builds the config and views, then
 * onActivityCreated starts the price request and the payment-method requests. Each server reply
 * returns through onDataAvailable, which dispatches on the process name to the price,
 * payment-method, merchant-id, purchase and 3DS handlers. The current ticket lives in ObjServer
 * and is read and rewritten here, while priceInfo, selectedPaymentMethod and couponMethod are the
 * fragment state that the purchase paths read. A purchase starts at startPurchase or
 * onDirectPaymentClick, obtains a PIN, and branches by payment system into PurchaseManager, a
 * Braintree PayPal flow or Google Pay, whose result comes back through onActivityResult.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import de.norlalin.htd.android.payment.gpay.GpayConstants;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.TicketParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.analytics.util.ParamsPrepareUtil;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.callback.PinCallback;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.dialog.view.fingerprint.FingerprintUiHelper;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.navigation.bundle.registration.RegisterArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelectionRequest;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSetRequest;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.pauswahl.obj.TicketErwerb;
import de.norlalin.htd.android.lib.pauswahl.produktready.ProduktReadyConfig;
import de.norlalin.htd.android.lib.pauswahl.produktready.ProduktReadyState;
import de.norlalin.htd.android.lib.pauswahl.produktready.StartDirectPayment;
import de.norlalin.htd.android.lib.payment.PurchaseManager;
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentController;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView;
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentViewClickListner;
import de.norlalin.htd.android.lib.ui.view.produktreadyview.DirectPaymentsAdapter;
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyClickListener;
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyView;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.PaymentMethodsResponse;
import de.norlalin.htd.android.payment.UserPaymentMethod;
import de.norlalin.htd.android.payment.gpay.GpayPaymentUtils;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.Result3DS;
import de.norlalin.htd.android.payment.logpay.ResultCallback;
import de.norlalin.htd.android.payment.logpay.SecureResultListener;
import de.norlalin.htd.android.payment.logpay.model.DirectPaymentMethod;
import de.norlalin.htd.android.payment.logpay.ui.AddPaymentFragment;
import de.norlalin.htd.android.payment.logpay.ui.RegisterUserFragment;
import de.norlalin.htd.android.payment.logpay.ui.S3DSWebViewFragment;
import de.norlalin.htd.android.payment.paypal.PayPalData;
import de.norlalin.htd.android.payment.paypal.PayPalManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Shows the priced ticket and handles payment method selection and purchase.
 */

public class ProduktReady extends FragmentBase implements DownloadThreadListener,
        AdapterView.OnItemClickListener, OnPaymentSelectedListener, PaymentViewClickListner, ProduktReadyClickListener, DirectPaymentsAdapter.DirectPaymentClickListener {

    /**
     * Main ticket panel; it forwards its button taps to onProduktReadyClick with numeric button
     * ids, and it is assigned in onViewCreated.
     */
    public ProduktReadyView productView;
    /**
     * List of choices for a pending ticket parameter; it is shown in place of productView when a
     * price reply asks the user to choose.
     */
    public ListView selectListView;
    /**
     * Slide-up panel of stored payment methods; it starts GONE, and the code checks its visibility
     * to decide whether back presses and touches should close it.
     */
    public PaymentView paymentView;

    /**
     * Survives recreation through onSaveInstanceState and onCreate; the shown code stores the PIN
     * in it before each purchase attempt.
     */
    public ProduktReadyState state = new ProduktReadyState();

    /**
     * Rows for selectListView, one map per allowed filter position, with the keys "icon",
     * "filterpos" and "title"; onItemClick reads "filterpos" back by row index.
     */
    public ArrayList<HashMap<String, Object>> filterItems = new ArrayList<>();
    /**
     * Parameter choice from the last price reply, or null; onItemClick needs it to know which
     * parameter type the chosen row sets.
     */
    public ParamSelectionRequest selection;
    /**
     * Last price reply; most purchase paths read the price, currency and coupon difference from
     * it, and startPurchase and startPayPalCheckout refuse to continue while it is null.
     */
    public PreisAuskunft priceInfo;
    /**
     * Ticket description text returned by productView after a parameter set; it is passed to
     * StartDirectPayment as the item description.
     */
    public String ticketElementsText;

    /**
     * Built in onViewCreated with the login state, so every method that calls
     * config.isUserLoggedIn() must run after onViewCreated.
     */
    public ProduktReadyConfig config;
    /**
     * Method charged by purchaseTicket; it is set from the first fetched method, from the payment
     * panel, or from the coupon top-up dialog.
     */
    public UserPaymentMethod selectedPaymentMethod;

    /**
     * Set only when a coupon did not cover the price and a second method was chosen; when its
     * payment system is COUPON, the PayPal and Google Pay amounts are reduced by its balance.
     */
    public UserPaymentMethod couponMethod;


    /**
     * Created in onViewCreated around productView's listener; it shares progress handling with
     * this fragment through hideProgress and onProgress.
     */
    public BuyWithPaymentController buyController;

    /**
     * Keeps showBuyWarning from opening its dialog more than once for this fragment instance.
     */
    public boolean warningShown = false;


    /**
     * Builds the buy-button label as "<title_payment>: <method name> <description>"; for example,
     * a card method described as "Visa" gives "Payment: Card Visa" if the resource texts read that
     * way, and a null method gives an empty string.
     */
    public final String buildPaymentMethodLabel(UserPaymentMethod paymentMethod) {
        if (paymentMethod != null) {
            String methodName = getString(paymentMethod.getTypeDisplayName());

            // The PayPal Express type is labelled with the plain PayPal string instead of the
            // type's own display name.
            if (paymentMethod.getType().equals("DIRECT_PAYMENT_PAYPAL_EXPRESS")) {
                methodName = getString(R.string.lbl_paypal);
            }

            return String.format("%s: %s %s", getString(R.string.title_payment),
                    methodName,
                    paymentMethod.getDescription());
        } else {
            return "";
        }


    }

    /**
     * Replaces filterItems with one row per '1' character in the selection's filter string; for
     * example, filter "0110" yields two rows whose "filterpos" values are "1" and "2".
     */
    public final void buildFilterItems(ParamSelectionRequest selection) {
        filterItems = new ArrayList<>();
        // Each character index is a parameter position, so the row keeps the index and not its
        // place in the list, which matters because zero characters are skipped.
        for (int i = 0; i < selection.getFilter().length(); i++) {
            if (selection.getFilter().charAt(i) == '1') {
                HashMap<String, Object> item = new HashMap<>();
                item.put("icon", R.drawable.ic_eintrag);
                // Stored as a String because onItemClick parses it back with Integer.parseInt.
                item.put("filterpos", String.valueOf(i));
                item.put("title", EjcTarifServer.getInstance(getActivity()).getTicketProp(selection.getParamType(), i)
                        .getTitle());
                filterItems.add(item);
            }
        }
    }


    /**
     * Entry point of the buy button: it checks for a price, then the login, then obtains a PIN
     * before handing over to purchaseTicket.
     */
    public final void startPurchase() {
        // Without a price reply there is nothing to charge, so the user only gets a dialog.
        if (priceInfo == null) {
            HtdDialog.Error.showPriceNotAvailable(getContext());
            return;
        }

        // Anonymous users are sent to the login screen; only logged-in users reach the PIN and
        // payment steps.
        if (config.isUserLoggedIn()) {
            // A saved PIN skips the fingerprint or PIN dialog entirely and is also put into state
            // so it survives recreation.
            String pin = getSavedPin();
            if (TextUtil.isFull(pin)) {
                state.setPin(pin);
                purchaseTicket(pin);
                return;
            } else {
                // The PIN dialog is shown only when a payment method is already selected;
                // otherwise purchaseWithoutPin passes an empty PIN, and purchaseTicket then
                // reports the missing method.
                if (selectedPaymentMethod != null) {
                    FingerprintUiHelper.showFingerprintOrPinWithOptionalSavingDialog(getActivity(),
                            new PinCallback() {
                                @Override
                                public void onPinResult(final String pin) {
                                    purchaseTicket(pin);
                                }
                            });
                } else {
                    // With no selected method this reaches the else branch of purchaseTicket,
                    // which stores the empty PIN and shows the toast.
                    purchaseWithoutPin();
                }
            }

        } else {
            // Reached for anonymous users; navigateToLogin returns here after the login because it
            // passes this class as the start point.
            navigateToLogin();
        }
    }


    /**
     * Calls purchaseTicket with an empty PIN, for cases where no PIN was asked for.
     */
    public final void purchaseWithoutPin() {
        String pin = "";
        purchaseTicket(pin);
    }

    /**
     * Dispatches on the payment system of selectedPaymentMethod; every branch except the coupon
     * top-up dialog leads to a server purchase or to an external payment flow whose result comes
     * back through onDataAvailable or onActivityResult.
     */
    public final void purchaseTicket(final String pin) {
        if (selectedPaymentMethod != null) {
            // Blocks repeated taps while a purchase request is starting.
            productView.disableBuyBtnForFewSeconds();
            // The coupon flag is true only after the top-up dialog has moved a COUPON method into
            // couponMethod; purchaseTicket passes it on to PurchaseManager.
            boolean purchaseUsingCoupon = couponMethod != null && couponMethod.getPaymentSystem().equals("COUPON");
            final String paymentSystem = selectedPaymentMethod.getPaymentSystem();

            // LOGPAY and MONHEIM_PASS methods are bought directly; their reply may carry a 3DS
            // URL, which onDataAvailable handles.
            if (paymentSystem.equals("LOGPAY") || paymentSystem.equals("MONHEIM_PASS")) {
                PurchaseManager.INSTANCE.ticketPurchase(this,
                        ObjServer.getTicket(),
                        priceInfo,
                        selectedPaymentMethod,
                        pin,
                        purchaseUsingCoupon, null);
            } else if (paymentSystem.equals("PAYPAL")) {
                // A zero price skips PayPal authorisation and buys directly with no PayPal data.
                if (priceInfo.isZeroPrice()) {
                    PurchaseManager.INSTANCE.ticketPurchase(this,
                            ObjServer.getTicket(),
                            priceInfo,
                            selectedPaymentMethod,
                            pin,
                            purchaseUsingCoupon, null);

                    return;
                }

                // A method of type PAYPAL is charged after device data is collected, while other
                // PayPal-system types go through the interactive checkout in startPayPalCheckout.
                if (selectedPaymentMethod.getType().equals("PAYPAL")) {
                    try {
                        final boolean couponUsed = purchaseUsingCoupon;
                        // Device data is gathered asynchronously, and the purchase starts only in
                        // the callback, with PayPalData holding no nonce and just that device
                        // data.
                        PayPalManager.collectDeviceData(getActivity(), new PayPalManager.DataCollectListener() {
                            @Override
                            public void onDataCollected(String deviceData) {
                                PurchaseManager.INSTANCE.ticketPurchase(ProduktReady.this,
                                        ObjServer.getTicket(),
                                        priceInfo,
                                        selectedPaymentMethod,
                                        pin,
                                        couponUsed,
                                        new PayPalData(null, deviceData));
                            }
                        });
                    } catch (NoClassDefFoundError e) {
                        // NoClassDefFoundError here means the PayPal classes cannot be loaded at
                        // run time, so the user gets a dialog instead of a crash.
                        HtdDialog.Error.showPayPalIsMissing(getContext());
                    }
                } else {
                    // Interactive checkout; the nonce it returns is sent with the purchase in
                    // startPayPalCheckout.
                    startPayPalCheckout(pin);
                }
            } else if (paymentSystem.equals("COUPON")) {
                // A coupon that covers the full decimal price buys by coupon alone; otherwise the
                // user must add a second method.
                if (selectedPaymentMethod.isValueEnough(priceInfo.getDecimalPrice())) {
                    PurchaseManager.INSTANCE.ticketPurchaseViaCoupon(this,
                            ObjServer.getTicket(),
                            priceInfo,
                            pin);
                } else {
                    // The top-up dialog does not buy anything; it only rearranges the methods, so
                    // the user must tap buy again.
                    HtdDialog.Coupons.showAdditionalPaymentDialog(this,
                            new OnPaymentSelectedListener() {
                                @Override
                                public void onPaymentMethodSelected(UserPaymentMethod paymentMethod) {
                                    // Order matters: the coupon must be copied into couponMethod
                                    // before selectedPaymentMethod is overwritten by the chosen
                                    // method.
                                    couponMethod = selectedPaymentMethod;
                                    selectedPaymentMethod = paymentMethod;
                                    // Button state 1 with two labels: the chosen method numbered 2
                                    // and the coupon numbered 1, as built by
                                    // buildPaymentButtonText.
                                    productView.setBuyButtonState(
                                            1, buildPaymentButtonText(selectedPaymentMethod, false),
                                            buildPaymentButtonText(couponMethod, true),
                                            -1
                                    );
                                }
                            }, this);
                }
            } else if (selectedPaymentMethod.getPaymentSystem().equals("MONHEIM_PASS")) {
                PurchaseManager.INSTANCE.ticketPurchaseViaMHP(this, selectedPaymentMethod, pin);
            } else if (selectedPaymentMethod.getPaymentSystem().equals("GOOGLE_PAY")) {
                // Google Pay needs the organisation's merchant id first; startGooglePay runs once
                // logpay.FetchMerchantIdProcess reaches onDataAvailable.
                FeatureManager.getInstance().getOrgMerchantId(this);
            }
        } else {
            // The PIN is kept in state even though nothing is bought, so it is still there after
            // recreation.
            state.setPin(pin);
            Toast.makeText(this.getContext(), "Please select payment method", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the direct payment methods to productView, removing the Google Pay entry when Play
     * services are missing or Google Pay reports it is not ready to pay.
     */
    public final void setupDirectPayments() {
        final ArrayList<DirectPaymentMethod> directPaymentMethods = ProcessDataHandler.getDirectPaymentMethods();
        final DirectPaymentMethod payMethod = new DirectPaymentMethod("DIRECT_PAYMENT_GOOGLE_PAY");

        // DirectPaymentMethod is compared through contains and remove, so a new object built with
        // only the type finds the Google Pay entry.
        if (directPaymentMethods.contains(payMethod)) {
            // Play services must report SUCCESS before the ready-to-pay check can run at all.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
                GpayPaymentUtils pay = new GpayPaymentUtils();
                pay.isReadyToPay(getActivity(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // The readiness result is asynchronous, so the list is handed to
                        // productView only inside the callback, after the removal decision.
                        if (!result) {
                            directPaymentMethods.remove(payMethod);
                        }
                        productView.setDirectPaymentMethodsList(directPaymentMethods, ProduktReady.this);
                    }
                });
                // Returns early so the list is not also set synchronously before the readiness
                // answer arrives.
                return;
            } else {
                // Without Play services, Google Pay cannot be offered, so it is dropped at once.
                directPaymentMethods.remove(payMethod);
                productView.setDirectPaymentMethodsList(directPaymentMethods, this);
            }
        } else {
            // The list has no Google Pay entry here, so it is passed on unchanged.
            productView.setDirectPaymentMethodsList(ProcessDataHandler.getDirectPaymentMethods(), this);
        }
    }

    /**
     * Loads the user's stored payment methods; the reply for both process names is handled in
     * onDataAvailable by handlePaymentMethodsResult.
     */
    public final void fetchPaymentMethods() {
        final ObjTicket ticket = ObjServer.getTicket();

        // WSW_ABO tickets use a dedicated abo process; all other types use the preset request.
        if (ticket.getTicketType() != ObjTicket.Type.WSW_ABO) {
            DownloadProcess.getDataFromServer(DownloadProcessDataPreset.fetchPaymentMethods(this).build());
        } else {
            fetchAboPaymentMethods();
        }
    }

    /**
     * Sends the current organisation id as selectedOrgId, authorised with the PIN or code from
     * CredentialsUtils.
     */
    public final void fetchAboPaymentMethods() {
        String body = "<selectedOrgId>" + CurrentData.getKvpId() + "</selectedOrgId>";

        DownloadProcessData processData = new DownloadProcessData.Builder()
                .listener(this)
                .processName("abo.FetchAboPaymentMethodsProcess")
                .body(body)
                .pin(CredentialsUtils.getPinOrScode())
                .build();

        DownloadProcess.getDataFromServer(processData);
    }

    /**
     * Requests direct payment methods for every ticket type except WSW_ABO; logged-in users get a
     * user-specific list and anonymous users get the organisation's list, both ending in
     * setupDirectPayments.
     */
    public void fetchDirectPaymentMethods() {
        final ObjTicket ticket = ObjServer.getTicket();

        if (ticket.getTicketType() != ObjTicket.Type.WSW_ABO) {
            // Only logged-in users send a PIN; the anonymous request carries null and is flagged
            // with isAnonymous below.
            String pin = config.isUserLoggedIn() ? CredentialsUtils.getPinOrScode() : null;
            String body = "<orgId>" + CurrentData.getKvpId() + "</orgId>";

            String processName = config.isUserLoggedIn() ? "web.FetchUserDirectPaymentProcess" : "web.FetchOrgDirectPaymentProcess";

            DownloadProcessData.Builder builder = new DownloadProcessData.Builder()
                    .listener(this)
                    .processName(processName)
                    .body(body)
                    .pin(pin)
                    .hideProgress();

            // The anonymous flag must match the org process chosen above for users who are not
            // logged in.
            if (!config.isUserLoggedIn()) {
                builder.isAnonymous();
            }

            DownloadProcess.getDataFromServer(builder.build());
        }
    }

    /**
     * Fills the list with the allowed positions of the pending parameter and makes this fragment
     * the click handler, then shows the selection title and its hint dialog.
     */
    public final void showSelectionList(ListView listView, ParamSelectionRequest selection) {
        buildFilterItems(selection);
        // The "title" and "icon" keys are mapped in order to the row's text view and image view.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), filterItems, R.layout.menu_row, new String[]{"title", "icon"}, new int[]{R.id.txt_title, R.id.img_user});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        updateHeader(selection.getTitle());
        HtdDialog.Info.show(this.getActivity(), selection.getHint());
    }

    /**
     * Returns "<Gueltig ab> " followed by either the date text chosen by config for the parsed
     * date or, when strVfd is empty, the "Sofort" text.
     */
    public final String buildValidFromText(final String strVfd) {
        String ValidFrom = getText(R.string.msg_GueltigAb) + " ";
        // An empty string from the price reply means no valid-from date was set.
        if (strVfd.length() != 0) {
            Calendar vfd = DateUtil.parseXMLDateFormats(strVfd);
            ValidFrom += config.vfdTextByType(vfd);
        } else {
            ValidFrom += getText(R.string.msg_Sofort);
        }
        return ValidFrom;
    }

    /**
     * Builds the remaining-trips text from the first entitlement entry of the price reply; it is
     * empty unless the user is logged in and both values are present.
     */
    public final String getMultitrackTicketLeftText() {
        // Requires priceInfo with at least one entitlement entry, since the iterator's first
        // element is taken without a check.
        HashMap<String, String> berechtigungValues = priceInfo.getBerechtigungValues().iterator().next();

        String valueLeft = berechtigungValues.get("21");
        String validFor = berechtigungValues.get("22");

        // Both values are passed as format arguments to lbl_multitrack_ticket_left, in the order
        // read above.
        return config.isUserLoggedIn() && !TextUtil.isEmpty(valueLeft) && !TextUtil.isEmpty(validFor)
                ? getString(R.string.lbl_multitrack_ticket_left, valueLeft, validFor) : "";
    }

    /**
     * Builds analytics parameters from the ticket's outgoing params, adding price, favourite flag
     * and validity dates where they are known.
     */
    public final TicketParams buildTicketParams(final Berechtigung berechtigung) {
        TicketParams.Builder ticketParams = (TicketParams.Builder) ObjServer.getTicket().toSend().params;
        // If the ticket has no params, tracking gets an empty parameter set rather than failing.
        if (ticketParams == null) {
            return new TicketParams.Builder().build();
        }

        if (priceInfo != null) {
            // The total price is preferred, and the single price is used only when the total is
            // empty.
            String correctPriceValue = priceInfo.getPreisTotal();
            if (TextUtils.isEmpty(correctPriceValue)) {
                correctPriceValue = priceInfo.getPreis();
            }

            ticketParams.value(ParamsPrepareUtil.getCorrectPriceValue(correctPriceValue));
        }

        // Reads the favourite flag from the view, so the view's favourite state must be current
        // when tracking runs.
        ticketParams.isFavorite(productView.isFavorite());

        // Validity dates come from the purchased entitlement and are added only when one is given.
        if (berechtigung != null) {
            ticketParams.startDate(berechtigung.getGueltigkeitsBeginn())
                    .endDate(berechtigung.getGueltigkeitsEnde());
        }

        return ticketParams.build();
    }

    /**
     * Hides the progress of both the fragment and the buy controller, so no spinner is left on the
     * buy button.
     */
    @Override
    public void hideProgress() {
        super.hideProgress();
        buyController.hideProgress();
    }

    /**
     * Opens the web login with a message, target "byname" and this class as the start point, so
     * the login can return to this screen.
     */
    public final void navigateToLogin() {
        WebLoginFragment loginFragment = WebLoginFragment.Companion.newInstance(
                new LoginArguments.Builder().messsage(getString(R.string.msg_login_with))
                        .navigateTo("byname")
                        .startPoint(ProduktReady.class)
                        .build()
        );

        switch2Next(loginFragment);
    }

    /**
     * Sets the favourite button to 1 for a NORMAL ticket already in the database and to -1 when
     * the ticket is not NORMAL or yields no favourite; a NORMAL ticket that is not stored leaves
     * the state unchanged.
     */
    public final void updateFavoritState(ObjTicket ticket) {
        if (ticket.getTicketType() == ObjTicket.Type.NORMAL) {
            Favorite favorit = ObjServer.getTicket().createFavorit();
            if (favorit != null) {
                DBHandler handler = DBHandler.getInstance(getActivity());

                // The state is only raised to 1 here; nothing in this method resets it to 0.
                if (handler.isFavoritStored(favorit)) {
                    productView.setFavoritState(1);
                }
            } else {
                productView.setFavoritState(-1);
            }
        } else {
            productView.setFavoritState(-1);
        }
    }

    /**
     * Turns a price reply into view updates: an error dialog, the not-available path, a parameter
     * list to choose from, or the final fare.
     */
    public final void handlePriceResponse(final ParamSelectionRequest selection,
                                          final PreisAuskunft priceInfo,
                                          String errMsg) {
        // An empty errMsg means onDataAvailable found no network error message.
        if (errMsg.length() == 0) {
            if (priceInfo.getAvailable()) {
                // A pending selection switches the screen from the ticket view to the choice list,
                // and onItemClick then requests the price again.
                if (selection != null) {
                    productView.setVisibility(View.GONE);
                    selectListView.setVisibility(View.VISIBLE);
                    showSelectionList(selectListView, selection);
                } else {
                    // When the server set parameters itself, they are applied to the ObjServer
                    // ticket, and the view's new element text is kept for direct payments.
                    if (priceInfo.getSetParamInfo() != null) {
                        ParamSetRequest setParamInfo = priceInfo.getSetParamInfo();
                        ObjTicket ticket = applyParamSet(setParamInfo);
                        ticketElementsText = productView.updateTicketElements(ticket);
                    }

                    updatePriceText(priceInfo);
                    // The fare is initialised with the valid-from text and the tariff info only
                    // when no choice is pending.
                    productView.initFare(buildValidFromText(priceInfo.getVfdText()), priceInfo.getTarifInfo());
                }
            } else {
                // The ticket exists but cannot be sold, so the fare area is switched to its error
                // state.
                HtdDialog.Error.showTicketIsNotAvailable(getActivity());
                productView.errorFare();
            }
        } else {
            // The error dialog is labelled with web.RegisterProzess, whichever price process
            // failed, and falls back to msg_FehlerVerarb when the message is empty.
            HtdDialog.Error.show(new ErrorData.Builder().context(getActivity())
                    .processName("web.RegisterProzess")
                    .msg(errMsg)
                    .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                    .build()
            );
            productView.errorFare();
        }
    }

    /**
     * Runs a direct payment by type: PayPal Express and Google Pay require a logged-in user, and
     * credit card goes through StartDirectPayment; any other type is ignored.
     */
    public final void handleDirectPayment(String pin, DirectPaymentMethod directPaymentMethod) {
        final String paymentMethodType = directPaymentMethod.getType();

        boolean userIsLoggedIn = config.isUserLoggedIn();

        if (paymentMethodType.equals("DIRECT_PAYMENT_PAYPAL_EXPRESS")) {
            // For logged-in users an empty PAYPAL method is selected, because the nonce callback
            // in startPayPalCheckout charges selectedPaymentMethod.
            if (userIsLoggedIn) {
                selectedPaymentMethod = new UserPaymentMethod(UserPaymentMethod.Companion.createEmptyPM("PAYPAL"));
                startPayPalCheckout(pin);
            } else {
                // Anonymous users are sent to goToLogin here, while the credit-card branch uses
                // navigateToLogin.
                goToLogin();
            }

        } else if (paymentMethodType.equals("DIRECT_PAYMENT_CREDIT_CARD")) {
            // The credit-card flow is started only for logged-in users; StartDirectPayment
            // receives the PIN and true.
            if (!userIsLoggedIn) {
                navigateToLogin();
            } else {
                new StartDirectPayment(pin, true).invoke(getActivity(),
                        priceInfo,
                        ticketElementsText,
                        "DIRECT_PAYMENT_CREDIT_CARD");
            }
        } else if (paymentMethodType.equals("DIRECT_PAYMENT_GOOGLE_PAY")) {
            // Google Pay follows the same merchant-id path as purchaseTicket, and startGooglePay
            // runs when that reply arrives.
            if(userIsLoggedIn){
                FeatureManager.getInstance().getOrgMerchantId(this);
            }else{
                goToLogin();
            }
        }
    }

    /**
     * Starts the Google Pay sheet for the price, reduced by the coupon balance when a coupon is
     * active; the result arrives in onActivityResult.
     */
    public final void startGooglePay(String merchantId) {
        boolean purchaseUsingCoupon = couponMethod != null && couponMethod.getPaymentSystem().equals("COUPON");
        // The normalized price is the default amount; the coupon case replaces it with the decimal
        // difference.
        String requestPriceValue = priceInfo.getNormalizedPrice();
        // Example: a price of 5.00 with a coupon balance of 2.00 requests 3.00 from Google Pay.
        if (purchaseUsingCoupon) {
            requestPriceValue = priceInfo.getDecimalPrice().subtract(couponMethod.getDecimalBalance()).toString();
        }

        GpayPaymentUtils pay = new GpayPaymentUtils();
        PaymentDataRequest request = PaymentDataRequest.fromJson(pay.getPaymentDataRequest(requestPriceValue, merchantId).toString());
        // REQUEST_CODE_TICKET must match the case in onActivityResult, or the Google Pay result is
        // never turned into a purchase.
        AutoResolveHelper.resolveTask(pay.createPaymentsClient(getActivity()).loadPaymentData(request), getActivity(), GpayConstants.REQUEST_CODE_TICKET);
    }

    /**
     * Runs the PayPal checkout: logged-in users get a Braintree checkout whose nonce is sent with
     * the purchase, while anonymous users get the PayPal Express direct payment.
     */
    public final void startPayPalCheckout(String pin) {
        if (priceInfo == null) {
            HtdDialog.Error.showPriceNotAvailable(getContext());
            return;
        }

        // Only logged-in users have a selectedPaymentMethod that the nonce callback can charge.
        if (config.isUserLoggedIn()) {
            boolean purchaseUsingCoupon = couponMethod != null && couponMethod.getPaymentSystem().equals("COUPON");

            try {
                String normalizedPrice = priceInfo.getNormalizedPrice();
                if (purchaseUsingCoupon) {
                    // As in startGooglePay, only the part the coupon does not cover is authorised
                    // through PayPal.
                    normalizedPrice = priceInfo.getDecimalPrice().subtract(couponMethod.getDecimalBalance()).toString();
                }

                // The amount string is passed to Braintree as it is, so it must already be in the
                // normalized decimal form.
                PayPalCheckoutRequest request = new PayPalCheckoutRequest(normalizedPrice);
                // The checkout asks for an authorisation with a commit button and uses the
                // currency of the price reply.
                request.setIntent("authorize");
                request.setUserAction("commit");
                request.setCurrencyCode(priceInfo.getWaehrung());

                final boolean couponUsed = purchaseUsingCoupon;

                // On success the purchase carries the nonce and no device data, the reverse of the
                // device-data path in purchaseTicket.
                PayPalManager.NonceCreatedListener listener = new PayPalManager.NonceCreatedListener() {
                    @Override
                    public void onNonceCreated(PayPalAccountNonce nonce) {
                        PurchaseManager.INSTANCE.ticketPurchase(ProduktReady.this,
                                ObjServer.getTicket(),
                                priceInfo,
                                selectedPaymentMethod,
                                pin,
                                couponUsed,
                                new PayPalData(nonce.getString(), null));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // An empty error message is replaced by the generic try-later text.
                        String message = TextUtil.isEmpty(errorMessage) ? getString(R.string.err_msg_please_try_later) : errorMessage;
                        HtdDialog.Error.show(getContext(), message);
                    }
                };

                // The fragment is passed along with the activity, and "CHECKOUT" names the flow
                // for PayPalManager.
                PayPalManager.executePayPalRequest(getActivity(), this, request, listener, "CHECKOUT");
            } catch (NoClassDefFoundError e) {
                // NoClassDefFoundError again means the PayPal classes are not available at run
                // time.
                HtdDialog.Error.showPayPalIsMissing(getContext());
            }
        } else  {
            // Anonymous checkout passes no PIN and false, with the PayPal Express type and the
            // ticket text.
            new StartDirectPayment(null, false).invoke(getActivity(),
                    priceInfo,
                    ticketElementsText,
                    "DIRECT_PAYMENT_PAYPAL_EXPRESS");
        }
    }


    /**
     * Reports the 3DS outcome as XML with status and payId; the reply comes back as
     * logpay.LogpayPspDataConfirmProcess and is handled like a purchase result.
     */
    public final void sendPspConfirmation(final String payId, Result3DS status) {
        final String body = "<pspData>" +
                "<status>" + status.toString() + "</status>" +
                "<payId>" + payId + "</payId>" +
                "</pspData>";
        final DownloadProcessData processData = new DownloadProcessData.Builder()
                .listener(this)
                .processName("logpay.LogpayPspDataConfirmProcess")
                .body(body)
                .pin(CredentialsUtils.getPinOrScode())
                .build();
        DownloadProcess.getDataFromServer(processData);
    }

    /**
     * Runs after onViewCreated, so config and the views already exist; it loads the price and then
     * the payment methods that fit the login state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ObjTicket ticket = ObjServer.getTicket();
        productView.updateTicketElements(ticket);

        // Must come after onViewCreated because saveDefaultAgb reads config.
        saveDefaultAgb();

        updateFavoritState(ticket);

        loadPriceInfo();

        new ProduktReadyConfig.Builder().build(config);

        updateBuyButton(selectedPaymentMethod);

        // The payment panel is set up for the current login state before any methods arrive.
        paymentView.initPaymentView(config.isUserLoggedIn(), this);

        // Logged-in users fetch stored methods first, and the reply then fetches direct methods;
        // anonymous users fetch direct methods straight away.
        if (config.isUserLoggedIn()) {
            fetchPaymentMethods();
        } else {
            fetchDirectPaymentMethods();
        }
        // Loads the payment feature settings for the context; this is independent of the purchase
        // requests above.
        FeatureManager.getInstance().getFeatureConfig(getContext());
        // Shows the buy warning once if the tariff data provides one.
        showBuyWarning();
    }


    /**
     * Only Google Pay results are handled; other request codes fall through the outer switch and
     * nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // REQUEST_CODE_TICKET is the request code passed to AutoResolveHelper in startGooglePay; the two must
            // stay equal.
            case GpayConstants.REQUEST_CODE_TICKET: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // PaymentData may be null even with RESULT_OK, and in that case no
                        // purchase is sent.
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        if (paymentData != null) {
                            // The coupon flag is recomputed here so it matches the reduced amount
                            // requested in startGooglePay.
                            boolean purchaseUsingCoupon = couponMethod != null && couponMethod.getPaymentSystem().equals("COUPON");
                            PurchaseManager.INSTANCE.ticketPurchaseViaGPay(this,
                                    paymentData,
                                    CredentialsUtils.getPinOrScode(),
                                    purchaseUsingCoupon
                            );

                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user cancelled without selecting a payment method.
                        break;
                    // An error with no status shows nothing; a status without a message uses
                    // err_gpay_something_wrong.
                    case AutoResolveHelper.RESULT_ERROR:
                        final Status status = AutoResolveHelper.getStatusFromIntent(data);
                        if (status != null) {
                            String msg = status.getStatusMessage();
                            if (TextUtil.isEmpty(msg)) {
                                msg = getString(R.string.err_gpay_something_wrong);
                            }

                            HtdDialog.Info.showWithPositiveOnly(getContext(),
                                    msg,
                                    null);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Back presses only close the payment panel; the handler is unsubscribed so the next back
     * press is no longer routed here.
     */
    @Override
    public void onBackPressed() {
        // If the panel is hidden, the back press is left unhandled by this method.
        if (paymentView.getVisibility() == View.VISIBLE) {
            paymentView.slideDown();
            BackButtonHandler handler = getBackButtonHandler();
            if (handler != null) {
                handler.unsubscribeForBackButton();
            }
        }
    }

    /**
     * Restores the PIN state from the saved bundle; on a first start the field's fresh default
     * state is kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            state = ProduktReadyState.createFromBundle(savedInstanceState);
        }
    }

    /**
     * Inflates screen_produkt_ready_new; the views in it are looked up in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.screen_produkt_ready_new, container, false);
    }


    /**
     * Central reply handler for every server process started here; it always shows the product
     * view and reads the shared error before dispatching on the process name.
     */
    @Override
    public void onDataAvailable(String processName) {
        Logger.i("ProduktReady", "onDataAvailable(" + processName + ")");

        // Made visible first for every process, and the price case may hide it again for a pending
        // selection.
        productView.setVisibility(View.VISIBLE);


        // The error is read from shared ProcessDataHandler state; a null error gives errMsg "",
        // which the handlers treat as success.
        de.norlalin.htd.android.lib.network.Error error = ProcessDataHandler.getError();
        String errMsg = "";
        if (error != null) {
            errMsg = error.getMessage();
        }

        switch (processName) {
            case "generic.PreisAuskunftProzess":
            case "generic.AboPreisAuskunftProzess": {
                // The choice list is hidden first, and handlePriceResponse shows it again only
                // when the reply holds a selection.
                selectListView.setVisibility(View.GONE);
                priceInfo = ProcessDataHandler.getPreisAuskunft();
                // The selection is stored in the field so onItemClick can use its parameter type
                // later.
                selection = priceInfo != null ? priceInfo.getSelection() : null;
                handlePriceResponse(selection, priceInfo, errMsg);

                if (priceInfo != null) {
                    // Copies the total price into the ObjServer ticket so other code reading the
                    // ticket sees the current price.
                    ObjServer.getTicket().setPreis(priceInfo.getPreisTotal());
                }

                break;
            }
            case "generic.TicketErwerbsProzess":
            case "paypal.PaypalTicketPurchaseProcess": {
                // The result is handled before tracking, and tracking runs only when the reply
                // holds at least one entitlement, using the first one.
                handlePurchaseResult(processName, error);

                final TicketErwerb ticketErwerb = ProcessDataHandler.getTicketErwerb();
                if (ticketErwerb != null && ticketErwerb.getBerechtigungen() != null && !ticketErwerb.getBerechtigungen().isEmpty()) {
                    trackPurchase(ticketErwerb.getBerechtigungen().iterator().next(), processName, errMsg);
                }

                break;
            }
            case "web.FetchPaymentMethodsUnifiedProcess":
            case "abo.FetchAboPaymentMethodsProcess": {
                // Stored methods are processed first, and direct methods are requested afterwards
                // for both processes.
                handlePaymentMethodsResult(error);
                // For WSW_ABO tickets fetchDirectPaymentMethods sends nothing.
                fetchDirectPaymentMethods();
                break;
            }
            case "logpay.FetchMerchantIdProcess": {
                // The merchant id from the reply starts the Google Pay sheet.
                startGooglePay(ProcessDataHandler.getMerchantId());
                break;
            }
            case "logpay.LogpayTicketPurchaseProcess":
            case "flexticket.PurchaseReducedFlexTicketProcess":
            case "generic.PurchaseProcess": {
                // A non-empty PSP URL means the payment needs 3DS in a web view before it can be
                // confirmed.
                final String urlToPsp = ProcessDataHandler.getUrlToPsp();
                if (TextUtil.isFull(urlToPsp)) {
                    // The web view's result is forwarded as a PSP confirmation and not treated as
                    // the final purchase result.
                    S3DSWebViewFragment wv = new S3DSWebViewFragment(urlToPsp, new SecureResultListener() {
                        @Override
                        public void onResult(final String paymentId, final Result3DS status) {
                            sendPspConfirmation(paymentId, status);
                        }
                    });
                    // The dialog is shown on the child fragment manager under the tag "3ds".
                    try {
                        wv.show(getChildFragmentManager(), "3ds");
                    } catch (Exception e) {
                        // If the dialog cannot be shown, the user gets a try-later message and the
                        // buy button is restored for a new attempt.
                        Logger.e("ProduktReady", "3DS dialog could not be shown: " + e.getMessage());
                        HtdDialog.Error.show(getContext(), getString(R.string.err_msg_please_try_later));
                        updateBuyButton(selectedPaymentMethod);
                    }
                    break;
                }
            }
            // Without a 3DS redirect the purchase result is handled directly
            case "logpay.LogpayPspDataConfirmProcess": {
                handlePurchaseResult(processName, error);

                final TicketErwerb ticketErwerb = ProcessDataHandler.getTicketErwerb();
                if (ticketErwerb != null && ticketErwerb.getBerechtigungen() != null && !ticketErwerb.getBerechtigungen().isEmpty()) {
                    trackPurchase(ticketErwerb.getBerechtigungen().iterator().next(), processName, errMsg);
                }

                break;
            }
            // Both direct-payment processes end in setupDirectPayments, which filters Google Pay
            // and fills the view.
            case "web.FetchUserDirectPaymentProcess":
            case "web.FetchOrgDirectPaymentProcess": {
                setupDirectPayments();
            }
        }
    }

    /**
     * Clearing both methods means a new view starts with no selection until
     * handlePaymentMethodsResult picks the first method again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        selectedPaymentMethod = null;
        couponMethod = null;
    }

    /**
     * Obtains a PIN the same way startPurchase does and then runs the direct payment; anonymous
     * users pass an empty PIN without a dialog.
     */
    @Override
    public void onDirectPaymentClick(final DirectPaymentMethod method) {
        PinCallback onPinCallback = new PinCallback() {
            @Override
            public void onPinResult(final String pin) {
                handleDirectPayment(pin, method);
            }
        };

        // A saved PIN is stored in state and used at once, and otherwise the fingerprint or PIN
        // dialog supplies it through the callback.
        if (config.isUserLoggedIn()) {
            String savedPin = getSavedPin();
            if (TextUtil.isFull(savedPin)) {
                state.setPin(savedPin);
                handleDirectPayment(savedPin, method);
            } else {
                FingerprintUiHelper.showFingerprintOrPinWithOptionalSavingDialog(getActivity(), onPinCallback);
            }
        } else {
            // handleDirectPayment sends anonymous users to login for PayPal Express, credit card
            // and Google Pay.
            handleDirectPayment("", method);
        }
    }

    /**
     * Sets the chosen position of the pending parameter on the ObjServer ticket and asks for the
     * price again, which either shows the fare or the next choice.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long arg3) {
        // The row index is mapped back to the filter position stored by buildFilterItems; for
        // filter "0110", row 0 gives position 1.
        String filterPosString = (String) filterItems.get(pos).get("filterpos");
        int filterPos = Integer.parseInt(filterPosString);

        ObjTicket ticket = ObjServer.getTicket();
        // The ticket is written back to ObjServer so the following price request sends the new
        // parameter.
        ticket.setParamDisregardingSafety(selection.getParamType(), filterPos);
        ObjServer.setTicket(ticket);

        // The reply is handled in onDataAvailable under the price process name.
        loadPriceInfo();
    }

    /**
     * Applies a method picked in the payment panel: it closes the panel, updates the price and
     * button, and buys at once for the two direct-payment types.
     */
    @Override
    public void onPaymentMethodSelected(UserPaymentMethod paymentMethod) {
        if (paymentView.getVisibility() == View.VISIBLE) {
            paymentView.slideDown();
        }

        BackButtonHandler buttonHandler = getBackButtonHandler();
        if (buttonHandler != null) {
            buttonHandler.unsubscribeForBackButton();
        }

        // The price text is refreshed after the selection changes, and the button label is rebuilt
        // from the new method.
        selectedPaymentMethod = paymentMethod;

        updatePriceText(priceInfo);
        updateBuyButton(selectedPaymentMethod);

        // These two types do not wait for the buy button: credit card enters startPurchase and
        // PayPal Express enters the checkout with the saved PIN.
        if (selectedPaymentMethod.getType().equals("DIRECT_PAYMENT_CREDIT_CARD")) {
            startPurchase();
        } else if (selectedPaymentMethod.getType().equals("DIRECT_PAYMENT_PAYPAL_EXPRESS")) {
            startPayPalCheckout(getSavedPin());
        }
    }

    /**
     * Position 0 opens the add-payment screen unless every method is over its limit; position 1
     * only releases the back button.
     */
    @Override
    public void onPaymentViewClick(int position) {
        switch (position) {
            case 0: {
                final PaymentMethodsResponse paymentMethodsResponse = ProcessDataHandler.getPaymentMethodsResponse();
                // A null response counts as not out of limit, so the add screen opens.
                if (paymentMethodsResponse != null && paymentMethodsResponse.isOutOfLimitForAll()) {
                    HtdDialog.Error.showOutLimitPaymentMethods(getActivity());
                } else {
                    AddPaymentFragment paymentFragment = new AddPaymentFragment();
                    switch2Next(paymentFragment);
                }
                break;
            }
            case 1: {
                BackButtonHandler buttonHandler = getBackButtonHandler();
                if (buttonHandler != null) {
                    buttonHandler.unsubscribeForBackButton();
                }
                break;
            }
        }
    }

    /**
     * Handles the product view's button ids; ids not listed here, such as 5, do nothing.
     */
    @Override
    public void onProduktReadyClick(final int buttonId) {
        Logger.d("ProduktReady", "onProduktReadyClick()");

        switch (buttonId) {
            case 0: {
                startPurchase();
                break;
            }
            case 1: {
                // Favourites exist only for tickets that can create one; without one the tap does
                // nothing.
                Favorite favorit = ObjServer.getTicket().createFavorit();
                if (favorit != null) {
                    DBHandler handler = DBHandler.getInstance(getActivity());

                    // A successful store marks the button as favourite; when storeFavorit returns
                    // false, the stored entry is looked up by id, deleted, and the button set to
                    // 0.
                    if (handler.storeFavorit(favorit)) {
                        productView.setFavoritState(1);
                        Toast.makeText(getActivity(), getString(R.string.msg_TicketFavoritGespeichert), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The state is set before the delete, so the button changes even though
                        // the database call follows.
                        productView.setFavoritState(0);
                        int index = handler.getFavoritStoredId(favorit);
                        handler.deleteFavorit(index);
                        return;
                    }
                }
                break;
            }
            case 2: {
                showPaymentView();
                break;
            }
            // Opens the add-payment screen directly, without the limit check done in
            // onPaymentViewClick.
            case 4: {
                switch2Next(new AddPaymentFragment());
                break;
            }
            case 8: {
                HtdDialog.Info.showOverviewAvailablePaymentMethods(getContext());
                break;

            }
            // Both ids lead to the same web login.
            case 3:
            case 6: {
                navigateToLogin();
                break;
            }
            // Removes the coupon and reapplies the current method through onPaymentMethodSelected,
            // which also restarts a purchase if that method is a direct-payment type.
            case 10: {
                couponMethod = null;
                onPaymentMethodSelected(selectedPaymentMethod);
                break;
            }
            // Opens a date or date-time picker for the valid-from date, and a chosen date reloads
            // the price.
            case 9: {
                long vfdAsLong = ObjServer.getTicket().getValidFromDate();
                int type = ObjServer.getTicket().getVfdType();
                // A valid-from type of 0 is treated as type 3.
                if (type == 0) {
                    type = 3;
                }
                // Example: types 0 and 3 open picker 6, and type 1 opens picker 5.
                int dialogType = type == 3 ? 6 : 5;
                DateCallback callback = new DateCallback() {
                    @Override
                    public void onDateResult(Calendar date) {
                        ObjServer.setVfdDate(date);
                        loadPriceInfo();
                    }
                };

                HtdDialog.Date.createDateTimePickerDialog(getContext(), dialogType, vfdAsLong, callback);
                break;
            }
            // Opens registration with this class as the start point so it can return here.
            case 7:
                switch2Next(RegisterUserFragment.newInstance(new RegisterArguments.Builder()
                        .startPoint(ProduktReady.class)
                        .build()));
                break;
        }
    }

    /**
     * Progress is first hidden everywhere, and the buy controller may then take it over; the
     * default progress runs only when the controller returns false.
     */
    @Override
    public void onProgress(final String downloadProcessName) {
        hideProgress();

        // This uses the hideProgress override, which also clears the buy controller's progress.
        if (!buyController.onProgress(getContext(), downloadProcessName)) {
            super.onProgress(downloadProcessName);
        }
    }

    /**
     * Sets the header each time the screen resumes, replacing any selection title set by
     * showSelectionList.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateHeader(getString(R.string.title_SieMoechten));
    }

    /**
     * Writes the PIN state into the bundle that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        state.putToBundle(savedInstanceState);
    }

    /**
     * Releases the back button so a hidden fragment does not keep intercepting back presses.
     */
    @Override
    public void onStop() {
        super.onStop();
        BackButtonHandler buttonHandler = getBackButtonHandler();
        if (buttonHandler != null) {
            buttonHandler.unsubscribeForBackButton();
        }
    }

    /**
     * Builds config from the login state and wires up the views; this must run before
     * onActivityCreated, which relies on config and all three views.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // config must be set before the view setup calls below that read it.
        config = new ProduktReadyConfig.Builder()
                .isUserLoggedIn(isLoggedIn())
                .build();


        productView = (ProduktReadyView) findViewById(R.id.produkt_ready_view);
        productView.setVisibilityFavoritBtn(getActivity(), config);
        productView.setVisibilityVfdBtn(ObjServer.getTicket());
        productView.setClickListener(this);
        // A touch on the ticket view closes an open payment panel and releases the back button.
        productView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (paymentView.getVisibility() == View.VISIBLE && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    paymentView.slideDown();
                    BackButtonHandler handler = getBackButtonHandler();
                    if (handler != null) {
                        handler.unsubscribeForBackButton();
                    }
                }
                // Returning false lets the touch continue to the view's own handling.
                return false;
            }
        });
        // The buy controller is built from productView's listener, so productView must be assigned
        // first.
        buyController = new BuyWithPaymentController(productView.getBuyWithPaymentMethodListener());

        selectListView = (ListView) view.findViewById(R.id.select_listview);
        paymentView = (PaymentView) view.findViewById(R.id.payments_view);
        paymentView.setPaymentMethodsAdapters(this);
        // The panel starts hidden; showPaymentView slides it up for logged-in users.
        paymentView.setVisibility(View.GONE);

    }

    /**
     * Stores the tariff's default AGB type under the config key "agbs" when config says it is
     * needed.
     */
    public final void saveDefaultAgb() {
        if (config.isNecessaryToSetDefaultAgb(getActivity())) {
            int defaultAgb = EjcTarifServer.getInstance(getActivity()).getDefaultAgbTyp();
            DBHandler.getInstance(getActivity()).setConfigItem("agbs", String.valueOf(defaultAgb));
        }
    }

    /**
     * Opens the payment panel for logged-in users only and routes back presses here until the
     * panel is closed.
     */
    public final void showPaymentView() {
        if (config.isUserLoggedIn()) {
            paymentView.slideUp();
            BackButtonHandler buttonHandler = getBackButtonHandler();
            if (buttonHandler != null) {
                buttonHandler.subscribeForBackButton(this);
            }
        }
    }

    /**
     * Returns null, so this fragment provides no reset instance.
     */
    @Override
    public FragmentBase reset() {
        return null;
    }

    /**
     * The tag matches the one used in this fragment's log calls.
     */
    @Override
    public String getTAG() {
        return "ProduktReady";
    }

    /**
     * Shows the tariff's purchase warning at most once per fragment instance, with a message id
     * that lets the dialog be marked as not to be shown again.
     */
    public final void showBuyWarning() {
        // The flag is set only when there is a message, so an empty warning does not use up the
        // single showing.
        if (!warningShown) {
            Context context = getContext();
            String warningMessage = EjcTarifServer.getInstance(context).getWarnBuyFromInfo();
            if (TextUtil.isFull(warningMessage)) {
                warningShown = true;
                HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.title_Informations), warningMessage, "DO_NOT_SHOW_VRR_ADAPT_TICKET_VALIDITY");
            }
        }
    }

    /**
     * Requests the price for the current ObjServer ticket; the reply is handled by the price case
     * in onDataAvailable.
     */
    public final void loadPriceInfo() {
        ObjTicket ticket = ObjServer.getTicket();

        // WSW_ABO tickets use the abo price process, and every other type uses the generic one.
        final String processName = ticket.getTicketType() == ObjTicket.Type.WSW_ABO ? "generic.AboPreisAuskunftProzess" : "generic.PreisAuskunftProzess";
        // The ticket's own XML body is wrapped in an fbe element with a handyTicketPortal output
        // portal.
        final String body = "<fbe><ausgabePortal><handyTicketPortal /></ausgabePortal>" + (String) ticket.toSend().body + "</fbe>";

        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(this)
                .processName(processName)
                .body(body)
                .build());
    }

    /**
     * Treats a null error or an empty message as success and moves to the purchased-tickets
     * function; otherwise it shows the error and restores the buy button.
     */
    public final void handlePurchaseResult(String name, de.norlalin.htd.android.lib.network.Error error) {
        // A clip ticket also reports its purchase before navigation.
        if (error == null || !TextUtil.isFull(error.getMessage())) {
            // sendClipTicketPurchasedResult is called before the navigation below.
            if (ObjServer.getTicket().isClipTicket()) {
                sendClipTicketPurchasedResult();
            }

            NavigationHandler navigationHandler = getNavigationHandler();
            if (navigationHandler != null) {
                navigationHandler.selectFunction(R.id.btn_GekaufteTickets);
            }
        } else {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getActivity())
                    .processName(name)
                    .msg(error.getMessage())
                    .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                    .clickListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // Error code 10 closes the screen through the back handler once the
                            // dialog is confirmed.
                            if (getBackButtonHandler() != null && error.getErrorCode() == 10) {
                                getBackButtonHandler().onBackPressed();
                            }
                        }
                    })
                    .build());

            // The button is rebuilt from the current method so the user can try again.
            updateBuyButton(selectedPaymentMethod);
        }
    }

    /**
     * Fills the payment panel with the stored methods and preselects the first; an empty list puts
     * the buy button into state 2, and a network error shows a dialog.
     */
    public final void handlePaymentMethodsResult(de.norlalin.htd.android.lib.network.Error error) {
        PaymentMethodsResponse paymentMethodsResponse = ProcessDataHandler.getPaymentMethodsResponse();

        if (error == null && paymentMethodsResponse != null) {
            ArrayList<UserPaymentMethod> paymentMethods = paymentMethodsResponse.getPaymentMethods();

            paymentView.addPaymentMethods(paymentMethods);

            // State 2 is the same button state updateBuyButton uses for a logged-in user without a
            // method.
            if (paymentMethods.isEmpty()) {
                productView.setBuyButtonState(2);
            } else {
                // The first method in the response order becomes the default for purchaseTicket.
                selectedPaymentMethod = paymentMethods.get(0);
                productView.setBuyButtonState(1, buildPaymentMethodLabel(selectedPaymentMethod));
            }
        } else if (error != null) {
            // Both the null-response case without an error and the success case skip this dialog;
            // error code 10 closes the screen after confirmation.
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getActivity())
                    .processName("web.FetchPaymentMethodsUnifiedProcess")
                    .msg(error.getMessage())
                    .clickListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            BackButtonHandler handler = getBackButtonHandler();
                            if (handler != null && error.getErrorCode() == 10) {
                                handler.onBackPressed();
                            }
                        }
                    })
                    .build());
        }
    }

    /**
     * Picks the button state: 4 or 0 in the main colour for anonymous users, depending on the app
     * metadata flag; 1 with a label for a selected method; 2 when there is none.
     */
    public final void updateBuyButton(UserPaymentMethod paymentMethod) {
        // The login state is checked first, so a method left over from before has no effect for
        // anonymous users.
        if (!config.isUserLoggedIn()) {
            AppMetaData meta = AppMetaData.getInstance(getContext());
            productView.setBuyButtonState(
                    meta.alternativeRegistrationButtonUi() ? 4 : 0,
                    StyleServer.getMainColor(getContext())
            );
        } else if (paymentMethod != null) {
            productView.setBuyButtonState(1, buildPaymentMethodLabel(paymentMethod));
        } else {
            productView.setBuyButtonState(2);
        }
    }

    /**
     * Shows "<Preis> <total> <currency> <remaining trips>"; for example, a total of 2.80 in EUR
     * gives "Preis 2.80 EUR " plus the multitrack text, which may be empty.
     */
    public final void updatePriceText(final PreisAuskunft priceInfo) {
        if (priceInfo != null) {
            // getMultitrackTicketLeftText requires at least one entitlement entry in priceInfo.
            String priceText = getString(R.string.lbl_Preis) + " " + priceInfo.getPreisTotal() + " " + priceInfo.getWaehrung() + " " + getMultitrackTicketLeftText();

            productView.updatePreius(0, priceText);

            final ObjTicket ticket = ObjServer.getTicket();
            // For WSW_ABO tickets the header is replaced by the ticket name from the reply when
            // one is present.
            if (ticket.getTicketType().equals(ObjTicket.Type.WSW_ABO)) {
                final String ticketName = priceInfo.getTicketName();
                if (TextUtil.isFull(ticketName)) {
                    productView.setTicketHeader(ticketName);
                }
            }
        }
    }

    /**
     * Copies the server-set parameters onto the ObjServer ticket, where -1 leaves a parameter
     * unchanged, and writes the ticket back.
     */
    public final ObjTicket applyParamSet(ParamSetRequest paramSet) {
        ObjTicket ticket = ObjServer.getTicket();

        // Example: Area 2 with every other value -1 changes only the area parameter.
        if (paramSet.Area != -1) {
            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("area"), paramSet.Area);
        }
        if (paramSet.Time != -1) {
            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("time"), paramSet.Time);
        }
        if (paramSet.User != -1) {
            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("user"), paramSet.User);
        }
        if (paramSet.Qual != -1) {
            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("qual"), paramSet.Qual);
        }
        if (paramSet.Comf != -1) {
            ticket.setParamDisregardingSafety(ParamSelectionRequest.getParamType("comf"), paramSet.Comf);
        }
        ObjServer.setTicket(ticket);
        return ticket;
    }

    /**
     * Builds the numbered labels for the coupon split: the coupon is "1" and the other method "2",
     * as in "Payment 1: Coupon <description>"; a null method gives null.
     */
    public final String buildPaymentButtonText(UserPaymentMethod paymentMethod, boolean isCoupon) {
        if (paymentMethod != null) {
            // The format needs the title, the number, the type's display name and the description,
            // in this order.
            String format = "%s %d: %s %s";

            return String.format(format, getString(R.string.title_payment),
                    isCoupon ? 1 : 2,
                    getString(paymentMethod.getTypeDisplayName()),
                    paymentMethod.getDescription());
        } else {
            return null;
        }
    }

    /**
     * Sends an e-commerce purchase event with the process name, its error message as status (empty
     * on success) and the ticket parameters built from the entitlement.
     */
    public final void trackPurchase(final Berechtigung ticketData, String processName, String processStatus) {
        BaseTracker.trackEcommercePurchase(
                processName,
                processStatus,
                buildTicketParams(ticketData));
    }
}
