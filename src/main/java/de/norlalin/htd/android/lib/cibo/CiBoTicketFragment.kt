/*
 * Shows a check-in ticket as a QR image, passenger, class, stop, validity and holder details, plus
 * a clock counting the time elapsed since the ticket's validFrom. The ticket and check-in data
 * travel through the argument bundle as JSON and are parsed lazily on first access. onViewCreated
 * fills the views and checks whether automatic network time is on. If it is not, an SNTP task
 * reports back later through onTimeSynchroAvailable. The shared timeSynchronized flag gates both
 * the timer start in onResume and every onPing tick, and onPause cancels the timer.
 */
package de.norlalin.htd.android.lib.cibo

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.api.Api
import de.norlalin.htd.android.lib.databinding.FragmentCiboTicketBinding
import de.norlalin.htd.android.lib.task.SntpClientTask
import de.norlalin.htd.android.lib.util.DateUtil
import de.norlalin.htd.android.lib.util.Logger
import de.norlalin.htd.android.lib.util.LogoUpdater
import de.norlalin.htd.android.lib.util.NumberUtil
import de.norlalin.htd.android.lib.util.SntpClientTaskListener
import de.norlalin.htd.android.lib.util.TextUtil
import java.util.Calendar
import net.belteria.cibo.CheckInData
import net.belteria.cibo.Ticket
import by.kirich1409.viewbindingdelegate.viewBinding

