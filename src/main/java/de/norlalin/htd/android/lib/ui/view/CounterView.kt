/*
 * A LinearLayout showing an integer counter kept between minValue and maxValue, with increment and
 * decrement buttons. The displayed text is the value it works from: a click parses it, steps it
 * within the bounds, writes it back, publishes the number to counterVal and calls the optional
 * CounterListener with the new text. Every constructor runs init, which inflates the layout,
 * routes both buttons to this view's onClick and reads the XML attributes. When hideButtons is
 * set, updateButtons then hides the button that would step past a bound.
 */
package de.norlalin.htd.android.lib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.norlalin.htd.android.lib.R

import androidx.lifecycle.MutableLiveData

/**
 * custom counter view
 *
 * see res/values/attrs as xml view properties
 */
class CounterView : LinearLayout, View.OnClickListener {
    private lateinit var itemCounterValue: TextView // Counter value
    private lateinit var incButton: ImageView // Increments the counter value
    private lateinit var decButton: ImageView // Decrements the counter value
    var counterListener: CounterListener? = null
    /**
     * The setter refreshes the buttons as if the counter sat at the new minimum, not at the shown
     * value. With hideButtons on, min 2 and max 5, decrement is hidden and increment is shown.
     * During init this runs before hideButtons is read, so it does nothing there.
     */
    var minValue = 0
        set(value) {
            field = value
            updateButtons(value)
        }

    /**
     * Has no setter, so changing it does not refresh the buttons. When inflated from XML without
     * conter_max_value, init sets it to 0.
     */
    var maxValue = 10
    var hideButtons = false
    /**
     * Holds no value until the first successful click or setStartCounterValue; the XML initial
     * value is not posted. Its value is assigned with setValue, so this must happen on the main
     * thread.
     */
    val counterVal: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    interface CounterListener {
        fun onDecClick(currentVal: String)

        fun onIncClick(currentVal: String)
    }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        inflate(context, R.layout.item_counter, this)

        itemCounterValue = findViewById(R.id.item_counter_value)
        incButton = findViewById(R.id.inc_button)
        decButton = findViewById(R.id.dec_button)

        incButton.setOnClickListener(this)
        decButton.setOnClickListener(this)

        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.CounterView,
                0,
                0
            )

            // getDimension returns pixels, so the default here is 50 px.
            val btnSize = styledAttributes.getDimension(R.styleable.CounterView_conter_btn_size, 50f)
            minValue = styledAttributes.getInt(R.styleable.CounterView_conter_min_value, 0)
            maxValue = styledAttributes.getInt(R.styleable.CounterView_conter_max_value, 0)
            hideButtons = styledAttributes.getBoolean(R.styleable.CounterView_conter_hide_buttons, false)
            val initCounterValue = styledAttributes.getInt(R.styleable.CounterView_conter_initial_value, 0)
            itemCounterValue.text = "$initCounterValue"

            // Resizes the layoutParams already on the inflated buttons, before the view is first
            // laid out.
            incButton.layoutParams.height = btnSize.toInt()
            incButton.layoutParams.width = btnSize.toInt()

            decButton.layoutParams.height = btnSize.toInt()
            decButton.layoutParams.width = btnSize.toInt()

            val counterTvSize = styledAttributes.getDimension(R.styleable.CounterView_conter_text_size, 50f)
            // The size is given in pixels because getDimension has already converted it.
            itemCounterValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, counterTvSize)

            // Recycled only after the last attribute read, since the TypedArray cannot be used
            // afterwards.
            styledAttributes.recycle()

            // This bounds check runs only when attributes were supplied. INVISIBLE keeps the
            // buttons' space in the row.
            if (minValue == maxValue) {
                incButton.visibility = View.INVISIBLE
                decButton.visibility = View.INVISIBLE
            } else {
                incButton.visibility = View.VISIBLE
                decButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Acts only when hideButtons is set. If min equals max, the maxValue branch matches first and
     * hides both.
     */
    private fun updateButtons(actValue: Int) {
        if (hideButtons) {
            when (actValue) {
                maxValue -> {
                    incButton.visibility = View.INVISIBLE
                    decButton.visibility = if (actValue > minValue) View.VISIBLE else View.INVISIBLE
                }
                minValue -> {
                    decButton.visibility = View.INVISIBLE
                    incButton.visibility = View.VISIBLE
                }
                else -> {
                    incButton.visibility = View.VISIBLE
                    decButton.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(view: View) {
        var currentNum = Integer.parseInt(itemCounterValue.text.toString())
        when (view.id) {
            R.id.inc_button -> {
                // Example: with maxValue 10 and the text showing 10, nothing changes and the
                // listener is not called.
                if (currentNum < maxValue) {
                    currentNum++
                    itemCounterValue.text = currentNum.toString()
                    counterVal.value = currentNum
                    counterListener?.onIncClick(itemCounterValue.text.toString())
                }
            }
            R.id.dec_button -> {
                if (currentNum > minValue) {
                    currentNum--
                    itemCounterValue.text = currentNum.toString()
                    counterVal.value = currentNum
                    counterListener?.onDecClick(itemCounterValue.text.toString())
                }
            }
        }
        // Runs on every click, even when the value did not change at a bound.
        updateButtons(currentNum)
    }

    /**
     * Returns this so calls can be chained. The value is not checked against the bounds: with max
     * 10, a start value of 15 is shown, increment does nothing, and decrement goes to 14.
     */
    fun setStartCounterValue(startValue: Int): CounterView {
        itemCounterValue.text = "$startValue"
        counterVal.value = startValue
        updateButtons(startValue)
        return this
    }

    /**
     * Reads the displayed text rather than counterVal, so it also reflects the XML initial value.
     */
    fun getCounterValue(): Int {
        return Integer.parseInt(itemCounterValue.text.toString())
    }
}
