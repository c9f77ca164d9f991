/*
 * Shows a "please wait" screen while FeatureManager loads the feature configuration, then routes
 * the user based on which subscription feature is enabled. onCreateView puts up the waiting text
 * first. onActivityCreated then starts the asynchronous fetch. When the callback fires, it selects
 * function 660 or 882 through navigationHandler, or shows an error dialog whose confirmation goes
 * back.
 */
package de.norlalin.htd.android.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener
import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument
import de.norlalin.htd.android.payment.logpay.FeatureManager
import de.norlalin.htd.android.payment.logpay.ResultCallback

class WaitingFeaturesFragment : FragmentBase() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fetch starts only after onCreateView has already shown the waiting text, so that
        // message stays visible until the callback returns.
        FeatureManager.getInstance().getFeatureConfig(context, object : ResultCallback<Boolean>() {
            override fun onResult(result: Boolean) {
                // Both navigation branches share this bundle requesting a cleared back stack, so
                // it is built once before the branch.
                val backstackArgs = NextFragmentsArgument.toBundle(NextFragmentsArgument.Builder().needClearBackstack(true).build())
                // isAboEnabled is checked first, so when both flags are set, function 660 wins and
                // 882 is never chosen.
                if (FeatureManager.getInstance().isAboEnabled) {
                    navigationHandler?.selectFunction(660, backstackArgs)
                } else if (FeatureManager.getInstance().isDTAboEnabled) {
                    navigationHandler?.selectFunction(882, backstackArgs)
                } else {
                    // When neither feature is enabled, an error dialog replaces navigation, and
                    // confirming it calls the back handler to leave this screen.
                    HtdDialog.Error.showAboNotAvailable(activity, object : DialogClickListener() {
                        override fun onPositiveClick() {
                            backButtonHandler?.onBackPressed()
                        }
                    })
                }
            }
        })
    }

    override fun reset(): FragmentBase? = null

    override fun getTAG(): String = "WaitingFeaturesFragment"

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.frag_waiting, container, false)
        val textView = view.findViewById<TextView>(R.id.htd_frag_waiting_text)
        textView.text = getString(R.string.msg_BitteWarten)

        return view
    }
}
