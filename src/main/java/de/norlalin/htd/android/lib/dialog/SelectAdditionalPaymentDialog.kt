/*
 * Shows the payment methods from ProcessDataHandler in a dialog, plus a separate
 * add-payment-method entry. A tap on a method or on that entry goes to the matching listener
 * passed in, or else to the parent fragment, and then dismisses the dialog. The list is read once,
 * when the view is created, so the payment-methods response must already be loaded.
 */
package de.norlalin.htd.android.lib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.ViewAdditionalPmBinding
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentMethodsAdapter
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentViewClickListner
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import androidx.fragment.app.DialogFragment

class SelectAdditionalPaymentDialog(
    val listener: OnPaymentSelectedListener?,
    private val addPaymentClickListener: PaymentViewClickListner?
) : DialogFragment() {

    /**
     * For the fragment manager, which creates the dialog anew after a rotation or a restore. The
     * listeners don't come with it, so the fragment that showed it (its parent) takes the clicks.
     */
    constructor() : this(null, null)

    /**
     * Binds the view that onCreateView inflates, so it can only be read while that view exists.
     */
    val binding by viewBinding(ViewAdditionalPmBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.view_additional_pm, container, false)
    }

    override fun onResume() {
        super.onResume()
        val displayMetrics = resources.displayMetrics
        // Recomputed from the current display metrics on every resume: width is the screen width
        // minus the margin dimension (1080 px minus 96 px gives 984 px), and height follows the
        // content.
        dialog?.window?.setLayout(
            displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.dialog_horizontal_margin),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.paymentMethodsList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        binding.addPaymentMethod.setOnClickListener {
            (addPaymentClickListener ?: parentFragment as PaymentViewClickListner).onPaymentViewClick(0)
            dismiss()
        }

        val adapter = PaymentMethodsAdapter {
            (listener ?: parentFragment as OnPaymentSelectedListener).onPaymentMethodSelected(it)
            dismiss()
        }

        binding.paymentMethodsList.adapter = adapter.apply {
            addPaymentMethods(ProcessDataHandler.getPaymentMethodsResponse().getPaymentMethodsExceptCoupon())
        }
    }
}
