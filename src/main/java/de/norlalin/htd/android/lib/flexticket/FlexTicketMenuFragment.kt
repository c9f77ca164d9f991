/*
 * Shows a menu of flex-ticket subscription options and purchasable tickets, built from a
 * subscription status fetched from the server. Once the view exists, a status request is sent
 * through DownloadProcess with this fragment as listener. onDataAvailable then shows an error
 * dialog, builds the list from the status response, or, after a cancel request, fetches the status
 * again. Row clicks open a subscription purchase screen, start a ticket purchase flow through the
 * shared ticket held in ObjServer, or confirm a cancellation and send it.
 */
package de.norlalin.htd.android.lib.flexticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.ObjServer
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.FragmentFlexticketMenuBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.EjcTarifServer
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil

class FlexTicketMenuFragment : FragmentBase(), DownloadThreadListener {

    private val binding by viewBinding(FragmentFlexticketMenuBinding::bind)
    /**
     * Taken from the EjcTarifServer singleton when the fragment is constructed, not when the menu
     * is built; initMenuList reads it to make the ticket rows below the divider.
     */
    private val screenListItems: ArrayList<Screen2ListItem> = EjcTarifServer.getInstance().flexScreenListItems

    override fun getTAG(): String {
        return "FlexTicket Menu"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_flexticket_menu, container, false)
    }

    /**
     * The layout manager and divider are attached before the status request goes out, so the
     * adapter that initMenuList assigns later has a layout to render into.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, linearLayoutManager.orientation)
        binding.menuList.addItemDecoration(dividerItemDecoration)
        binding.menuList.setLayoutManager(linearLayoutManager)

        getSubscriptionStatus()
    }

    /**
     * The answer arrives asynchronously in onDataAvailable under this process name, so the string
     * here must match the one tested there; it is also re-sent after a cancellation completes.
     */
    fun getSubscriptionStatus() {
        val downloadProcessData = DownloadProcessData
                .Builder()
                .listener(this)
                .processName("flexticket.GetFlexTicketSubscriptionStatusProcess")
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        DownloadProcess.getDataFromServer(downloadProcessData)
    }

    override fun onResume() {
        super.onResume()

        updateHeader(getString(R.string.lbl_flex_ticket))
    }

    /**
     * The error branch is tested first, so any non-empty error message shows the dialog whichever
     * process finished; with no error, errorMsg is "" and the process name decides what happens.
     */
    override fun onDataAvailable(processName: String?) {
        val error = ProcessDataHandler.getError()
        val errorMsg = if (error != null) error.message else ""

        when {
            TextUtil.isFull(errorMsg) ->
                HtdDialog
                        .Error
                        .show(
                                ErrorData
                                        .Builder()
                                        .context(activity)
                                        .processName(processName)
                                        .msg(errorMsg)
                                        .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                                        .build())
            // A null status response makes this branch do nothing, leaving any earlier list in
            // place.
            processName == "flexticket.GetFlexTicketSubscriptionStatusProcess" ->
                ProcessDataHandler
                        .getFlexTicketSubscriptionStatusResponse()
                        ?.let { initMenuList(it) }
            // Reloading the status after a cancel turns the product's cancel row into its
            // cancelled row once the server reports the new status.
            processName == "flexticket.CancelFlexTicketSubscriptionProcess" -> getSubscriptionStatus()
        }
    }

    /**
     * Rows are added in a fixed order: info header, subscription rows, divider, then ticket rows.
     * If availableProducts is null or empty, only the header is shown.
     */
    fun initMenuList(response: FlexTicketSubscriptionStatusResponse) {
        val items = ArrayList<FlexItem>()
        val header = FlexItem(getString(R.string.text_flex_infos), FlexItem.Type.INFO)
        items.add(header)

        val possibleTickets = response.availableProducts
        if (!possibleTickets.isNullOrEmpty()) {
            val activeSubscription = response.activeSubscription
            // With no active subscription the id is empty, so every product gets a booking row;
            // otherwise only the product whose id matches gets a row and all others are skipped.
            val activeProductId = activeSubscription
                    ?.productId
                    ?: ""

            for (ticket in possibleTickets) {
                when {
                    activeProductId.isEmpty() -> {
                        items += FlexItem("${ticket.productName} ${getString(R.string.text_flex_book)}", FlexItem.Type.SUBS, ticket)
                    }

                    // A CANCELLED status gives a row showing the end date, which the click handler
                    // below ignores; any other status gives a cancel row that carries the end date
                    // for the confirmation text.
                    activeProductId == ticket.productId ->
                        when (activeSubscription?.status) {
                            "CANCELLED" -> {
                                val cancelFrom = getString(R.string.text_flex_cancelled_from)
                                items += FlexItem("$cancelFrom ${activeSubscription?.endDate}", FlexItem.Type.SUBS_CANCELLED, ticket, endDate = activeSubscription?.endDate)
                            }

                            else ->
                                items += FlexItem("${ticket.productName} ${getString(R.string.text_flex_cancel)}", FlexItem.Type.SUBS_CANCEL, ticket, endDate = activeSubscription?.endDate)
                        }
                }
            }

            items += FlexItem("", FlexItem.Type.DIVIDER)

            if (screenListItems.isNotEmpty())
                for (element in screenListItems) {
                    val title = element.title

                    // A ticket is only available if its title contains the same number (25 or 35) as the active product id
                    val activeProduct25Km = activeProductId.contains("25")
                    val purchaseProduct25Km = title.contains("25")
                    val activeProduct35Km = activeProductId.contains("35")
                    val purchaseProduct35Km = title.contains("35")

                    // For an active id "FLEX35", a title containing "35" becomes TICKET and a
                    // title with only "25" becomes TICKET_UNAVAILABLE; with no active subscription
                    // the id is empty, so every ticket row is unavailable.
                    val isAvailable = when {
                        activeProduct25Km && purchaseProduct25Km -> true
                        activeProduct35Km && purchaseProduct35Km -> true
                        else -> false
                    }

                    val displayType = if (isAvailable) FlexItem.Type.TICKET else FlexItem.Type.TICKET_UNAVAILABLE

                    items += FlexItem(title, displayType, screen2ListItem = element)
                }
        }

        // A new adapter replaces the old one on each call, so a reload rebuilds the whole list
        // instead of updating single rows.
        binding.menuList.adapter = FlexMenuItemAdapter(
                listItems = items,
                itemClickListener = object : FlexMenuItemAdapter.OnItemClickListener {
                    override fun onInfoCLick(item: FlexItem) {
                        HtdDialog.Info.showWithPositiveOnly(requireContext(), getString(R.string.msg_info_flex), null)
                    }

                    // Only SUBS, TICKET and SUBS_CANCEL rows act here; every other type falls into
                    // the empty else branch.
                    override fun onItemCLick(item: FlexItem) {
                        when (item.type) {
                            FlexItem.Type.SUBS -> {
                                switch2Next(FlexTicketPurchaseFragment(flexItem = item))
                            }

                            FlexItem.Type.TICKET -> {
                                item.screen2ListItem?.let { switchToPurchaseFlexTickets(it) }
                            }

                            // The cancellation is sent only when the user presses the positive
                            // button; dismissing the dialog leaves the subscription untouched.
                            FlexItem.Type.SUBS_CANCEL -> {
                                val message = "${getString(R.string.text_flex_cancelation)} ${item.endDate}"
                                HtdDialog
                                        .Info
                                        .show(
                                                requireContext(),
                                                getString(R.string.lbl_flex_cancelation),
                                                message,
                                                object : DialogClickListener() {
                                                    override fun onPositiveClick() {
                                                        cancelSubscription()
                                                    }
                                                }
                                        )
                            }

                            else -> {
                            }
                        }
                    }
                }
        )
    }

    /**
     * Shares this fragment as listener with the status request; onDataAvailable tells them apart
     * by process name and answers a finished cancel by reloading the status.
     */
    fun cancelSubscription() {
        val downloadProcessData = DownloadProcessData
                .Builder()
                .listener(this)
                .processName("flexticket.CancelFlexTicketSubscriptionProcess")
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        DownloadProcess.getDataFromServer(downloadProcessData)
    }

    /**
     * The bundle is prepared first, because it also resets the shared ticket in ObjServer that the
     * next screen goes on to use.
     */
    fun switchToPurchaseFlexTickets(screen2ListItem: Screen2ListItem) {
        switch2Next(ParamSelector
                .getNextFragment(prepareBundle(screen2ListItem), null))
    }

    /**
     * Discards whatever ticket ObjServer held and configures a fresh one from the list item.
     * pItem.filter must have at least six entries, since indices 0 to 5 are read. nextParams must
     * hold at least one entry, because the temporary array is one shorter.
     */
    fun prepareBundle(pItem: Screen2ListItem): Bundle {
        var nextParams = pItem.nextParams
        ObjServer.setTicket(ObjTicket())
        val currTicket = ObjServer.getTicket()
        currTicket
                .setParams(nextParams)
        currTicket
                .setAcceptAgbType(pItem.acceptAgbTyp)

        for (i in 0 until 6)
            currTicket
                    .filterParam(i, pItem.filter[i])

        // Das Filterkriterium wird aus der Arraykomponente entfernt
        val tmpParams = IntArray(nextParams.size - 1)
        // Only the first parameter is checked: if the ticket is filtered on it, it is dropped, so
        // [a, b, c] becomes [b, c]; otherwise nextParams goes on unchanged.
        if (currTicket.isFiltered(nextParams[0])) {
            System.arraycopy(nextParams, 1, tmpParams, 0, nextParams.size - 1)
            nextParams = tmpParams
        }

        // The bundle carries the possibly shortened parameters and the saved form of the ticket
        // just configured in ObjServer.
        return ObjTicketArguments
                .toBundle(
                        ObjTicketArguments
                                .Builder()
                                .nextParams(nextParams)
                                .currTicket(ObjServer.getTicket().toSave())
                                .build()
                )
    }

    override fun reset(): FragmentBase? {
        return null
    }
}
