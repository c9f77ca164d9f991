/*
 * Shows the user's coupon balance for the currently selected organisation. Once the activity
 * exists, the fragment asks the server for the balance through DownloadProcess, with itself as the
 * listener. The reply arrives in onDataAvailable, which reads the outcome from ProcessDataHandler
 * rather than from its argument. An error opens a dialog; otherwise the balance and currency are
 * written into a single text view.
 */
package de.norlalin.htd.android.lib.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.FragmentCouponCreditBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.Error
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.CurrentData
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import by.kirich1409.viewbindingdelegate.viewBinding

class CouponCreditFragment : FragmentBase(), DownloadThreadListener {
    private val binding by viewBinding(FragmentCouponCreditBinding::bind)

    override fun getTAG() = "CouponCreditFragment"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon_credit, container, false)
    }

    override fun reset(): FragmentBase? {
        return null
    }

    /**
     * The request starts here rather than in onCreateView, and it is started again each time this
     * callback runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DownloadProcess.getDataFromServer(DownloadProcessData.Builder().apply {
            listener(this@CouponCreditFragment)
            processName("coupon.GetUserCouponBalanceProcess")
            body("<selectedOrganisationId>" + CurrentData.getKvpId() + "</selectedOrganisationId>")
            pin(CredentialsUtils.getPinOrScode())
        }.build())
    }

    override fun onDataAvailable(processName: String?) {
        // The error comes from the shared state in ProcessDataHandler, so processName is not
        // consulted.
        val error: Error? = ProcessDataHandler.getError()
        // The value view is made visible before the error check, so it is shown on either outcome.
        binding.couponCreditValue.visibility = View.VISIBLE
        if (error != null) {
            HtdDialog.Coupons.showError(context, error.message)
        } else {
            val responseData = ProcessDataHandler.getCouponBalanceResponse()
            var creditValue = responseData.balance
            // The decimal point becomes a comma, so a balance of "12.50" is shown as "12,50"
            // before the currency is appended.
            creditValue = creditValue?.replace(".", ",")
            binding.couponCreditValue.text = "$creditValue ${responseData.currency}"
        }
    }
}