class CiBoTicketFragment() : FragmentBase(),
    SntpClientTaskListener {
    /**
     * Stores both objects as JSON strings under "ticket" and "checkInData", so a fragment
     * recreated through the no-argument constructor still finds its data in the arguments.
     */
    constructor(ticket: Ticket, checkInData: CheckInData) : this() {
        arguments = Bundle().apply {
            putString("ticket", ticket.toJson())
            putString("checkInData", checkInData.toJson())
        }
    }

    /**
     * Parsed on first access, which needs the arguments set by the secondary constructor; a
     * missing key or a null parse result throws through the !! operators.
     */
    val ticket by lazy { Ticket.fromJson(requireArguments().getString("ticket")!!)!! }
    val checkInData by lazy { CheckInData.fromJson(requireArguments().getString("checkInData")!!)!! }

    /**
     * Binds to the view already inflated in onCreateView, so it is only usable while the fragment
     * has a view.
     */
    private val binding by viewBinding { FragmentCiboTicketBinding.bind(it.requireView()) }

    override fun getTAG(): String {
        return "CiBo Ticket"
    }

    /**
     * Length of time in minutes. After this time the countdown stops and the display is animated.
     */
    private var countdownMinutes: Int = 2
    /**
     * Starts as the current time and is replaced in onViewCreated by the parsed validFrom; onPing
     * measures elapsed time from it.
     */
    private var validFromDate = Calendar.getInstance()
    /**
     * Set from isAutoTimeEnabled in onViewCreated and later by onTimeSynchroAvailable; while
     * false, ticks change nothing on screen and onResume does not start the timer.
     */
    var timeSynchronized: Boolean = false
    /**
     * Runs three minutes with one tick per second, then ends without action, so the clock keeps
     * its last value until onResume starts the timer again.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(3*1000*60, 1000) {
        override fun onTick(millisUntilFinished: Long) = onPing()
        override fun onFinish() {
            // Ticker has finished.
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cibo_ticket, container, false)
    }

    /**
     * Returns true only when airplane mode is not 1 and automatic time is 1; a missing setting
     * counts as false.
     */
    private fun isAutoTimeEnabled() = try {
        Settings.System.getInt(requireContext().contentResolver, Settings.Global.AIRPLANE_MODE_ON) != 1 &&
                Settings.System.getInt(requireContext().contentResolver, Settings.Global.AUTO_TIME) == 1
    } catch (e: Settings.SettingNotFoundException) {
        false
    }.also {
        // Every false result, including the exception case, launches an SNTP query whose outcome
        // arrives through onTimeSynchroAvailable.
        if (!it) {
            try {
                val sntpTimeTask = SntpClientTask(this) // creates the SNTP task
                sntpTimeTask.execute() // runs ntp task
                Logger.i(getTAG(), "response: $it")
            } catch (e : Exception) {
                Logger.e(getTAG(), "Unexpected error: ", e)
            }
        }
    }

    fun fillTicketDetails() {
        ticket.qrCode?.let { setBarcodeImage(it) }

        // The test label shows whenever Api.isProduktivURL() returns false.
        binding.testLbl.setVisibility(if (Api.isProduktivURL()) View.GONE else View.VISIBLE)
        binding.textPassengers.text = checkInData.passengersText(requireContext())
        binding.textClass.text = getString(
            if (checkInData.firstClass) R.string.text_first_class else R.string.text_second_class
        )
        binding.textStop.text = checkInData.stop.name
        val validFromDate = DateUtil.parseXMLDateFormats(ticket.validFrom)
        binding.textDate.text = DateUtil.getGermanTextDateTime(validFromDate)
        binding.textTripId.text = ticket.tripId
        binding.textCm.text = ticket.holder

        // The date-of-birth row is shown only when TextUtil.isFull accepts the value; otherwise it
        // keeps the visibility set in the layout.
        if (TextUtil.isFull(ticket.dob)) {
            binding.dobContainer.visibility = View.VISIBLE
            val dob = DateUtil.parseXMLDateFormats(ticket.dob)
            binding.textDob.text = DateUtil.getGermanTextDate(dob)
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume restarts the timer from its full three minutes, but only if time is
        // synchronized.
        countDownTimer.cancel()
    }


    fun onPing() {
        // Called on every tick of the countdown timer.
        if (!this.timeSynchronized) {
            return
        }

        var remainingTimeAboveZero = false
        var minutes: Int
        var seconds: Int

        try {
            val currentTime = Calendar.getInstance()
            // difference is now minus validFrom, so remainingTime counts seconds elapsed since the
            // ticket became valid, not seconds left.
            val difference = currentTime.timeInMillis - validFromDate.timeInMillis
            val remainingTime = difference / 1000
            // Once more than countdownMinutes*60 = 120 seconds have passed, the clock is pinned to
            // 02:00 and the animation below restarts on every tick. Example: 75 s elapsed gives
            // 01:15, and 130 s gives 02:00.
            remainingTimeAboveZero = remainingTime > countdownMinutes*60

            minutes = remainingTime.toInt() / 60
            seconds = remainingTime.toInt() - minutes * 60

            if (remainingTimeAboveZero) {
                minutes = countdownMinutes
                seconds = 0
            }
        } catch (e: Exception) {
            // Any failure during the calculation shows 00:00 without animation.
            minutes = 0
            seconds = 0
        }

        // A validFrom in the future gives a negative difference, so both parts are clamped.
        // Example: -30 s gives minutes 0 and seconds -30, which becomes 00:00.
        if (seconds < 0) {
            seconds = 0
        }

        if (minutes < 0) {
            minutes = 0
        }

        // Each part is padded to two digits by NumberUtil.insertLeadingZero, e.g. 1 and 5 become
        // "01:05".
        val displayTime = "${NumberUtil.insertLeadingZero(minutes, 2)}:${
            NumberUtil.insertLeadingZero(
                seconds,
                2
            )
        }"

        // Ticks can still arrive after the fragment has lost its context; in that case the UI
        // update is skipped.
        if (context != null) {
            binding.tvCountDown.setText(displayTime)
        }

        if (remainingTimeAboveZero && context != null) {
            binding.tvCountDown.startAnimation(
                AnimationUtils.loadAnimation(requireContext(), R.anim.in_animation)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // If time is not yet synchronized, onTimeSynchroAvailable starts the timer once the SNTP
        // result arrives.
        if (timeSynchronized) {
            countDownTimer.start()
        }
    }

    /**
     * Called after onCreateView(); fills the ticket details and prepares the countdown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fillTicketDetails()

        LogoUpdater(context, binding.regionLogo).update()

        // A false result here also launches the SNTP request.
        this.timeSynchronized = isAutoTimeEnabled()

        // The clock shows 00:00 until the first tick with synchronized time.
        binding.tvCountDown.visibility = View.VISIBLE
        binding.tvCountDown.setText("00:00")
        validFromDate = DateUtil.parseXMLDateFormats(ticket.validFrom)

        // Red text marks that device time is not confirmed as synchronized; onTimeSynchroAvailable
        // can apply the same colour later, and nothing shown here sets it back.
        if (!timeSynchronized) {
            binding.tvCountDown.setTextColor(Color.RED)
        }
        binding.etarifLogo.setImageResource(getETarifDrawable())
    }

    /**
     * Sets the bar code data and shows it on the screen.
     *
     * @param base64String the Base64 encoded bar code image
     */
    fun setBarcodeImage(base64String: String) {
        // Base64.decode throws IllegalArgumentException for malformed input; if the bytes are not
        // a decodable image, decodeByteArray returns null and the image view is cleared.
        val qrByteArray = Base64.decode(base64String, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(qrByteArray, 0, qrByteArray.size)
        binding.imageBarcode.setImageBitmap(bitmap)
    }

    /**
     * Starts the timer whatever the result while the fragment is resumed; when unavailable, onPing
     * returns early on every tick.
     */
    override fun onTimeSynchroAvailable(available: Boolean) {
        timeSynchronized = available
        // The result can arrive when no view exists; the flag is still stored so a later onResume
        // can act on it.
        if (view == null) {
            return
        }
        if (!available) {
            binding.tvCountDown.setTextColor(Color.RED)
        }
        if (isResumed) {
            countDownTimer.start()
        }
    }

    public override fun reset(): FragmentBase? {
        return null
    }
}
