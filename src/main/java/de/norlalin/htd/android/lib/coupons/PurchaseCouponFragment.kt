/*
 * Lets the user buy a coupon with a stored payment method, for a fixed value passed in the
 * fragment arguments. When the activity is created it requests the user's payment methods and then
 * the direct payment methods. Every server reply comes back through onDataAvailable, which routes
 * it by process name. The buy action picks LogPay, PayPal or Google Pay from the selected method's
 * payment system. A purchase reply either opens a 3DS web view, whose result is confirmed with the
 * server and comes back the same way, or shows a success dialog that can share the code before
 * returning to the coupon list.
 */
package de.norlalin.htd.android.lib.coupons

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalCheckoutRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.activity.CopyToClipboardActivity
import de.norlalin.htd.android.lib.databinding.FragmentPurchaseCouponBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData
import de.norlalin.htd.android.lib.dialog.model.purchasecoupon.PurchaseCouponData
import de.norlalin.htd.android.lib.navigation.NavigationHandler
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.Error
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener
import de.norlalin.htd.android.lib.payment.PurchaseManager
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentViewClickListner
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyClickListener
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.CurrentData
import de.norlalin.htd.android.lib.util.DateUtil
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.payment.PaymentMethodsResponse
import de.norlalin.htd.android.payment.UserPaymentMethod
import de.norlalin.htd.android.payment.gpay.GpayPaymentUtils
import de.norlalin.htd.android.payment.logpay.FeatureManager
import de.norlalin.htd.android.payment.logpay.Result3DS
import de.norlalin.htd.android.payment.logpay.model.DirectPaymentMethod
import de.norlalin.htd.android.payment.logpay.ui.AddPaymentFragment
import de.norlalin.htd.android.payment.logpay.ui.S3DSWebViewFragment
import de.norlalin.htd.android.payment.paypal.PayPalManager

import java.util.Calendar

import com.google.android.gms.wallet.AutoResolveHelper
import de.norlalin.htd.android.payment.gpay.GpayConstants

/**
 * Listens to its own server downloads, the payment selector, the buy button view and payment
 * selection, so every callback lands here and is told apart by process name or action code.
 */
