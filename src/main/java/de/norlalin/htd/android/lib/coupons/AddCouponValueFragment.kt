/*
 * Lets the user type a coupon amount in which the last two digits always follow a comma and at
 * least three digits are shown, as in 0,00. Typed input reaches afterTextChanged and is reshaped
 * by formatCouponValue, while DEL presses go through removeLastDigit instead. Both write back
 * through showCouponValue, which tags the field so its own change is not reformatted. The cursor
 * is held at the end so new digits always append, and confirming passes the parsed amount on.
 */
package de.norlalin.htd.android.lib.coupons

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.FragAddCouponValueBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.ui.textwatcher.SimpleTextWatcher

class AddCouponValueFragment : FragmentBase() {

    private val binding: FragAddCouponValueBinding by viewBinding(FragAddCouponValueBinding::bind)

    override fun getTAG(): String {
        return "AddCouponValueFragment"
    }

    override fun reset(): FragmentBase? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_add_coupon_value, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scheduleCursorToEnd()
        showKeyboard()

        binding.acvCouponValue.setOnClickListener { scheduleCursorToEnd() }

        // DEL is consumed on both key-down and key-up so the field never deletes on its own; only
        // key-up removes a digit.
        binding.acvCouponValue.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_UP) {
                    removeLastDigit()
                }
                true
            } else {
                false
            }
        }

        binding.acvCouponValue.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // A set tag marks a text change made by showCouponValue itself
                if (binding.acvCouponValue.tag == null) {
                    formatCouponValue()
                } else {
                    binding.acvCouponValue.tag = null
                }
            }
        })

        // Every editor action is consumed; only Done starts the purchase.
        binding.acvCouponValue.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                proceedToPurchase()
            }
            true
        }

        binding.acvBuyCoupon.setOnClickListener { proceedToPurchase() }
    }

    /**
     * Drops the last digit and pads back to three digits, e.g. 12,34 gives 1,23 and 0,05 gives
     * 0,00.
     */
    private fun removeLastDigit() {
        val digits = readDigits()
        digits.removeAt(digits.size - 1)
        if (digits.size < 3) {
            digits.add(0, '0')
        }
        showCouponValue(buildValueText(digits))
    }

    private fun formatCouponValue() {
        val digits = readDigits()
        // Pads with leading zeros to keep three digits when text was removed without a DEL key event
        while (digits.size < 3) {
            digits.add(0, '0')
        }
        // The value is read before trimming, so 12,345 gives digits 12345 and a value of 123.45.
        var value = parseValue(digits)

        // A fourth digit pushes out a leading zero, so 0,055 becomes 0,55.
        if (digits.size > 3 && (digits[0] == '0' || digits.size > 4)) {
            digits.removeAt(0)
        }
        // Values above 50 are replaced by 50,00
        if (digits.size >= 4 && value > 50) {
            // For 12,345, the trim above left 2345 and 123.45 exceeds 50, so the digits become
            // 5000 and show as 50,00.
            if (digits.size > 4) {
                digits.removeAt(0)
            }
            digits[0] = '5'
            for (i in 1 until digits.size) {
                digits[i] = '0'
            }
        }
        showCouponValue(buildValueText(digits))
    }

    /**
     * The tag lets afterTextChanged recognise this setText and clear the tag instead of formatting
     * again, which would otherwise loop.
     */
    private fun showCouponValue(couponValue: CharSequence) {
        binding.acvCouponValue.tag = couponValue
        binding.acvCouponValue.setText(couponValue)
        scheduleCursorToEnd()
    }

    /**
     * Amounts below 1 are rejected with a dialog.
     */
    private fun proceedToPurchase() {
        val value = parseValue(readDigits())
        if (value < 1) {
            HtdDialog.Info.showInvalidCouponValueAdded(context)
        } else {
            switch2Next(PurchaseCouponFragment.newInstance(value))
        }
    }

    /**
     * Works on a copy and inserts the comma before the last two digits, e.g. 1,2,3 gives 1,23.
     */
    private fun buildValueText(digits: ArrayList<Char>): String {
        val result = ArrayList(digits)
        result.add(digits.size - 2, ',')
        return result.joinToString("")
    }

    private fun parseValue(digits: ArrayList<Char>): Double {
        return buildValueText(digits).replace(",", ".").toDouble()
    }

    /**
     * Posting runs the focus and selection after the current UI work, such as an ongoing setText,
     * has finished.
     */
    private fun scheduleCursorToEnd() {
        binding.acvCouponValue.post {
            binding.acvCouponValue.requestFocus()
            binding.acvCouponValue.setSelection(binding.acvCouponValue.text.length)
        }
    }

    private fun showKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun readDigits(): ArrayList<Char> {
        return ArrayList(binding.acvCouponValue.text.toString().replace(",", "").toList())
    }

    companion object
}
