/*
 * Shows the ticket collections available for one offer, grouped, and takes the user from choosing
 * a variant per group through price check and payment method to purchase. onCreate reads the
 * groups, selection and offer item from the arguments and keeps only valid selections whose first
 * range contains the offer item's index. onViewCreated filters each group's collections to those
 * indices and builds the group list, and a view switcher toggles between that list and a per-group
 * variant list. Server calls run through DownloadProcess with this fragment as listener, and
 * onDataAvailable chains their replies: price info, then payment methods, then user data,
 * passenger details, purchase and an optional 3DS step.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.DialogTicketsVariantsBinding
import de.norlalin.htd.android.lib.databinding.FragmentTicketCollectionsBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData
import de.norlalin.htd.android.lib.dialog.view.fingerprint.FingerprintUiHelper
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.Error
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener
import de.norlalin.htd.android.lib.payment.PurchaseManager
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView
import de.norlalin.htd.android.lib.sachsen.model.Group
import de.norlalin.htd.android.lib.sachsen.model.Item
import de.norlalin.htd.android.lib.sachsen.model.RequiredInfo
import de.norlalin.htd.android.lib.sachsen.model.Selection
import de.norlalin.htd.android.lib.sachsen.model.Ticket
import de.norlalin.htd.android.lib.system.BackButtonHandler
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentViewClickListner
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyClickListener
import de.norlalin.htd.android.lib.util.ChangePersonalDataObject
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.DateUtil
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.payment.UserPaymentMethod
import de.norlalin.htd.android.payment.logpay.Result3DS
import de.norlalin.htd.android.payment.logpay.ui.AddPaymentFragment
import de.norlalin.htd.android.payment.logpay.ui.S3DSWebViewFragment

import java.math.BigDecimal
import java.util.Calendar

class TicketCollectionsFragment : FragmentBase(), PaymentViewClickListner, OnPaymentSelectedListener,
    ProduktReadyClickListener, DownloadThreadListener, OnActivityTouchListener {
    private val binding by viewBinding(FragmentTicketCollectionsBinding::bind)
    private val ticketVariantsBinding by viewBinding(DialogTicketsVariantsBinding::bind)

    /**
     * Created in onViewCreated; it is also the source of the selected tickets used for pricing,
     * buyability and purchase.
     */
    lateinit var groupAdapter: GroupAdapter

    /**
     * Per group id, the item indices allowed by the valid selections; filled in onViewCreated and
     * read by openTicketVariants.
     */
    private val validIndicesByGroup: HashMap<Int, HashSet<Int>> = HashMap()
    private lateinit var groups: ArrayList<Group>
    /**
     * Valid selections narrowed to the offer item in onCreate.
     */
    private lateinit var validSelections: ArrayList<List<Int>>

    private lateinit var offerItem: Item
    private lateinit var selection: Selection
    /**
     * Passenger count from the arguments. requestPassengerData opens the dialog for several
     * travelers only when this is above 1.
     */
    private var passCount = 0
    /**
     * This field and ticketsToPurchase are set only from server replies (payment methods and price
     * info). purchaseTickets reads both, so a purchase before they are set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedPaymentMethod: UserPaymentMethod
    private lateinit var ticketsToPurchase: String

    override fun getTAG(): String {
        return "SmTicketCollections"
    }

    override fun reset(): FragmentBase? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ticket_collections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.offersList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.offersList.addItemDecoration(
                DividerItemDecoration(
                        context,
                        (binding.offersList.layoutManager as LinearLayoutManager).orientation
                )
        )
        // Preselected position per group id within that group's filtered collections; -1 means the
        // default entry was not found.
        val selectedGroups = HashMap<Int, Int>()
        for (group in groups) {
            val currentGroupSet = HashSet<Int>()
            // From each valid selection, only the lower bound at the group's position is taken.
            for (validSelection in validSelections) {
                currentGroupSet.add(
                        validSelection[selection.groups.indexOf(
                                group.groupId
                        )]
                )
            }
            validIndicesByGroup[group.groupId] = currentGroupSet
            group.ticketCollections =
                group.ticketCollections.filter { currentGroupSet.contains(it.index) }
            // With a default, the preselected position is the collection whose index matches the
            // default's entry for this group; without one, the first collection.
            if (offerItem.defaultValidSelection != null) {
                val index = offerItem.defaultValidSelection!![selection.groups.indexOf(group.groupId)]
                selectedGroups[group.groupId] = group.ticketCollections.indexOfFirst { it.index == index }
            } else {
                selectedGroups[group.groupId] = 0
            }
        }

        // Leaves out groups with no collections left and groups whose default could not be found.
        groupAdapter = GroupAdapter(
                requireContext(),
                groups.filter { it.ticketCollections.isNotEmpty() && (selectedGroups[it.groupId] == null || selectedGroups[it.groupId] != -1) } as MutableList<Group>,
                object : GroupAdapter.OnItemClickListener {
                    override fun onItemCLick(group: Group, position: Int) {
                        openTicketVariants(group, position)
                    }

                    override fun onItemRemoved(position: Int) {
                        // Reassigning the adapter makes the whole list rebuild after the removal;
                        // a failing scroll is ignored.
                        binding.offersList.adapter = groupAdapter
                        try {
                            binding.offersList.smoothScrollToPosition(position)
                        } catch (_: Exception) {
                        }
                        refreshBuyState()
                    }

                    override fun onInfoClick(tickets: List<Ticket>) {
                        HtdDialog.Info.showSMTicketsInformation(requireContext(), tickets)
                    }
                },
                selectedGroups
        )

        binding.offersList.adapter = groupAdapter

        binding.paymentsView.initPaymentView(false, this)
        binding.paymentsView.setPaymentMethodsAdapters(this)

        // The initial state depends only on login and buyability; the payment sheet and total
        // price start hidden.
        refreshBuyState()
        binding.pcBuyWithPaymentMethod.setClickListener(this)
        binding.pcBuyWithPaymentMethod.setType(BuyWithPaymentMethodView.Type.SM_TICKET)

        binding.hintText.run {
            // The hint is shown only when the offer has a non-empty text.
            val hint = offerItem.hintTextMissingTravelers
            if (hint.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = offerItem.hintTextMissingTravelers
            }
        }
    }

    /**
     * Opens the variant list for group with selectedIndex highlighted. The !! throws for a group
     * id that onViewCreated did not handle.
     */
    fun openTicketVariants(group: Group, selectedIndex: Int) {
        val validIndices = validIndicesByGroup[group.groupId]!!

        ticketVariantsBinding.ticketsList
                .layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ticketVariantsBinding.ticketsList.adapter = TicketCollectionsAdapter(
                group.ticketCollections.filter { validIndices.contains(it.index) },
                object : TicketCollectionsAdapter.OnItemClickListener {
                    override fun onItemCLick(item: List<Ticket>, position: Int) {
                        // Only a changed choice updates the group list and resets the buy state;
                        // every tap returns to the group list.
                        if (position != groupAdapter.getSelectedPosition(group)
                        ) {
                            groupAdapter.setSelected(group, position)
                            binding.offersList.adapter = groupAdapter
                            refreshBuyState()
                        }
                        switchView(ViewType.GROUPS)
                    }
                },
                selectedIndex
        )

        // Puts the " bis " part of the group name on its own line, so "A bis B" shows "A" above
        // "bis B".
        ticketVariantsBinding.dialogFrom.text = group.name?.replace(" bis ", "\nbis ")
        ticketVariantsBinding.ticketsList.smoothScrollToPosition(selectedIndex)
        switchView(ViewType.TICKETS)
    }

    /**
     * Tickets that need personal data first load the user's stored data, and the reply reaches
     * requestPassengerData through onDataAvailable. Otherwise the purchase goes out without
     * passenger data.
     */
    private fun startPurchase() {
        if (hasPersonalDataTickets()) {
            fetchUserData()
        } else {
            purchaseTickets()
        }
    }

    private fun fetchUserData() {
        val downloadProcess =
            DownloadProcessData.Builder().listener(this)
                .processName("generic.ChangeUserDataProcess")
                .body("")
                .processTag("getUserData")
                .pin(CredentialsUtils.getPinOrScode())
                .build()

        DownloadProcess.getDataFromServer(downloadProcess)
    }

    /**
     * Collects, per traveler number, the information each personal-data ticket asks for. The main
     * traveler gets requiredInformationMainTraveler and all others get
     * requiredInformationAdditionalTravelers; a later ticket overwrites an earlier one for the
     * same traveler.
     */
    private fun requestPassengerData() {
        val offers = groupAdapter.selectedTickets

        val allNeedsPassengerData = offers.filter { it.requiresPersonalData }

        val passengersDetailsMap = mutableMapOf<Int, RequiredInfo>()
        allNeedsPassengerData.forEach {
            val mainPassenger = it.mainTraveler

            it.forTravelers.forEach { traveler ->
                val passenger = traveler.toInt()
                if (passenger == mainPassenger) {
                    if (it.requiredInformationMainTraveler != null)
                        passengersDetailsMap[passenger] = it.requiredInformationMainTraveler!!
                } else {
                    if (it.requiredInformationAdditionalTravelers != null)
                        passengersDetailsMap[passenger] = it.requiredInformationAdditionalTravelers!!
                }
            }
        }

        val user = ProcessDataHandler.getUsrDataObj()
        val needUser =
            user.vorname.isNullOrEmpty() && user.name.isNullOrEmpty()

        // The dialog opens when the stored user has neither first nor last name, or when passCount
        // is above 1 and the map holds more than one traveler or any traveler other than 1.
        // Example: passCount 2 with travelers 1 and 2 opens it, while passCount 1 with a named
        // user builds the data from the stored profile.
        if (needUser || ((passengersDetailsMap.size > 1 || passengersDetailsMap.any { it.key != 1 }) && passCount > 1)) {
            var dialog =
                PassengersDetailsDialog(
                    requireContext(),
                    allNeedsPassengerData,
                    passengersDetailsMap.toSortedMap(),
                    object : PassengerDetailsCompleteListener {
                        override fun onDetailsFilled(passengerData: JsonObject) {
                            purchaseTickets(passengerData)
                        }
                    }
                )

            dialog.show()
            // Stretches the dialog window to fill the screen.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            val passengersData = buildPassengerJson(user)
            purchaseTickets(passengersData)
        }
    }

    /**
     * Missing passenger data is sent as an empty string.
     */
    private fun purchaseTickets(passengersData: JsonObject? = null) {
        val passengersDataJson = passengersData?.toString() ?: ""

        PurchaseManager.smTicketsPurchase(
                this,
                selectedPaymentMethod,
                ticketsToPurchase,
                CredentialsUtils.getPinOrScode(),
                passengersDataJson
        )
    }

    /**
     * True for an empty selection, since all holds when there are no items.
     */
    private fun allTicketsBuyable(): Boolean {
        val offers = groupAdapter.selectedTickets
        return offers.all { it.buyable }
    }

    private fun hasPersonalDataTickets(): Boolean {
        val tickets = groupAdapter.selectedTickets
        return tickets.any { it.requiresPersonalData }
    }

    // Prices come with a decimal comma, so it is swapped for a point before summing
    private fun sumOfferPrices(offers: List<PriceResponse>): String {
        // Offers without a price are skipped. Example: "12,50" and "3,00" become 12.50 and 3.00
        // and give "15.50".
        var total = BigDecimal(0)
        offers.forEach { offer ->
            offer.preis?.let {
                total = total.add(BigDecimal(it.replace(",", ".")))
            }
        }
        return total.toPlainString()
    }

    /**
     * Builds a "passengers" array holding one Passenger numbered 0 from the stored user's names
     * and German-format birth date, or an empty string when no birth date is stored.
     */
    private fun buildPassengerJson(usrDataObj: ChangePersonalDataObject): JsonObject {
        val birthdate = if (usrDataObj.birthdate != null) {
            DateUtil.getGermanTextDate(Calendar.getInstance().apply { time = usrDataObj.birthdate!! })
        } else {
            ""
        }

        val passengers = arrayListOf(Passenger(0, usrDataObj.vorname, usrDataObj.name, birthdate))
        val gson = GsonBuilder().create()
        val element = JsonObject()
        element.run {
            add("passengers", gson.toJsonTree(passengers))
        }

        return element
    }

    private fun switchView(viewToSwitchTo: ViewType) {
        // Relies on ViewType order matching the switcher's children: GROUPS is child 0 and TICKETS
        // child 1. Back presses come here only while the variant list is shown.
        binding.viewSwitcher.displayedChild = viewToSwitchTo.ordinal

        if (viewToSwitchTo == ViewType.TICKETS) {
            backButtonHandler?.subscribeForBackButton(this)
        } else {
            backButtonHandler?.unsubscribeForBackButton()
        }
    }

    private fun fetchPriceInfo() {
        val offers = JsonObject()
        val gson = GsonBuilder().create()

        val element = JsonObject()
        // Sends the selected tickets as JSON {"ticketCollection":{"tickets":[...]}} wrapped in an
        // XML element.
        element.add("tickets", gson.toJsonTree(groupAdapter.selectedTickets))

        offers.add("ticketCollection", element)
        // Escapes & first so the & in the later &lt; and &gt; is not escaped a second time.
        val xmlTicketCollection = offers.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

        val downloadProcess = DownloadProcessData.Builder()
            .listener(this)
            .processName("web.SachsenPriceInfoProzess")
            .pin(CredentialsUtils.getPinOrScode())
            .body("<tickets>${xmlTicketCollection}</tickets>")
            .build()

        DownloadProcess.getDataFromServer(downloadProcess)
    }

    private fun fetchPaymentMethods() {
        val downloadProcess = DownloadProcessDataPreset.fetchPaymentMethods(this).build()
        DownloadProcess.getDataFromServer(downloadProcess)
    }

    /**
     * Hiding the payment sheet and total after any change means a new price request is needed
     * before a total and payment method are shown again.
     */
    private fun refreshBuyState() {
        if (isLoggedIn()) {
            binding.pcBuyWithPaymentMethod.setBuyButtonState(5)
            // Enabled only when every selected ticket is buyable.
            binding.pcBuyWithPaymentMethod.setBuyButtonEnabled(allTicketsBuyable())
        } else {
            binding.pcBuyWithPaymentMethod.setBuyButtonState(6)
        }

        binding.paymentsView.visibility = View.GONE
        binding.collectionsTotalPrice.visibility = View.GONE
    }

    @Deprecated("")
    override fun onBackPressed() {
        // The first back press closes the payment sheet, the next one leaves the variant list.
        if (binding.paymentsView.visibility == View.VISIBLE) {
            binding.paymentsView.slideDown()
        } else if (binding.viewSwitcher.displayedChild == ViewType.TICKETS.ordinal) {
            switchView(ViewType.GROUPS)
        }

        backButtonHandler?.unsubscribeForBackButton()
    }

    override fun onStop() {
        super.onStop()
        // Stops routing back presses here once the fragment is stopped.
        backButtonHandler?.unsubscribeForBackButton()
    }

    override fun onPaymentMethodSelected(paymentMethod: UserPaymentMethod?) {
        binding.paymentsView.slideDown()
        backButtonHandler?.unsubscribeForBackButton()

        // A null choice keeps the previously selected method.
        paymentMethod?.let {
            selectedPaymentMethod = paymentMethod
        }
        updateBuyButton(selectedPaymentMethod)
    }

    override fun onProduktReadyClick(clicked: Int) {
        when (clicked) {
            // buy
            0 -> {
                // True when no PIN is saved, whether null or empty. In that case a fingerprint or
                // PIN dialog is shown, and its callback starts the purchase.
                if (getSavedPin()?.isEmpty() != false) {
                    FingerprintUiHelper.showFingerprintOrPinWithOptionalSavingDialog(activity) { startPurchase() }
                } else {
                    startPurchase()
                }
            }
            // goes to add payment method
            4 -> {
                switch2Next(AddPaymentFragment())
            }
            // goes to logIn
            6 -> {
                goToLogin()
            }
            // opens payment view
            2 -> {
                showPaymentsView()
            }
            // Asks the server for the price of the current selection; the reply continues in
            // onDataAvailable.
            11 -> {
                fetchPriceInfo()
            }
        }
    }

    private fun showPaymentsView() {
        binding.paymentsView.slideUp()
        backButtonHandler?.subscribeForBackButton(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onViewCreated, which reads every field set here.
        arguments?.run {
            groups = getSerializable(GROUPS) as ArrayList<Group>
            selection = getSerializable(SELECTION) as Selection
            offerItem = getSerializable(OFFER_ITEM) as Item
            passCount = getInt(PASS_COUNT)

            val validSelectionForOfferItem = offerItem.index
            // Example: with offer item index 2, a selection starting [1,3,...] is kept and one
            // starting [3,4,...] is dropped.
            validSelections = ArrayList(selection.validSelections.filter {
                it[0] <= validSelectionForOfferItem && validSelectionForOfferItem <= it[1]
            })
        }
    }

    private fun updateBuyButton(paymentMethod: UserPaymentMethod?) {
        if (paymentMethod != null) {
            binding.pcBuyWithPaymentMethod.setBuyButtonState(
                    1,
                    formatPaymentMethod(paymentMethod)
            )
        } else {
            binding.pcBuyWithPaymentMethod.setBuyButtonState(2)
        }
    }

    /**
     * Builds "<payment title>: <type name> <description>"; a null method gives null.
     */
    private fun formatPaymentMethod(method: UserPaymentMethod?): String? {
        return method?.run {
            String.format("%s: %s %s", getString(R.string.title_payment), getString(typeDisplayName), description)
        }
    }

    override fun onResume() {
        super.onResume()
        updateHeader(offerItem.name)
    }

    override fun onPaymentViewClick(clickedItem: Int) {
        if (clickedItem == 1) {
            backButtonHandler?.unsubscribeForBackButton()
        }
    }

    /**
     * Routes each finished request by process name, using the error stored by ProcessDataHandler;
     * a null or unknown name does nothing.
     */
    override fun onDataAvailable(processName: String?) {
        val error = ProcessDataHandler.getError()

        processName?.let {
            when (processName) {
                "web.FetchPaymentMethodsUnifiedProcess" -> handlePaymentMethods(error)

                "generic.ChangeUserDataProcess" -> {
                    if (error != null) {
                        HtdDialog.Error.show(
                                ErrorData.Builder()
                                        .context(activity)
                                        .processName(processName)
                                        .msg(error.message)
                                        .build()
                        )
                    } else {
                        requestPassengerData()
                    }
                }

                "web.SachsenPriceInfoProzess" -> {
                    if (error != null) {
                        HtdDialog.Error.show(
                                ErrorData.Builder()
                                        .context(activity)
                                        .processName(processName)
                                        .msg(error.message)
                                        .build()
                        )
                    } else {
                        val priceResponse = ProcessDataHandler.getPriceInfoOffersResponse()
                        // Keeps the server's ticket string for purchaseTickets, shows the summed
                        // total and then loads the payment methods.
                        ticketsToPurchase = priceResponse.tickets!!
                        binding.collectionsTotalPrice.visibility = View.VISIBLE
                        binding.collectionsTotalPrice.text =
                                "${getString(R.string.lbl_total_price)} ${priceResponse.offers?.let { sumOfferPrices(it) }} Euro"

                        fetchPaymentMethods()
                    }
                }

                "generic.SachsenPurchaseProcess", "logpay.LogpayPspDataConfirmProcess" -> {
                    if (error != null) {
                        HtdDialog.Error.show(
                                ErrorData.Builder()
                                        .context(activity)
                                        .processName(processName)
                                        .msg(error.message)
                                        .build()
                        )
                    } else {
                        // A purchase reply with a PSP URL opens the 3DS web view, and sendPspData
                        // sends its result. That reply comes back here under the confirm process
                        // name and then leads to the purchased tickets screen.
                        val urlToPsp = ProcessDataHandler.getUrlToPsp()
                        if (processName == "generic.SachsenPurchaseProcess" && TextUtil.isFull(urlToPsp)) {
                            S3DSWebViewFragment(urlToPsp) { payId: String, result3DS: Result3DS -> sendPspData(payId, result3DS) }.show(
                                childFragmentManager, "3ds")
                        } else {
                            navigationHandler?.selectFunction(R.id.btn_GekaufteTickets)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun sendPspData(payId: String, result3DS: Result3DS) {
        // Result3DS is written through its string form, and payId as given.
        val data = "<pspData><status>$result3DS</status><payId>$payId</payId></pspData>"

        val downloadProcess = DownloadProcessData.Builder()
            .listener(this)
            .processName("logpay.LogpayPspDataConfirmProcess")
            .body(data)
            .pin(CredentialsUtils.getPinOrScode())
            .build()

        DownloadProcess.getDataFromServer(downloadProcess)
    }

    /**
     * On success it fills the payment sheet and preselects the first method, or sets the no-method
     * button state when there is none. On error it shows a dialog whose confirm goes back when the
     * error code is 10. With no error and no response, nothing happens.
     */
    private fun handlePaymentMethods(error: Error?) {
        val paymentMethodsResponse = ProcessDataHandler.getPaymentMethodsResponse()
        if (error == null && paymentMethodsResponse != null) {
            val logpayPaymentMethods = paymentMethodsResponse.getLogpayPaymentMethods()
            binding.paymentsView.addPaymentMethods(logpayPaymentMethods)

            if (logpayPaymentMethods.isEmpty()) {
                binding.pcBuyWithPaymentMethod.setBuyButtonState(2)
            } else {
                selectedPaymentMethod = logpayPaymentMethods[0]
                binding.pcBuyWithPaymentMethod.setBuyButtonState(
                        1,
                        formatPaymentMethod(selectedPaymentMethod)
                )
            }
        } else if (error != null) {
            HtdDialog.Error.show(
                    ErrorData.Builder()
                            .context(activity)
                            .processName("web.FetchPaymentMethodsUnifiedProcess")
                            .msg(error.message)
                            .clickListener(object : DialogClickListener() {
                                override fun onPositiveClick() {
                                    if (backButtonHandler != null && error.errorCode == 10) {
                                        (backButtonHandler as BackButtonHandler).onBackPressed()
                                    }
                                }
                            })
                            .build()
            )
        }
    }

    override fun getTouchCoordinates(event: MotionEvent?) {
    }

    /**
     * Order matters, because the ordinals are used as view switcher child indices.
     */
    private enum class ViewType {
        GROUPS,
        TICKETS
    }

    companion object {
        private const val GROUPS = "groups"
        private const val SELECTION = "selection"
        private const val OFFER_ITEM = "offerItem"
        private const val PASS_COUNT = "pass_count"

        /**
         * Packs the arguments that onCreate reads; every object goes in as Serializable.
         */
        @JvmStatic
        fun newInstance(
            groups: ArrayList<Group>,
            selection: Selection,
            offerItem: Item,
            passCount: Int
        ) =
            TicketCollectionsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(GROUPS, groups)
                    putSerializable(SELECTION, selection)
                    putSerializable(OFFER_ITEM, offerItem)
                    putInt(PASS_COUNT, passCount)
                }
            }
    }
}
