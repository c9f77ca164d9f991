/*
 * Shows the check-out screen for a checked-in CiBo trip: ticket details from CiBoManager's
 * controller, a slide-to-buy control and a selectable stop list. Data comes from
 * CiBoPurchaseViewModel through LiveData observers registered in onViewCreated, which fill the
 * stop list, toggle the progress indicator, show errors and, once checkOutResult fires, move on to
 * CiBoCheckoutDataFragment. Completing the slide reloads stops and reopens the list with a
 * listener that calls checkOut for the tapped stop, while ordinary taps only set selectedStop. The
 * back button is subscribed while the stop list is open and unsubscribed when it closes, on back
 * press and in onStop.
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
import de.norlalin.htd.android.lib.config.StyleServer
import de.norlalin.htd.android.lib.databinding.FragmentCiboCheckoutBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyClickListener
import de.norlalin.htd.android.lib.util.DateUtil
import de.norlalin.htd.android.lib.util.TextUtil
import net.belteria.cibo.Stop

class CiBoCheckoutFragment : FragmentBase(), ProduktReadyClickListener {

    /**
     * Bound to the view inflated in onCreateView, so it is usable only from onViewCreated until
     * the view is destroyed.
     */
    private val binding: FragmentCiboCheckoutBinding by viewBinding(FragmentCiboCheckoutBinding::bind)

    override fun getTAG(): String = "CiBo Check-Out"

    override fun reset(): FragmentBase? {
        return null
    }

    /**
     * Assigned in onCreateView; every later callback relies on that having run first.
     */
    lateinit var viewModel: CiBoPurchaseViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        viewModel = ViewModelProvider(this).get(CiBoPurchaseViewModel::class.java)

        // The token is refreshed only when both the app login and the CiBo login are present.
        if(isLoggedIn) {
            if(CiBoManager.isLoggedIn()){
                CiBoManager.validateTokenAndUpdate()
            }
        }

        return inflater.inflate(R.layout.fragment_cibo_checkout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainColor = StyleServer.getMainColor(context)
        binding.tariffInfoContainer.setBackgroundColor(mainColor)

        binding.buyWithPaymentMethod.apply {
            setClickListener(this@CiBoCheckoutFragment)
            findViewById<View>(R.id.payment_divider).visibility = View.GONE
            // Button state 11 is used without an app login and 8 with one.
            setBuyButtonState(
                if(!isLoggedIn) {
                    11
                } else {
                    8
                }
            )
        }

        viewModel.stopStations.observe(viewLifecycleOwner) { stops: List<Stop>? ->
            if(!stops.isNullOrEmpty()) {
                binding.selectStopsView.setStopsList(stops)
            }
        }

        // Must run here rather than in onCreateView because it observes with viewLifecycleOwner.
        initCheckOutView()

        viewModel.showProgress.observe(viewLifecycleOwner) { bool ->
            if( bool) {
                onProgress("Loading")
            } else {
                hideProgress()
            }
        }

        viewModel.errorMsg.observe(viewLifecycleOwner) { msg ->
            if(TextUtil.isFull(msg)) {
                HtdDialog.Error.show(context, msg)
            }
        }

        // When this check fails, stops are loaded later from onRequestPermissionsResult.
        if(CiBoManager.checkLocationPermission(this)) {
            viewModel.loadStops()
        }

        binding.selectStopsView.setViewOpenCloseListener(object: ViewOpenCloseListener {
            override fun viewClosed() {
                backButtonHandler?.unsubscribeForBackButton()
            }

            override fun viewOpened() {
                backButtonHandler?.subscribeForBackButton(this@CiBoCheckoutFragment)
            }
        })
        binding.tariffInfoIcon.setOnClickListener {
            HtdDialog.Info.showWithPositiveOnly(context,
                    getString(R.string.cibo_info_dialog_title),
                    getString(R.string.cibo_info_dialog_text), null)
        }
        binding.etarifLogo.setImageResource(eTarifDrawable)
    }

    private fun initCheckOutView() {
        val currentData = CiBoManager.controller?.currentCheckInData
        val ticket = CiBoManager.controller!!.currentTicket

        // Without a current ticket the ticket texts and the show-ticket button keep their layout
        // defaults.
        if (ticket != null)
            with(ticket) {
                val cal = DateUtil.parseXMLDateFormats(validFrom)
                binding.ticketDateText.text = getString(R.string.lbl_date)+": "+
                        DateUtil.getGermanTextDate(cal)

                binding.ticketStartText.text = getString(R.string.title_Start)+": "+
                        currentData?.stop?.name

                binding.ticketTimeText.text = getString(R.string.lbl_trip_start)+": "+
                        DateUtil.getGermanTextTime(cal)
                binding.ticketPassengersText.text =
                        getString(R.string.lbl_passenger)+": "+
                                currentData?.passengersText(requireContext())

                binding.ticketKlassText.text = currentData?.serviceClassText(requireContext())

                binding.showTicketBtn.setOnClickListener {
                    // The ticket fragment is built only when check-in data exists; otherwise
                    // switch2Next receives null.
                    switch2Next(currentData?.let {
                        CiBoTicketFragment(ticket, it)
                    })
                }
            }

        binding.selectStopsView.apply {
            setHeaderText(getString(R.string.lbl_select_stop))
            // Default handler for plain selection: it only records the stop and closes the list.
            stopClickListener = object: StopsListAdapter.OnStopClickListener {
                override fun onStopClicked(selectedStop: Stop) {
                    viewModel.selectedStop.setValue(selectedStop)
                    hideStops()
                }
            }

        }
        // Clearing the list first keeps stale stops from showing until loadStops delivers a fresh
        // list through the stopStations observer.
        binding.buyWithPaymentMethod.setOnSlideCompleteListener{
            binding.selectStopsView.apply {
                setStopsList(null)
                viewModel.loadStops()
                // This listener replaces the default one, so a tap here checks out at that stop
                // instead of just selecting it.
                showStops(object: StopsListAdapter.OnStopClickListener {
                    override fun onStopClicked(selectedStop: Stop) {
                        viewModel.checkOut(selectedStop)
                    }
                })
            }
        }

        // The result pair is passed in order as the two constructor arguments of the next
        // fragment.
        viewModel.checkOutResult.observe(viewLifecycleOwner) { result ->
            switch2Next(CiBoCheckoutDataFragment(result.first, result.second), true )
        }
    }

    override fun onBackPressed() {
        // check if selectStopsView is visible
        if(binding.selectStopsView.isVisible) {
            binding.selectStopsView.hideStops()
            backButtonHandler?.unsubscribeForBackButton()
        }
    }

    override fun onProduktReadyClick(type: Int) {
        // Only type 6 is acted on; every other type is ignored.
        when(type) {
            6 -> {
                goToLogin()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Stops load only for request code 111 and only when the first result is a grant; an empty
        // result array, such as from a cancelled request, does nothing.
        if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // checkLocationPermission was successful
            when(requestCode) {
                111 -> {
                    viewModel.loadStops()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateHeader("eTarif: NRW Check-Out")
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribing here keeps the back-button handler from pointing at this fragment once it
        // is no longer visible.
        backButtonHandler?.unsubscribeForBackButton()
    }
}
