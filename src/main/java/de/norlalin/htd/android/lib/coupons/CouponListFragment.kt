/*
 * Lists the coupons the user has purchased and opens the details for one when it is tapped. After
 * the activity is created, the fragment requests the list from the server with itself as the
 * listener. onDataAvailable reads the result from ProcessDataHandler. It either puts the error
 * message on the error page of the view switcher or builds an adapter and shows the list page. A
 * tapped coupon is handed to switch2Next as a new CouponDetailsFragment.
 */
package de.norlalin.htd.android.lib.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.FragmentCouponListBinding
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.Error
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import by.kirich1409.viewbindingdelegate.viewBinding

class CouponListFragment : FragmentBase(), DownloadThreadListener {
    private val binding by viewBinding(FragmentCouponListBinding::bind)

    companion object {
        // These values are used as displayedChild indices, so 0 and 1 select the switcher's first
        // and second child.
        const val VIEW_COUPON_LIST = 0
        const val VIEW_ERROR = 1
    }

    override fun getTAG() = "CouponListFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false)
    }

    override fun reset(): FragmentBase? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Unlike the balance and cash-in requests, this one sends no body, only the process name
        // and the PIN.
        DownloadProcess.getDataFromServer(DownloadProcessData.Builder().apply {
            listener(this@CouponListFragment)
            processName("coupon.PurchasedCouponsListProcess")
            pin(CredentialsUtils.getPinOrScode())
        }.build())
    }

    override fun onDataAvailable(processName: String?) {
        val error: Error? = ProcessDataHandler.getError()

        if (error != null) {
            binding.textError.text = error.message
            binding.viewSwitcher.displayedChild = VIEW_ERROR

        } else {
            val responseData = ProcessDataHandler.getCouponListResponse()

            // When the response has no coupons element the list stays null. showCoupons is then
            // skipped and the switcher keeps its current child.
            responseData.coupons?.let { coupons ->
                showCoupons(coupons)
            }
        }
    }

    private fun showCoupons(coupons: List<Coupon>) {
        // A new layout manager and adapter are created for every result.
        binding.itemsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Without a context the adapter becomes null, yet the list page is still shown.
        binding.itemsList.adapter = context?.let {
            CouponListAdapter(coupons, it, object : CouponListAdapter.OnCouponClickListener {
                override fun onCouponClicked(coupon: Coupon) {
                    switch2Next(CouponDetailsFragment.newInstance(coupon))
                }
            })
        }
        binding.viewSwitcher.displayedChild = VIEW_COUPON_LIST
    }
}
