/*
 * Drives the purchase screen for one flex product. On view creation it fills the static labels,
 * registers observers on the view model's live data and then requests the price. A non-empty price
 * triggers loading of the payment methods, and the first method returned is auto-selected on the
 * buy button. Taps from the buy button and the payments panel arrive through two click callbacks,
 * which slide the panel, start the purchase, open the add-payment screen or go to login. The
 * back-button subscription is taken when the panel slides up and dropped when it is hidden, on
 * stop, or on payments-view target 1.
 */
package de.norlalin.htd.android.lib.flexticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import by.kirich1409.viewbindingdelegate.viewBinding

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.config.StyleServer
import de.norlalin.htd.android.lib.databinding.FragmentFlexPurchaseBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentViewClickListner
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyClickListener
import de.norlalin.htd.android.lib.util.DateUtil
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.payment.UserPaymentMethod
import de.norlalin.htd.android.payment.logpay.ui.AddPaymentFragment

import java.util.Calendar

class FlexTicketPurchaseFragment(
    val flexItem: FlexItem
) : FragmentBase(),
    ProduktReadyClickListener,
    OnPaymentSelectedListener,
    PaymentViewClickListner {
    private val binding by viewBinding(FragmentFlexPurchaseBinding::bind)
    private lateinit var viewModel: FlexPurchaseViewModel
    /**
     * Fragment field rather than view state, so the notification dialog appears at most once per
     * fragment instance, even when a recreated view re-attaches observers and LiveData redelivers
     * its latest value.
     */
    private var notificationShown = false


    /**
     * Acts only while the panel is visible, so repeated calls from selection, back press or
     * purchase do not slide it again or unsubscribe twice.
     */
    private fun hidePaymentsView() {
        if (binding.paymentsView.visibility == View.VISIBLE) {
            binding.paymentsView.slideDown()
            backButtonHandler?.unsubscribeForBackButton()
        }
    }

    private fun showPaymentsView() {
        binding.paymentsView.slideUp()
        backButtonHandler?.subscribeForBackButton(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment; bind runs only when flexItem carries a
        // product, otherwise nothing is bound.
        viewModel = ViewModelProvider(this)[FlexPurchaseViewModel::class.java]
        flexItem.flexProduct?.let { viewModel.bind(it) }
        return inflater.inflate(R.layout.fragment_flex_purchase, container, false)

    }

    /**
     * Called both from the panel and automatically with the first loaded method; it closes the
     * panel and switches the buy button to state 1 showing that method.
     */
    override fun onPaymentMethodSelected(method: UserPaymentMethod) {
        hidePaymentsView()
        viewModel.selectedPaymentMethod = method
        binding.buyWithPaymentMethod.setBuyButtonState(1, method)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainColor = StyleServer.getMainColor(context)
        binding.tariffInfoContainer.setBackgroundColor(mainColor)
        binding.buyWithPaymentMethod.setClickListener(this)
        binding.buyWithPaymentMethod.findViewById<View>(R.id.payment_divider).visibility =
            View.GONE
        binding.flexTicketName.text = flexItem.flexProduct?.productName
        var validFrom = getString(R.string.msg_GueltigAb) + " "
        validFrom += DateUtil.getDateString(Calendar.getInstance())
        binding.flexTicketVfd.text = validFrom
        binding.flexTicketPrice.text = getString(R.string.lbl_Preis)
        // Example: two methods arrive, both are added to the panel, the first is selected and the
        // button goes to state 1. An empty list sets state 2 instead. Delivery waits until the
        // view lifecycle starts, so this overrides the login state set just below.
        viewModel.paymentMethods.observe(viewLifecycleOwner) { methods ->
            if (methods.isNotEmpty()) {
                binding.paymentsView.addPaymentMethods(methods)
                onPaymentMethodSelected(methods[0])
            } else {
                binding.buyWithPaymentMethod.setBuyButtonState(2)
            }

        }

        // Button state 3 when logged in, otherwise 6 (login)
        binding.buyWithPaymentMethod.setBuyButtonState(if (isLoggedIn) 3 else 6)
        // The progress flag toggles the base-class overlay.
        viewModel.showProgress.observe(viewLifecycleOwner) { progress ->
            if (progress) onProgress("Loading") else hideProgress()
        }
        // A dialog appears only for messages that TextUtil.isFull accepts.
        viewModel.errorMsg.observe(viewLifecycleOwner) { errorMsg ->
            if (TextUtil.isFull(errorMsg)) {
                HtdDialog.Error.show(context, errorMsg)
            }
        }

        viewModel.notification.observe(viewLifecycleOwner) { notification ->
            if (TextUtil.isFull(notification) && !notificationShown ) {
                notificationShown = true
                HtdDialog.InfoWithMessageId.show(context, null, notification, "flex_payment_notification")
            }
        }

        // Each accepted price emission both updates the label and triggers a new payment-method
        // request, so methods load only after a price is known.
        viewModel.price.observe(viewLifecycleOwner) { price ->
            if (TextUtil.isFull(price)) {
                viewModel.getPaymentMethods()
                binding.flexTicketPrice.text = "${getString(R.string.lbl_Preis)} $price"
            }
        }

        viewModel.tariffInfo.observe(viewLifecycleOwner) { tariifInfo ->
            if (TextUtil.isFull(tariifInfo)) {
                binding.textTicketSummary.text = tariifInfo
            }
        }
        // A true value navigates to the bought-tickets function. False is ignored.
        viewModel.purchaseSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                navigationHandler?.selectFunction(R.id.btn_GekaufteTickets)
            }
        }

        // The panel starts GONE, so hidePaymentsView does nothing until showPaymentsView has slid
        // it up.
        binding.paymentsView.initPaymentView(isLoggedIn, this)
        binding.paymentsView.setPaymentMethodsAdapters(this)
        binding.paymentsView.visibility = View.GONE
        // Called last, after every observer is registered, because it starts the price, then
        // payment-methods chain.
        viewModel.getPrice()
    }

    override fun reset(): FragmentBase? {
        return null
    }

    override fun getTAG(): String {
        return "Flex Purchase"
    }

    /**
     * For target 0, the out-of-limit dialog appears only when a cached response exists and reports
     * every method out of limit. With no cached response, it goes straight to adding a payment
     * method.
     */
    override fun onPaymentViewClick(targetClicked: Int) {
        when (targetClicked) {
            0 -> {
                val paymentMethodsResponse = ProcessDataHandler.getPaymentMethodsResponse()
                if (paymentMethodsResponse != null && paymentMethodsResponse.isOutOfLimitForAll()) {
                    HtdDialog.Error.showOutLimitPaymentMethods(activity)
                } else {
                    switch2Next(AddPaymentFragment())
                }
            }
            1 -> backButtonHandler?.unsubscribeForBackButton()
        }
    }

    /**
     * Only targets 0, 2, 4 and 6 are handled and any other value is ignored. Target 0 closes the
     * panel before starting the purchase.
     */
    override fun onProduktReadyClick(targetClicked: Int) {
        when (targetClicked) {
            0 -> {
                hidePaymentsView()
                viewModel.purchaseFlex(requireActivity())
            }

            2 -> {
                showPaymentsView()
            }

            4 -> {
                switch2Next(AddPaymentFragment())
            }

            6 -> {
                goToLogin()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateHeader(getString(R.string.lbl_selected_ticket))
    }

    /**
     * Back presses reach here only while subscribed, and hiding the panel also ends that
     * subscription.
     */
    override fun onBackPressed() {
        hidePaymentsView()
    }

    /**
     * Drops the back-button subscription so that a stopped fragment with an open panel no longer
     * receives back presses.
     */
    override fun onStop() {
        super.onStop()
        backButtonHandler?.unsubscribeForBackButton()
    }

}
