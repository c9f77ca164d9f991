/*
 * Shows one coupon and lets the user share its code or cash it in. newInstance stores the coupon
 * in the arguments bundle, and onCreate reads it back. onViewCreated then fills the text and
 * chooses between the used state and the two action buttons. Cash-in sends the organisation id and
 * coupon code to the server, with this fragment as the listener. onDataAvailable then shows either
 * an error dialog or, for the cash-in process, a success dialog whose button navigates back.
 */
package de.norlalin.htd.android.lib.coupons

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.activity.CopyToClipboardActivity
import de.norlalin.htd.android.lib.config.StyleServer
import de.norlalin.htd.android.lib.databinding.FragmentCouponDetailsBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.Error
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.CurrentData
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import by.kirich1409.viewbindingdelegate.viewBinding

class CouponDetailsFragment : FragmentBase(), DownloadThreadListener {
    private val binding by viewBinding(FragmentCouponDetailsBinding::bind)

    companion object {
        // The "coupon" key must match the one read in onCreate.
        fun newInstance(coupon: Coupon): CouponDetailsFragment {
            return CouponDetailsFragment().also {
                it.arguments = Bundle().also {bundle ->
                    bundle.putSerializable("coupon", coupon)
                }
            }
        }
    }

    /**
     * This property is set in onCreate, so reading it any earlier throws.
     */
    lateinit var coupon: Coupon

    override fun getTAG() = "CouponDetailsFragment"

    override fun reset(): FragmentBase? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is to a non-null Coupon, so missing arguments or a missing key throws here. The
        // fragment must therefore be built through newInstance.
        coupon = arguments?.getSerializable("coupon") as Coupon
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coupon_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an attached context the text is set to null.
        binding.textCouponInfo.text = context?.let {
            coupon.getFormattedMessage(it)
        }


        binding.headerCouponInfo.setBackgroundColor(StyleServer.getMainColor(context))


        // Both branches set all four views, so each state fully defines which controls are
        // visible. An invalid coupon shows only the used notice.
        if (!coupon.isValid()) {
            binding.btnShareCode.visibility = View.GONE
            binding.btnCashIn.visibility = View.GONE

            binding.textCouponUsed.visibility = View.VISIBLE
            binding.textInformation.visibility = View.GONE

        } else {

            binding.textInformation.visibility = View.VISIBLE
            // The region fills the placeholder of the cash-in info string.
            binding.textInformation.text = getString(R.string.info_coupon_cash_in, coupon.validRegionToUse)

            binding.textCouponUsed.visibility = View.GONE

            binding.btnShareCode.visibility = View.VISIBLE
            binding.btnCashIn.visibility = View.VISIBLE
        }

        // Listeners are attached even for invalid coupons, because their buttons are hidden by
        // then.
        binding.btnCashIn.setOnClickListener { onCashInClicked(this, it) }
        binding.btnShareCode.setOnClickListener { onShareClicked(this, it) }
    }

    private fun onCashInClicked(
        couponDetailsFragment: CouponDetailsFragment,
        view: View?
    ) {
        couponDetailsFragment.startCashIn()
    }

    private fun onShareClicked(
        couponDetailsFragment: CouponDetailsFragment,
        view: View?
    ) {
        // The code is passed both inside the share text and as a separate argument.
        CopyToClipboardActivity.shareCoupon(couponDetailsFragment.activity, couponDetailsFragment.buildShareText(), couponDetailsFragment.coupon.couponCode)
    }

    private fun buildShareText(): String {
        // The message is formatted with the coupon value and its valid region, and the code is
        // appended after a space.
        val text = context?.getString(R.string.msg_share_coupons, coupon.value, coupon.validRegionToUse)

        val shareText = "$text ${coupon.couponCode}"

        return shareText
    }

    private fun startCashIn() {
        // The body is a pair of XML elements without a root, for example
        // "<selectedOrganisationId>7</selectedOrganisationId><couponCode>AB12</couponCode>".
        var body = "<selectedOrganisationId>" + CurrentData.getKvpId() + "</selectedOrganisationId>"
        body += "<couponCode>" + coupon.couponCode + "</couponCode>"

        DownloadProcess.getDataFromServer(DownloadProcessData.Builder().apply {
            listener(this@CouponDetailsFragment)
            processName("coupon.CashInCouponProcess")
            body(body)
            pin(CredentialsUtils.getPinOrScode())
        }.build())
    }

    override fun onDataAvailable(processName: String?) {
        val error: Error? = ProcessDataHandler.getError()
        // The error is checked before the process name, so an error from any request opens the
        // error dialog.
        if(error != null){
            HtdDialog.Coupons.showError(context, error.message)
        } else if (processName == "coupon.CashInCouponProcess") {
            val responseData = ProcessDataHandler.getCouponCashInResponse()
            // The dialog shows the balance returned after cash-in. Its button calls
            // backButtonHandler, which does nothing if that handler is null.
            HtdDialog.Coupons.showCashInSuccess(
                context,
                "${responseData.balance} ${responseData.currency}"
            ) { _: DialogInterface?, _: Int ->
                backButtonHandler?.onBackPressed()
            }
        }
    }

}
