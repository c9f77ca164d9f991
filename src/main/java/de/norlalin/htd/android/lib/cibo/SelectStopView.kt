/*
 * A stop picker shown as a hideable bottom sheet holding a list of stops, with a flipper that
 * switches between loading, list and empty states. showStops opens the sheet in the loading state,
 * and setStopsList then picks the state from the data it receives. A click on a stop goes to the
 * permanent stopClickListener and to the one-shot additionalStopClickListener. The one-shot
 * listener is dropped whenever the sheet closes, as long as setViewOpenCloseListener has installed
 * its callback.
 */
package de.norlalin.htd.android.lib.cibo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.norlalin.htd.android.lib.cibo.StopsListAdapter.OnStopClickListener
import de.norlalin.htd.android.lib.databinding.ViewSelectStopBinding
import net.belteria.cibo.Stop

class SelectStopView : FrameLayout {
    private val binding: ViewSelectStopBinding
    private val listContainer: ConstraintLayout
    private val listStops: RecyclerView
    private val contentFlipper: ViewFlipper

    private val bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    /**
     * Forwards each click to both listeners in turn, permanent one first; either may be null.
     */
    private val adapterListener = object : OnStopClickListener {
        override fun onStopClicked(stop: Stop) {
            stopClickListener?.onStopClicked(stop)
            additionalStopClickListener?.onStopClicked(stop)
        }
    }
    /**
     * Starts empty; setStopsList supplies the rows.
     */
    private val adapter = StopsListAdapter(emptyList(), adapterListener)

    /**
     * Indices of the children in contentFlipper's layout order: 0 loading, 1 list, 2 empty.
     */
    private var loadingChildIndex = 0
    private val contentChildIndex = 1
    private val emptyChildIndex = 2

    var stopClickListener: OnStopClickListener? = null
    /**
     * Set by showStops and cleared when the sheet hides, so it only hears clicks made during one
     * opening.
     */
    var additionalStopClickListener: OnStopClickListener? = null

    /**
     * All three constructors repeat the same setup, so a change to one must be made in each.
     */
    constructor(context: Context) : super(context) {
        binding =
            ViewSelectStopBinding.inflate(LayoutInflater.from(context), this, true)
        listContainer = binding.listContainer
        listStops = binding.listStops
        contentFlipper = binding.contentFlipper

        // BottomSheetBehavior.from throws IllegalArgumentException unless listContainer's layout
        // params carry a BottomSheetBehavior. isHideable must be true for the initial STATE_HIDDEN
        // to take effect.
        bottomSheetBehavior = BottomSheetBehavior.from(listContainer).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }


        listStops.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        listStops.addItemDecoration(
            DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        )
        listStops.adapter = adapter

        binding.buttonBack.setOnClickListener { hideStops() }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding =
            ViewSelectStopBinding.inflate(LayoutInflater.from(context), this, true)
        listContainer = binding.listContainer
        listStops = binding.listStops
        contentFlipper = binding.contentFlipper

        bottomSheetBehavior = BottomSheetBehavior.from(listContainer).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        listStops.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        listStops.addItemDecoration(
            DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        )
        listStops.adapter = adapter

        binding.buttonBack.setOnClickListener { hideStops() }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding =
            ViewSelectStopBinding.inflate(LayoutInflater.from(context), this, true)
        listContainer = binding.listContainer
        listStops = binding.listStops
        contentFlipper = binding.contentFlipper

        bottomSheetBehavior = BottomSheetBehavior.from(listContainer).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        listStops.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        listStops.addItemDecoration(
            DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        )
        listStops.adapter = adapter

        binding.buttonBack.setOnClickListener { hideStops() }
    }

    fun setStopsList(stops: List<Stop>?) {
        // null means still loading, an empty list shows the empty state, and anything else shows
        // the list.
        contentFlipper.displayedChild = when {
            stops == null -> loadingChildIndex
            stops.isEmpty() -> emptyChildIndex
            else -> contentChildIndex
        }
        // A null list still clears the adapter rows by passing an empty list.
        adapter.setStops(stops ?: mutableListOf())
    }

    fun showStops(onStopClickListener: OnStopClickListener? = null) {
        // Always shows the loading child first, so the rows appear only after the next
        // setStopsList call, even if the adapter still holds earlier ones.
        contentFlipper.displayedChild = loadingChildIndex
        // A null argument keeps any listener stored by an earlier call rather than clearing it.
        onStopClickListener?.let { additionalStopClickListener = it }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * additionalStopClickListener is cleared only by the callback added through
     * setViewOpenCloseListener; without that callback it stays set after hiding.
     */
    fun hideStops() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * True only in STATE_EXPANDED, so dragging, settling and collapsed states all count as not
     * visible.
     */
    val isVisible: Boolean
        get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    fun setHeaderText(headerText: String) {
        binding.headerTextView.text = headerText
    }

    fun setViewOpenCloseListener(listener: ViewOpenCloseListener) {
        // Each call adds another callback without removing earlier ones, so after repeated calls
        // every registered listener is notified.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        listener.viewOpened()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Dropping the one-shot listener here means a later showStops without a
                        // listener no longer reaches the previous caller.
                        additionalStopClickListener = null
                        listener.viewClosed()
                    }

                    else -> {
                        // no-op
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // A fully hidden offset of -1 is also treated as closed, so viewClosed can fire both
                // here and in the STATE_HIDDEN branch and must tolerate repeated calls.
                if (slideOffset == -1f) {
                    additionalStopClickListener = null
                    listener.viewClosed()
                }
            }
        })
    }
}
