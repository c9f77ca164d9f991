/*
 * Runs a check-in purchase screen. The user sets passenger counts, first class, a start stop and a
 * payment method, then slides to reserve money. A reserve response that carries a PSP URL opens a
 * 3DS web view, and a successful 3DS result triggers check-in. A purchased ticket from the view
 * model passes through an optional hint dialog before the ticket screen opens. The `passengers`
 * object is shared: counters and the checkbox write to it, and reserve, check-in and check-in data
 * read it. The view model must exist before `onViewCreated` runs, and back-button subscription is
 * switched on and off as the payment or stop overlay opens and closes.
 */
package de.norlalin.htd.android.lib.cibo

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.cibo.model.ReserveResponse
import de.norlalin.htd.android.lib.config.StyleServer
import de.norlalin.htd.android.lib.databinding.FragmentCiboPurchaseBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentViewClickListner
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyClickListener
import de.norlalin.htd.android.lib.ui.view.slide.SlideView
import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.payment.UserPaymentMethod
import de.norlalin.htd.android.payment.logpay.Result3DS
import de.norlalin.htd.android.payment.logpay.ui.AddPaymentFragment
import net.belteria.cibo.Stop
import net.belteria.cibo.Ticket

/**
 * The fragment is its own listener for the product-ready button, payment selection and payment
 * view, wired in `onViewCreated` through `setClickListener`, `initPaymentView` and
 * `setPaymentMethodsAdapters`.
 */
class CiBoPurchaseFragment : FragmentBase(), ProduktReadyClickListener, OnPaymentSelectedListener, PaymentViewClickListner {
    override fun getTAG(): String = "CiBo Check-in"

    /**
     * Binds to the layout inflated in `onCreateView`, so it is only usable once that view exists.
     */
    private val binding by viewBinding(FragmentCiboPurchaseBinding::bind)
    private lateinit var viewModel: CiBoPurchaseViewModel
    /**
     * One instance lives for the whole fragment, so the counts the user sees are the same ones
     * sent to `reserveMoney`, `checkIn` and `createCheckInData`.
     */
    private val passengers = CiBoPassengers()

    /**
     * The same key is checked in `EjcGlobal.shouldNotShowThisInfo` and passed to the hint dialog,
     * linking the check to the dialog's stored choice.
     */
    private val hintPreferenceKey = "reservation_hint_shown"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bgColor = StyleServer.getMainColor(context)
        binding.tariffInfoContainer.setBackgroundColor(bgColor)
        binding.buyWithPaymentMethod.setClickListener(this)
        binding.buyWithPaymentMethod.findViewById<View>(R.id.payment_divider).visibility = View.GONE

        // The first method is selected automatically, which moves the buy button to state 7 with
        // that method; an empty list sets state 12 instead.
        viewModel.paymentMethods.observe(viewLifecycleOwner) { methods: List<UserPaymentMethod> ->
            if (methods.isNotEmpty()) {
                binding.paymentsView.addPaymentMethods(methods)
                onPaymentMethodSelected(methods[0])
            } else
                binding.buyWithPaymentMethod.setBuyButtonState(12)
        }

        // This is only the starting state; the payment-methods observer above replaces it once
        // methods arrive.
        binding.buyWithPaymentMethod.setBuyButtonState(if (isLoggedIn) 3 else 11)

        // A null or empty list is ignored, so the stop view keeps whatever list it had.
        viewModel.stopStations.observe(viewLifecycleOwner) { stops: List<Stop>? ->
            if (!stops.isNullOrEmpty())
                binding.selectStopsView.setStopsList(stops)
        }

        setupPassengerObservers()

        viewModel.showProgress.observe(viewLifecycleOwner) { showProgress ->
            if (showProgress)
                onProgress("Loading")
            else
                hideProgress()
        }

        viewModel.reserveResponse.observe(viewLifecycleOwner) { handleReserveResponse(it) }

        viewModel.errorMsg.observe(viewLifecycleOwner) { msg ->
            if (TextUtil.isFull(msg))
                HtdDialog.Error.show(context, msg)
        }

        binding.tariffInfoIcon.setOnClickListener { onTariffInfoClicked(it) }

        binding.paymentsView.initPaymentView(isLoggedIn, this)
        binding.paymentsView.setPaymentMethodsAdapters(this)
        binding.paymentsView.visibility = View.GONE
        // Without location permission no stops are loaded here; `onRequestPermissionsResult` loads
        // them after a grant.
        if (CiBoManager.checkLocationPermission(this))
            viewModel.loadStops()
        // Back-button subscription follows the stop list's visibility, so `onBackPressed` is only
        // routed here while that list is open.
        binding.selectStopsView.setViewOpenCloseListener(object : ViewOpenCloseListener {
            override fun viewClosed() {
                backButtonHandler?.unsubscribeForBackButton()
            }

            override fun viewOpened() {
                backButtonHandler?.subscribeForBackButton(this@CiBoPurchaseFragment)
            }
        })

        // load the user's payment methods
        if (isLoggedIn)
            viewModel.getPaymentMethods()

