/*
 * Verifies an entered coupon code with the server and then lets the user cash it in. Both actions
 * send a named process through DownloadProcess with this fragment as listener, and onDataAvailable
 * tells the replies apart by process name. A successful verification switches the ViewSwitcher to
 * the info page. Cash-in reuses the coupon code from the stored verification response, not the
 * edit field, so verification has to run first. After a successful cash-in, the dialog shows the
 * new balance and its button navigates back.
 */
package de.norlalin.htd.android.lib.coupons

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.config.StyleServer
import de.norlalin.htd.android.lib.databinding.FragVerifyCouponBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.CurrentData
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil

class CashInVerifyCouponFragment : FragmentBase(), DownloadThreadListener {

    private val binding: FragVerifyCouponBinding by viewBinding(FragVerifyCouponBinding::bind)

    override fun getTAG(): String {
        return "VerifyCoupon"
    }

    override fun reset(): FragmentBase? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_verify_coupon, container, false)
    }

    /**
     * Any error in ProcessDataHandler takes precedence over the process name and is shown as a
     * dialog. The verify result is only displayed while the fragment still has a context.
     */
    override fun onDataAvailable(process: String) {
        val error = ProcessDataHandler.getError()
        if (error != null) {
            HtdDialog.Coupons.showError(context, error.message)
        } else {
            if (process == "coupon.VerifyCouponCodeProcess") {
                val response = ProcessDataHandler.getCouponVerifyResponse()

                if (context != null) {
                    showCouponInfo(response.getFormattedMessage(requireContext()))
                }

            } else if (process == "coupon.CashInCouponProcess") {
                val cashInResponse = ProcessDataHandler.getCouponCashInResponse()
                HtdDialog.Coupons.showCashInSuccess(context,
                    cashInResponse!!.balance + " " + cashInResponse.currency
                ) { _, _ -> backButtonHandler?.onBackPressed() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the header title is restored when returning to this screen.
        updateHeader(getString(R.string.lbl_coupons))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each time the view is created, it starts on the verification form.
        binding.viewSwitcher.displayedChild = VIEW_VERIFY

        val header = view.findViewById<TextView>(R.id.header_coupon_info)
        header.setBackgroundColor(StyleServer.getMainColor(context))

        val buttonVerify: BrandedButton = view.findViewById(R.id.btn_verify)
        buttonVerify.setOnClickListener {
            verifyCouponCode(view)
            hideKeyboard()
        }
        val buttonCashin: BrandedButton = view.findViewById(R.id.btn_cash_in)
        buttonCashin.setOnClickListener { requestCashIn() }
    }

    /**
     * Requests to add the coupon value to the user's balance
     */
    private fun requestCashIn() {
        // Reads the verification response from ProcessDataHandler, so cash-in uses the code that
        // was verified rather than the current edit field text.
        val response = ProcessDataHandler.getCouponVerifyResponse()
        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(this)
                .processName("coupon.CashInCouponProcess")
                .body("<selectedOrganisationId>" + CurrentData.getKvpId() + "</selectedOrganisationId>" +
                        "<couponCode>" + response!!.couponCode + "</couponCode>")
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        )
    }

    /**
     * Shows the coupon info view with coupon info
     * @param couponInfo The formatted coupon info
     */
    private fun showCouponInfo(couponInfo: String) {
        // Called from the verify reply. The information line names the organisation returned by
        // TextUtil.getKvpNameById.
        binding.viewSwitcher.displayedChild = VIEW_COUPON_INFO
        val couponInfoText = binding.root
            .findViewById<TextView>(R.id.text_coupon_info)
        couponInfoText.text = couponInfo
        val infoText = binding.root
            .findViewById<TextView>(R.id.text_information)
        infoText.text = getString(R.string.info_coupon_cash_in, TextUtil.getKvpNameById())
    }

    /**
     * Sends the coupon code verification process for the entered code
     * @param view The fragment's root view
     */
    private fun verifyCouponCode(view: View) {
        // The entered code is HTML-encoded before it goes between XML tags in the request body, so
        // characters such as < or & cannot break the body.
        val editCode = view.findViewById<AppCompatEditText>(R.id.edit_coupon_code)

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(this)
                .processName("coupon.VerifyCouponCodeProcess")
                .body("<selectedOrganisationId>" + CurrentData.getKvpId() + "</selectedOrganisationId>" +
                        "<couponCode>" + TextUtils.htmlEncode(editCode.text.toString()) + "</couponCode>")
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        )
    }

    /**
     * Child indices of viewSwitcher for the verification form and the coupon info page.
     */
    companion object {
        const val VIEW_VERIFY = 0
        const val VIEW_COUPON_INFO = 1
    }
}
