/*
 * Shows the coupon entry menu: a list of four localized labels whose taps open the purchase,
 * cash-in, own-coupons or balance screens. onCreate first asks FeatureManager for the feature
 * config. In its callback, it either backs out with a dialog when coupons are disabled or sends a
 * logged-out user to the web login, and it then fills menuItems. onViewCreated binds the list view
 * and adapter afterwards, so the labels must already be in place by then. Errors reported through
 * the download listener are shown in a dialog that also navigates back.
 */
package de.norlalin.htd.android.lib.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.payment.logpay.FeatureManager
import de.norlalin.htd.android.payment.logpay.ResultCallback

class CouponsMenuFragment : FragmentBase(), DownloadThreadListener {
    /**
     * Holds the label texts in display order. The click handler maps a row back to its screen by
     * comparing these texts, not by position.
     */
    @JvmField
    val menuItems : ArrayList<String> = arrayListOf()
    /**
     * Assigned in onViewCreated; reading it before then throws, since it is lateinit.
     */
    lateinit var listView : ListView

    private fun handleMenuItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // position indexes menuItems directly because the adapter is built on this same list.
        val selectedItem = menuItems[position]
        switch2Next(
            when (selectedItem) {
                getString(R.string.lbl_coupon_purchase) -> AddCouponValueFragment()
                getString(R.string.lbl_coupon_cash_in_code) -> CashInVerifyCouponFragment()
                getString(R.string.lbl_my_coupons) -> CouponListFragment()
                getString(R.string.lbl_coupon_balance) -> CouponCreditFragment()
                else -> null
            }
        )
    }

    fun addMenuItems() {
        menuItems.add(getString(R.string.lbl_coupon_purchase))
        menuItems.add(getString(R.string.lbl_coupon_cash_in_code))
        menuItems.add(getString(R.string.lbl_my_coupons))
        menuItems.add(getString(R.string.lbl_coupon_balance))
    }

    fun initList() {
        // Each row uses the menu_row_text_only layout, with the label written into its txt_title
        // view.
        val listAdapter = ArrayAdapter<String>(requireContext(), R.layout.menu_row_text_only, R.id.txt_title, menuItems)
        listView.adapter = listAdapter
        listView.setOnItemClickListener { parent, view, position, id ->
            handleMenuItemClick(parent, view, position, id)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Boolean result t is not read; the check relies on the config that ProcessDataHandler
        // holds when the callback runs.
        FeatureManager.getInstance().getFeatureConfig(context,object: ResultCallback<Boolean>() {
            override fun onResult(t: Boolean?) {
                if (!ProcessDataHandler.getFeatureConfig().isCouponsEnabled) {
                    HtdDialog.Error.showFeatureNotAvailable(
                        activity,
                        R.string.msg_feature_not_available,
                        object : DialogClickListener() {
                            override
                            fun onPositiveClick() {
                                backButtonHandler?.onBackPressed()
                            }
                        })
                    // Returning here skips the login check, so with coupons disabled only the
                    // dialog is shown.
                    return
                }
                if(!isLoggedIn()){
                    // The login arguments carry the PIN login message and the navigation target
                    // back.
                    val loginArguments = LoginArguments.Builder()
                        .messsage(getString(R.string.msg_login_with_pin))
                        .navigateTo("back")
                        .build();
                    val webLoginFragment = WebLoginFragment.newInstance(loginArguments)
                    switch2Next(webLoginFragment, true)
                }
            }
        } )
        // Runs right after the callback is registered and does not wait for it, so the labels are
        // filled regardless of what the callback later decides.
        addMenuItems()
    }

    override fun reset(): FragmentBase? {
        return null
    }

    override fun getTAG(): String {
        return "CouponMenu"
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated layout must contain main_listview, which onViewCreated looks up.
        return inflater.inflate(
                R.layout.frag_wsw_abo_management,
                container,
                false
        )
    }


    /**
     * Only an error held by ProcessDataHandler triggers anything: its message and the process name
     * go into the dialog, and confirming it leaves the screen. Without an error, the call does
     * nothing.
     */
    override fun onDataAvailable(process: String) {
        val apiError = ProcessDataHandler.getError()
        if (apiError != null) {
            HtdDialog.Error.show(
                ErrorData.Builder()
                    .context(context)
                    .msg(apiError.message)
                    .processName(process)
                    .clickListener(object : DialogClickListener() {
                    override
                    fun onPositiveClick() {
                        backButtonHandler?.onBackPressed()
                    }
                }
                ).build()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The header title is set again each time the fragment resumes, not only on first display.
        updateHeader(getString(R.string.lbl_coupons))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.main_listview)
        initList()
    }

}