        // set logo
        binding.etarifLogo.setImageResource(getETarifDrawable())
        binding.etarifLogoInText.setImageResource((getETarifDrawable()))
    }

    private fun setupPassengerObservers() {
        // Counters start from `passengers`, whose adults were set to 1 in `onCreateView`, so the
        // adult counter starts at 1 and the others at their defaults.
        binding.adultCounter.setStartCounterValue(passengers.adults)
        binding.childCounter.setStartCounterValue(passengers.children)
        binding.bikeCounter.setStartCounterValue(passengers.bikes)

        // Each counter or checkbox change writes into `passengers` and rebuilds the summary text
        // at once.
        binding.adultCounter.counterVal.observe(viewLifecycleOwner) { value ->
            passengers.adults = value
            updateTicketSummary()
        }

        binding.childCounter.counterVal.observe(viewLifecycleOwner) { value ->
            passengers.children = value
            updateTicketSummary()
        }

        binding.checkboxFirstClass.setOnCheckedChangeListener { buttonView, isChecked ->
            passengers.firstClass = isChecked
            updateTicketSummary()
        }

        binding.bikeCounter.counterVal.observe(viewLifecycleOwner) { value ->
            passengers.bikes = value
            updateTicketSummary()
        }

        // The list is cleared before reloading so stale stops are not shown while the new ones
        // load.
        binding.textGetStops.setOnClickListener {
            binding.selectStopsView.setStopsList(null)
            viewModel.loadStops()
            binding.selectStopsView.showStops()
        }

        // Fills the summary once with the initial counts, before any counter emits.
        updateTicketSummary()

        binding.selectStopsView.setHeaderText(getString(R.string.lbl_select_start_stop))

        viewModel.selectedStop.observe(viewLifecycleOwner) { stop ->
            binding.textGetStops.text = stop.name
        }

        // The default handler stores the stop in the view model; the `selectedStop` observer then
        // writes its name into `textGetStops`.
        binding.selectStopsView.stopClickListener = object : StopsListAdapter.OnStopClickListener {
            override fun onStopClicked(stop: Stop) {
                viewModel.selectedStop.value = stop
                binding.selectStopsView.hideStops()
            }
        }

        // The nearby-devices permission is required first. With a stop already chosen, money is
        // reserved at once. Otherwise stops are loaded and shown with a one-off listener that
        // reserves as soon as a stop is picked. Without the permission, an info dialog appears
        // whose positive button requests it.
        binding.buyWithPaymentMethod.setOnSlideCompleteListener { slideView: SlideView ->
            if (CiBoManager.checkNearbyDevicesPermissions(requireContext())) {
                val selectedStop = viewModel.selectedStop.value
                if (selectedStop != null) {
                    viewModel.reserveMoney(passengers)
                } else {
                    viewModel.loadStops()
                    binding.selectStopsView.showStops(object : StopsListAdapter.OnStopClickListener {
                        override fun onStopClicked(stop: Stop) {
                            viewModel.reserveMoney(passengers)
                        }
                    })
                }
            } else {
                HtdDialog.Info.show(requireContext(),
                    getString(de.norlalin.htd.android.lib.R.string.error_nearby_permissions_required),
                    object : DialogClickListener() {
                        override fun onPositiveClick() {
                            CiBoManager.requestNearbyDevicesPermissions(requireActivity())
                        }
                    })
            }
        }
    }

    private fun onTariffInfoClicked(view: View) {
        HtdDialog.Info.showWithPositiveOnly(
            context, resources.getString(R.string.cibo_info_dialog_title), resources.getString(
                R.string.cibo_info_dialog_text), null)
    }

    /**
     * Two lines, for example the passengers text on the first and the service-class text on the
     * second.
     */
    private fun updateTicketSummary() {
        val passengersText = passengers.getPassengersText(requireContext())
        val classText = passengers.getServiceClassText(requireContext())

        val summary = "$passengersText\n$classText"
        binding.textTicketSummary.text = summary
    }

    /**
     * Progress is always hidden; only a non-empty `urlToPsp` opens the 3DS dialog, and its
     * callback feeds `handleThreeDsResult`.
     */
    private fun handleReserveResponse(reserveResponse: ReserveResponse) {
        hideProgress()
        if (TextUtil.isFull(reserveResponse.urlToPsp)) {
            val fragment = CiBo3DSWebViewFragment(reserveResponse.urlToPsp) { paymentProcessID, result3DS ->
                handleThreeDsResult(paymentProcessID, result3DS)
            }
            fragment.show(childFragmentManager, "3ds")
        }
    }

    /**
     * Only `Result3DS.SUCCESS` goes on to check-in with the current passengers. Any other result
     * writes `err_3ds` into `errorMsg`, which the observer shows as an error dialog.
     */
    private fun handleThreeDsResult(transactionID: String?, ds: Result3DS) {
        if (ds === Result3DS.SUCCESS) {
            viewModel.checkIn(passengers)
        } else {
            viewModel.errorMsg.value = getString(R.string.err_3ds)
        }
    }

    /**
     * Only button states 2, 4 and 6 trigger an action; any other state is ignored.
     */
    override fun onProduktReadyClick(buttonState: Int) {
        when (buttonState) {
            2 -> slideUpPayments()
            4 -> switch2Next(AddPaymentFragment())
            6 -> goToLogin()
        }
    }

    /**
     * Closes the payment list and drops the back subscription that `slideUpPayments` added, then
     * shows the buy button in state 7 with the chosen method.
     */
    override fun onPaymentMethodSelected(paymentMethod: UserPaymentMethod) {
        binding.paymentsView.slideDown()
        viewModel.selectedPaymentMethod = paymentMethod
        backButtonHandler?.unsubscribeForBackButton()
        binding.buyWithPaymentMethod.setBuyButtonState(7, paymentMethod)
    }

    /**
     * Subscribes so a back press while the list is up reaches `onBackPressed`, which slides it
     * down again.
     */
    private fun slideUpPayments() {
        binding.paymentsView.slideUp()
        backButtonHandler?.subscribeForBackButton(this)
    }

    override fun onResume() {
        super.onResume()
        updateHeader("eTarif: NRW Check-In")
    }

    /**
     * Status 0 opens the add-payment screen unless the cached response reports every method out of
     * limit; status 1 only drops the back subscription.
     */
    override fun onPaymentViewClick(status: Int) {
        if (status == 0) {
            val response = ProcessDataHandler.getPaymentMethodsResponse()
            if (response != null && response.isOutOfLimitForAll())
                HtdDialog.Error.showOutLimitPaymentMethods(activity)
            else
                switch2Next(AddPaymentFragment())
        } else if (status == 1)
            backButtonHandler?.unsubscribeForBackButton()
    }

    /**
     * Both overlays are checked separately, and each one that is open is closed and unsubscribed
     * on its own.
     */
    override fun onBackPressed() {
        if (binding.paymentsView.visibility == View.VISIBLE) {
            binding.paymentsView.slideDown()
            backButtonHandler?.unsubscribeForBackButton()
        }

        if (binding.selectStopsView.isVisible) {
            binding.selectStopsView.hideStops()
            backButtonHandler?.unsubscribeForBackButton()
        }
    }

    override fun reset(): FragmentBase? {
        return null
    }

    /**
     * Unsubscribing here keeps the back handler from routing presses to this fragment once it is
     * no longer visible.
     */
    override fun onStop() {
        super.onStop()
        backButtonHandler?.unsubscribeForBackButton()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Only CiBoManager.REQUEST_CODE with the first result granted reloads stops; a denial or other
        // code does nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && requestCode == CiBoManager.REQUEST_CODE
        ) {
            viewModel.loadStops()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model is created here, before `onViewCreated` reads the lateinit `viewModel`.
        viewModel = ViewModelProvider(this).get(CiBoPurchaseViewModel::class.java)
        // Sets one adult as the default count, which `setupPassengerObservers` later gives the
        // counter as its start value.
        passengers.adults = 1

        if (isLoggedIn) {
            // validate token on opening the view
            CiBoManager.validateTokenAndUpdate()
        }

        // Observe purchased ticket
        viewModel.purchasedTicket.observe(viewLifecycleOwner) { purchasedTicket: Ticket ->
            showHintIfNeeded { startCheckIn(purchasedTicket) }
        }

        return inflater.inflate(R.layout.fragment_cibo_purchase, container, false)
    }

    private fun showHintIfNeeded(onProceed: () -> Unit): Unit {
        // `PAYPAL` and `POSTPP` both map to the PayPal hint and `POSTCC` to the credit-card hint.
        // Any other type, or no selected method, gives null and proceeds without a dialog.
        val info: String? = when (viewModel.selectedPaymentMethod?.type) {
            "PAYPAL" -> {
                getString(R.string.cibo_reservation_hint_paypal)
            }
            "POSTCC" -> {
                getString(R.string.cibo_reservation_hint_credit_card)
            }
            "POSTPP" ->
                getString(R.string.cibo_reservation_hint_paypal)
            else -> null
        }

        // The dialog appears only when a hint exists and is not suppressed under
        // `hintPreferenceKey`. `onProceed` then runs only from the positive button; otherwise it
        // runs at once.
        if (info != null && !EjcGlobal.shouldNotShowThisInfo(hintPreferenceKey)) {
            HtdDialog.InfoWithMessageId.show(
                context,
                getString(R.string.menu_Hilfe),
                info,
                hintPreferenceKey,
                0,
                object : DialogClickListener() {
                    override fun onPositiveClick() {
                        onProceed()
                    }
                },
                false
            )
        } else {
            onProceed()
        }
    }

    /**
     * Check-in data is built from `passengers` as they are at the moment the ticket arrives.
     */
    private fun startCheckIn(ticket: Ticket) {
        val fragment = CiBoTicketFragment(ticket, viewModel.createCheckInData(passengers))
        switch2Next(fragment, true)
    }
}
