/*
 * Shows a summary of a finished check-out: trip time range, start and end stop, preliminary price,
 * passengers and service class, plus a list of recent trips. Trip data comes from the constructor,
 * else from the data CiBoManager kept from the last trip, else from the Controller.Delegate
 * callback onDidCheckOut once it arrives. fillCheckOutDetails writes whatever data is present into
 * the views, and loadLastTrips fills the trip list asynchronously. The delegate is registered in
 * onCreate only when saved data is incomplete and removed in onDestroy, and saved data is cleared
 * when the view is destroyed outside a configuration change.
 */
package de.norlalin.htd.android.lib.cibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.FragmentCiboCheckoutSummaryBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.util.DateUtil

import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

import net.belteria.cibo.CheckInData
import net.belteria.cibo.CheckOutData
import net.belteria.cibo.Controller
import net.belteria.cibo.Error
import net.belteria.cibo.MyTicket
import net.belteria.cibo.Notification
import net.belteria.cibo.Ticket

class CiBoCheckoutDataFragment(checkOutData: CheckOutData?, checkInData: CheckInData?) : FragmentBase() {
    private val binding by viewBinding(FragmentCiboCheckoutSummaryBinding::bind)

    /**
     * The no-argument constructor passes two nulls, so onCreate falls back to the saved data in
     * CiBoManager.
     */
    constructor() : this(null, null)

    var checkInData: CheckInData? = checkInData
    var checkOutData: CheckOutData? = checkOutData

    /**
     * Only onDidCheckOut does anything here: it stores both data objects and redraws the summary,
     * which replaces the progress bar with the trip details.
     */
    val delegate = object : Controller.Delegate {

        override fun onDidLogout() {
        }

        override fun onDidLogin() {
        }

        override fun onLoginFailed(error: Error) {
        }

        override fun onDidCheckIn(forRequest: CheckInData, ticket: Ticket) {
        }

        override fun onCheckInFailed(error: Error) {
        }

        override fun onDidCheckOut(data: CheckOutData, checkInData: CheckInData) {
            this@CiBoCheckoutDataFragment.checkInData = checkInData
            this@CiBoCheckoutDataFragment.checkOutData = data
            fillCheckOutDetails()
        }

        override fun onCheckOutFailed(error: Error) {
        }

        override fun onDisplayNotification(notification: Notification) {

        }

    }

    /**
     * The check-out half and the check-in half are filled independently. While checkOutData is
     * null the progress bar stays visible and the details stay hidden. This touches binding, so it
     * must only run while the view exists.
     */
    fun fillCheckOutDetails(){
        checkOutData?.let { data ->
            binding.tripDetailsContainer.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE

            val checkInDate = DateUtil.parseXMLDateFormats(data.checkInTime)
            val checkOutDate = DateUtil.parseXMLDateFormats(data.checkOutTime)

            val timeString = "${getString(R.string.lbl_date)}: ${DateUtil.getDateTimeRangeString(checkInDate,checkOutDate)}"
            binding.tripDateTime.text = timeString

            val startString = "${getString(R.string.title_Start)}: ${data.origin.name}"
            binding.tripStart.text = startString

            val destString = "${getString(R.string.lbl_end)}: ${data.destination?.name}"
            binding.tripStop.text = destString

            // The price is always formatted as German currency, whatever the device locale is.
            val priceString = "${getString(R.string.text_preliminary_price)}: ${NumberFormat.getCurrencyInstance(Locale.GERMANY).format(data.price)}"
            binding.tripTotalPrice.text = priceString
        }
        checkInData?.let {
            val passegnerTxt = "${getString(R.string.lbl_passenger)}: ${it.passengersText(requireContext())}"
            binding.ticketPassengersText.text = passegnerTxt

            binding.ticketKlassText.text = it.serviceClassText(requireContext())
        }
    }

    private fun loadLastTrips(){
        // The current time is formatted first and the calendar is moved back one day afterwards,
        // so the query covers the 24 hours up to now.
        val today = Calendar.getInstance()
        val todayStr = DateUtil.getXMLString(today)
        today.add(Calendar.DAY_OF_YEAR, -1)
        val yesterdayStr = DateUtil.getXMLString(today)

        // This requests at most 100 tickets starting at offset 0. The callback can arrive after
        // the view is gone, so it returns early rather than touching binding.
        CiBoManager.controller?.getMyTickets(yesterdayStr, todayStr, 0, 100){ orders, error ->
            if (view == null) return@getMyTickets
            orders?.let { trips ->
                if (trips.isNotEmpty()) {
                    val filteredTrips = arrayListOf<MyTicket>()
                    for (ticket in trips) {
                        // Only tickets with order status 2 or 5 are kept, and the list container
                        // stays hidden unless at least one ticket matches.
                        if (ticket.orderStatus == 2 || ticket.orderStatus == 5) {
                            filteredTrips.add(ticket)
                        }
                    }

                    if (filteredTrips.isNotEmpty()){
                        binding.containerLastTrips.visibility = View.VISIBLE
                        binding.tripsList.adapter =  CiboTripsAdapter(filteredTrips)
                    }
                }
            }

            // The error dialog is shown independently of the orders, so both can take effect in
            // one callback.
            error?.let {
                HtdDialog.Error.show(context, it.message)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback runs only when neither value was passed in. The delegate is registered if
        // either saved value is still missing.
        if (checkInData == null && checkOutData == null){
            checkInData = CiBoManager.lastCheckInData
            checkOutData = CiBoManager.lastCheckOutData
            if (checkInData == null || checkOutData == null) {
                CiBoManager.addDelegate(delegate)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CiBoManager.validateTokenAndUpdate()
        val view = inflater.inflate(R.layout.fragment_cibo_checkout_summary, container, false)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The delegate is removed here, matching its registration in onCreate, whether or not it
        // was ever added.
        CiBoManager.removeDelegate(delegate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved trip data is cleared when the view goes away outside a configuration change, so a
        // later recreation finds none and waits on the delegate.
        if (activity?.isChangingConfigurations != true) {
            CiBoManager.clearSavedData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar starts visible and the trip list starts hidden, and the fill and load
        // steps below reveal them as data becomes available.
        binding.progressBar.visibility = View.VISIBLE
        binding.containerLastTrips.visibility = View.GONE
        binding.tripsList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding.tripsList.addItemDecoration(dividerItemDecoration)

        // The layout manager and divider are already set before loadLastTrips can assign the
        // adapter.
        fillCheckOutDetails()
        loadLastTrips()

        binding.nextBtn.setOnClickListener { navigationHandler?.selectFunction(R.id.btn_Home) }
        binding.etarifLogoInText.setImageResource(getETarifDrawable())
    }

    override fun reset(): FragmentBase? {
        return null
    }

    override fun getTAG(): String {
        return "CiBo Ticket"
    }
}