class PurchaseCouponFragment : FragmentBase(), OnPaymentSelectedListener, DownloadThreadListener, PaymentViewClickListner,
    ProduktReadyClickListener {
        /**
         * Binds to the view inflated in onCreateView, so it can only be used between view creation
         * and view destruction.
         */
        private val binding by viewBinding(FragmentPurchaseCouponBinding::bind)
    /**
     * Null until the payment method reply arrives or the user picks one. Every purchase path reads
     * it, and the PayPal callbacks read it when they fire, not when checkout began.
     */
    private var selectedPaymentMethod: UserPaymentMethod? = null
        /**
         * Returns null only when no arguments are set; a bundle without the key gives 0.0. Callers
         * pass its toString() as the amount, so 10.0 is sent as "10.0".
         */
        private fun getCouponValue(): Double? {
            return arguments?.getDouble("coupon_double_value")
        }
    /**
     * Also used as the back stack tag that returnToCoupons cleans up.
     */
    override fun getTAG() = "PurchaseCouponFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchase_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example: 12.5 formats as "12.50" in a dot-decimal locale and becomes "12,50". In a
        // comma-decimal locale there is no dot left to replace.
        binding.pcValue.text = String.format("%.2f", getCouponValue()).replace(".", ",")
        binding.paymentsView.setPaymentMethodsAdapters(this)
        // Stays hidden until onProduktReadyClick action 2 slides it up.
        binding.paymentsView.visibility = View.GONE
        binding.pcBuyWithPaymentMethod.setClickListener(this)
        binding.pcBuyWithPaymentMethod.setType(BuyWithPaymentMethodView.Type.COUPON)
        // The expiry date is computed from the current time whenever the view is created.
        binding.pcOrganisationSpecific.text = getString(
            R.string.text_coupon_conditions,
            TextUtil.getKvpNameById(),
            DateUtil.getCouponExpDate(Calendar.getInstance())
        )
    }

    override fun reset(): FragmentBase? {
        return null
    }

    /**
     * Starts sharing the code and its message, then leaves this screen straight away.
     */
    private fun shareCouponAndReturn(couponPurchaseResponse: CouponPurchaseResponse) {
        CopyToClipboardActivity.shareCoupon(activity, couponPurchaseResponse.getShareCouponMessage(requireContext()), couponPurchaseResponse.couponCode)
        returnToCoupons()
    }

    @SuppressLint("SwitchIntDef")
    override fun onProduktReadyClick(action: Int) {
        when (action) {
            0 -> {
                startCouponPurchase()
            }
            2 -> {
                showPaymentsView()
            }
            4 -> {
                switch2Next(AddPaymentFragment())
            }
        }
    }

    private fun showPaymentsView() {
        // Subscribing sends back presses to onBackPressed, so they close the selector. Each path
        // that hides the selector unsubscribes again.
        binding.paymentsView.slideUp()
        backButtonHandler?.subscribeForBackButton(this)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //Tastatur ausblenden
        val inputManager = requireActivity()
            .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(requireView().windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS)

        // No methods are known yet, so the button shows state 2 until handlePaymentMethodsResponse
        // selects one.
        updateBuyButton(selectedPaymentMethod)

        binding.paymentsView.initPaymentView(true, this)

        FeatureManager.getInstance().getFeatureConfig(context)

        //Zahlmethoden vom Server abfragen und einstellen.
        fetchPaymentMethods()
        hideKeyboard()
    }

    private fun startCouponPurchase() {
        // With no selection or an unknown payment system, nothing happens. For Google Pay only the
        // merchant id is requested here; startGooglePay runs when the FetchMerchantIdProcess reply
        // reaches onDataAvailable.
        if (selectedPaymentMethod?.paymentSystem == "LOGPAY") {
            PurchaseManager.couponPurchaseViaLogpay(this, selectedPaymentMethod!!, getCouponValue().toString())
        } else if (selectedPaymentMethod?.paymentSystem == "PAYPAL") {
            startPayPalCheckout()
        } else if (selectedPaymentMethod?.paymentSystem == "GOOGLE_PAY") {
            FeatureManager.getInstance().getOrgMerchantId(this)
        }
    }

    private fun fetchPaymentMethods() {
        // Requests the stored payment methods. onDataAvailable chains the
        // FetchPaymentMethodsUnifiedProcess reply into fetchDirectPaymentMethods, and only that
        // second reply fills the selector.
        val processData = DownloadProcessDataPreset.fetchPaymentMethods(this).build()
        DownloadProcess.getDataFromServer(processData)
    }

    override fun onPaymentViewClick(action: Int) {
        // Action 0 adds a payment method. Action 1 means the selector closed itself, so the back
        // button subscription is dropped.
        when (action) {
            0 -> startAddPaymentActivity()
            1 -> backButtonHandler?.unsubscribeForBackButton()
        }
    }

    /**
     * State 1 shows the buy button labelled with the method; state 2 is used when there is nothing
     * to pay with.
     */
    private fun updateBuyButton(selectedPaymentMethod: UserPaymentMethod?) {
        if (selectedPaymentMethod != null) {
            binding.pcBuyWithPaymentMethod.setBuyButtonState(
                1,
                formatPaymentMethodLabel(selectedPaymentMethod)
            )
        } else {
            binding.pcBuyWithPaymentMethod.setBuyButtonState(
                2
            )
        }
    }

    /**
     * Joins the payment title, the method's type name and its description as "<title>: <type>
     * <description>". Returns null only for a null method.
     */
    private fun formatPaymentMethodLabel(selectedPaymentMethod: UserPaymentMethod?): String? {
        return selectedPaymentMethod?.let {
            String.format(
                "%s: %s %s",
                getString(R.string.title_payment),
                getString(selectedPaymentMethod.typeDisplayName),
                selectedPaymentMethod.description
            )
        }
    }

    private fun startAddPaymentActivity() {
        // A dialog blocks adding only when a response is cached and reports every type out of
        // limit. With no cached response, the add screen opens.
        val response = ProcessDataHandler.getPaymentMethodsResponse()
        if (response != null && response.isOutOfLimitForAll()) {
            HtdDialog.Error.showOutLimitPaymentMethods(activity)
        } else {
            switch2Next(AddPaymentFragment())
        }
    }

    override fun onBackPressed() {
        if (binding.paymentsView.visibility == View.VISIBLE) {
            binding.paymentsView.slideDown()
            backButtonHandler?.unsubscribeForBackButton()
        }
    }

    override fun onDataAvailable(processName: String?) {
        // Hidden on every reply, errors included.
        binding.selectListview.visibility = View.GONE

        val error = ProcessDataHandler.getError()
        // A null error counts as no error, so the reply goes on to the routing by process name.
        val errorMsg = error?.message ?: ""

        if (TextUtil.isFull(errorMsg)) {
            // Any non-empty error message takes priority, so none of the process branches below
            // run for that reply.
            showError(processName, errorMsg)
        } else {
            // Replies with other process names are ignored.
            when (processName) {
                "web.FetchPaymentMethodsUnifiedProcess" -> fetchDirectPaymentMethods()
                "web.FetchUserDirectPaymentProcess" -> handlePaymentMethodsResponse(error)
                "logpay.FetchMerchantIdProcess" -> {
                    startGooglePay(ProcessDataHandler.getMerchantId())
                }
                "coupon.PurchaseCouponProcess",
                "generic.PurchaseProcess",
                "logpay.LogpayPspDataConfirmProcess" -> {
                    // A PSP URL means the purchase needs 3DS. The confirmation sent afterwards
                    // lands in this same branch again, so it can end in the success dialog.
                    val urlToPsp =
                        ProcessDataHandler.getUrlToPsp()
                    if (TextUtil.isFull(urlToPsp)) {
                        show3DSDialog(urlToPsp)
                    } else {
                        val couponPurchaseResponse =
                            ProcessDataHandler.getCouponPurchaseResponse()

                        // Both sharing and the positive button end in returnToCoupons.
                        val purchaseCouponData = PurchaseCouponData.Builder()
                            .couponShareCallback { shareCouponAndReturn(couponPurchaseResponse) }
                            .title(couponPurchaseResponse.message)
                            .message(couponPurchaseResponse.getFormattedMessage(requireContext()))
                            .dialogClickListener(object : DialogClickListener() {
                                override fun onPositiveClick() {
                                    returnToCoupons()
                                }
                            })
                            .build() as PurchaseCouponData

                        HtdDialog.Coupons.showSuccessfulCouponPurchase(
                            context,
                            purchaseCouponData
                        )
                    }
                }
            }
        }
    }

    /**
     * A null response shows an error only when an error object exists, and its positive button
     * goes back only for error code 10. Otherwise coupons are left out, a Google Pay entry may be
     * added, and the first entry becomes the selection.
     */
    private fun handlePaymentMethodsResponse(error: Error?) {
        val responseData: PaymentMethodsResponse? =
            ProcessDataHandler.getPaymentMethodsResponse()
        if (responseData == null) {
            if (error != null) {
                ErrorData.Builder()
                    .context(activity)
                    .processName("web.FetchPaymentMethodsUnifiedProcess")
                    .msg(error.message)
                    .clickListener(object : DialogClickListener() {
                        override fun onPositiveClick() {
                            val handler = backButtonHandler
                            if (handler != null && error.errorCode == 10) {
                                handler.onBackPressed()
                            }
                        }
                    })
                    .build()
                    .let {
                        HtdDialog.Error.show(it)
                    }
            }
        } else {
            val userPaymentMethods = responseData.getPaymentMethodsExceptCoupon()
            val directPaymentMethods = ProcessDataHandler.getDirectPaymentMethods()

            // Adds an empty Google Pay entry when the user has no GPAY method stored but the
            // direct payment list contains DIRECT_PAYMENT_GOOGLE_PAY, so Google Pay can still be
            // selected.
            if(responseData.countPaymentMethodsByType("GPAY") == 0 &&
                directPaymentMethods.contains(DirectPaymentMethod("DIRECT_PAYMENT_GOOGLE_PAY"))) {
                userPaymentMethods.add(UserPaymentMethod(UserPaymentMethod.createEmptyPM("GOOGLE_PAY")))
            }
            binding.paymentsView.addPaymentMethods(userPaymentMethods)

            if (userPaymentMethods.isEmpty()) {
                updateBuyButton(null)
            } else {
                // The first entry, which may be the appended Google Pay entry, is preselected, so
                // the list order decides what the buy button charges by default.
                selectedPaymentMethod = userPaymentMethods[0]
                updateBuyButton(selectedPaymentMethod)
            }
        }
    }

    /**
     * A null selection is accepted and puts the button into state 2.
     */
    override fun onPaymentMethodSelected(userPaymentMethod: UserPaymentMethod?) {
        binding.paymentsView.slideDown()
        backButtonHandler?.unsubscribeForBackButton()
        selectedPaymentMethod = userPaymentMethod
        updateBuyButton(userPaymentMethod)
    }

    fun fetchDirectPaymentMethods() {
        // Example: org id 42 gives the body "<orgId>42</orgId>". The request runs without a
        // progress indicator, and its reply arrives as web.FetchUserDirectPaymentProcess.
        val body =
            "<orgId>" + CurrentData.getKvpId() + "</orgId>"

        val processData = DownloadProcessData.Builder()
            .listener(this)
            .processName("web.FetchUserDirectPaymentProcess")
            .body(body)
            .pin(CredentialsUtils.getPinOrScode())
            .hideProgress()
            .build()

        DownloadProcess.getDataFromServer(processData)
    }

    override fun onStop() {
        super.onStop()

        // Drops the back subscription when the screen stops, so a stopped fragment no longer
        // receives back presses.
        backButtonHandler?.unsubscribeForBackButton()
    }


    private fun showError(processName: String?, errorMsg: String) {
        val errorData = ErrorData.Builder()
            .context(activity)
            .processName(processName)
            .msg(errorMsg)
            .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
            .build()
        HtdDialog.Error.show(errorData)
    }

    private fun show3DSDialog(urlToPsp: String?) {
        val s3DSWebViewFragment =
            S3DSWebViewFragment(urlToPsp) { payId, result -> onThreeDsResult(payId, result) }
        s3DSWebViewFragment.show(parentFragmentManager, "3ds")
    }

    private fun onDeviceDataCollected(deviceData: String?) {
        // The non-express PayPal path sends device data with a null nonce.
        PurchaseManager.couponPurchaseViaPayPal(this, selectedPaymentMethod!!,null, deviceData, getCouponValue().toString())
    }

    private fun onThreeDsResult(payId: String?, result: Result3DS) {
        confirmPspData(payId!!, result)
    }


    private fun returnToCoupons() {
        // Cleans the back stack using this fragment's tag, then selects the coupons function if a
        // navigation handler is present. Without a handler, only the cleanup happens.
        cleanupBackstack(getTAG())
        val navHandler: NavigationHandler? = navigationHandler
        if (navHandler != null) {
            navHandler.selectFunction(R.string.lbl_coupons)
        }
    }

    private fun startGooglePay(merchantId: String) {
        val googlePayUtils = GpayPaymentUtils()
        val paymentsClient = googlePayUtils.createPaymentsClient(requireActivity())
        // The request is built as JSON from the coupon amount and merchant id, then parsed into a
        // PaymentDataRequest.
        val request = PaymentDataRequest.fromJson(
            googlePayUtils.getPaymentDataRequest(
                getCouponValue().toString(),
                merchantId
            ).toString()
        )
        val task = paymentsClient.loadPaymentData(request)
        // REQUEST_CODE_COUPON must match the case in onActivityResult, or the Google Pay result is
        // dropped.
        AutoResolveHelper.resolveTask(task, requireActivity(), GpayConstants.REQUEST_CODE_COUPON)
    }

   private fun startPayPalCheckout() {
        try {
            // Express accounts run a checkout for a nonce. Any other PayPal type only collects
            // device data and buys through onDeviceDataCollected.
            if (selectedPaymentMethod?.type == "PAYPALPEXPRESS") {
                // The amount is the coupon value as text, for example "10.0", in EUR, with intent
                // authorize and user action commit.
                val payPalRequest = PayPalCheckoutRequest(getCouponValue().toString())
                payPalRequest.intent = "authorize"
                payPalRequest.userAction = "commit"
                payPalRequest.currencyCode = "EUR"
                val nonceCreatedListener = object : PayPalManager.NonceCreatedListener {

                    override fun onError(errorMessage: String?) {
                        var errorMsg = errorMessage
                        // An empty PayPal error message is replaced by a generic try-later text.
                        if (TextUtil.isEmpty(errorMessage)) {
                            errorMsg = getString(R.string.err_msg_please_try_later)
                        }
                        HtdDialog.Error.show(context, errorMsg)
                    }

                    override fun onNonceCreated(payPalAccountNonce: PayPalAccountNonce?) {
                        // The nonce may be null, and no device data is sent on this path.
                        PurchaseManager.couponPurchaseViaPayPal(this@PurchaseCouponFragment, selectedPaymentMethod!!, payPalAccountNonce?.string, null, getCouponValue().toString())
                    }
                }
                PayPalManager.executePayPalRequest(
                    activity,
                   this,
                    payPalRequest,
                    nonceCreatedListener,"CHECKOUT"
                )
            } else {
                PayPalManager.collectDeviceData(activity) { deviceData -> onDeviceDataCollected(deviceData) }
            }
        } catch (e: NoClassDefFoundError) {
            HtdDialog.Error.showPayPalIsMissing(context)
        }
    }

    private fun confirmPspData(payId: String, result: Result3DS) {
        // Example: pay id P1 with a result that prints as OK gives
        // "<pspData><type>coupon</type><status>OK</status><payId>P1</payId></pspData>". The status
        // is whatever the result's toString returns.
        val pspData = "<pspData>" +
                "<type>coupon</type>" +
                "<status>" +
                result +
                "</status>" +
                "<payId>" +
                payId +
                "</payId>" +
                "</pspData>"
        // Unlike fetchDirectPaymentMethods, this request shows progress. Its reply is handled in
        // the purchase branch of onDataAvailable.
        val processData = DownloadProcessData.Builder()
            .listener(this)
            .processName("logpay.LogpayPspDataConfirmProcess")
            .body(pspData)
            .pin(CredentialsUtils.getPinOrScode())
            .build()

        DownloadProcess.getDataFromServer(processData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code passed when resolving the payment task
        when (requestCode) {
            GpayConstants.REQUEST_CODE_COUPON -> {

                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Only an OK result that carries payment data starts the Google Pay
                        // purchase.
                        PaymentData.getFromIntent(data!!)?.let { paymentData ->
                            PurchaseManager.couponPurchaseViaGPay(this, paymentData, getCouponValue().toString())
                        }
                    }
                    // Error result of the resolved payment task
                    AutoResolveHelper.RESULT_ERROR -> {
                        // An error shows the status message if one can be read; cancellation and
                        // other result codes are ignored.
                        AutoResolveHelper.getStatusFromIntent(data)?.let { status ->
                            HtdDialog.Info.showWithPositiveOnly(context, status.statusMessage,
                                null)
                        }
                    }
                    else -> {
                    }
                }

            }
        }
    }

    companion object {
        /**
         * getCouponValue reads the value back under the same key, so the two must change together.
         */
        fun newInstance(couponValue: Double): PurchaseCouponFragment {
            val fragment = PurchaseCouponFragment()
            val bundle = Bundle()
            bundle.putDouble("coupon_double_value", couponValue)
            fragment.arguments = bundle
            return fragment
        }
    }

}
