/*
 * Shows the user's tickets from the last month, grouped under their departure date, in an
 * expandable list. Once the view exists, onViewCreated sets up the RecyclerView and checks the
 * token. If the check passes, getAllTickets asks the controller for tickets. The callback hands
 * them to fillList, which groups them by date string and installs a TripsByDateAdapter. Each date
 * row builds its nested ticket list only when the user expands it.
 */
package de.norlalin.htd.android.lib.cibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.FragmentCiboHistoryBinding
import de.norlalin.htd.android.lib.databinding.ItemCiboHistoryListBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.util.DateUtil

import java.util.Calendar

import net.belteria.cibo.MyTicket

class CiBoHistoryFragment : FragmentBase() {
    private val binding by viewBinding(FragmentCiboHistoryBinding::bind)

    fun fillList(tickets: List<MyTicket>) {
        // A linked map keeps dates in the order their first ticket appears, so the later reversal
        // gives a predictable order.
        val sortedByDate: MutableMap<String, ArrayList<MyTicket>> = linkedMapOf()
        for (el in tickets) {
            val date = DateUtil.getDateString(
                DateUtil.parseXMLDateFormats(
                    el.departure
                )
            )
            // The first ticket of a date creates its list, and later tickets with the same date
            // string are appended to it.
            if (!sortedByDate.containsKey(date)) sortedByDate[date] = arrayListOf()
            sortedByDate[date]?.add(el)
        }
        // With no tickets the adapter is not replaced, so whatever the list showed before stays.
        if (sortedByDate.size > 0) {
            // Reversing the pairs flips only the group order: dates inserted A, B, C show as C, B,
            // A, while tickets inside a group keep their order.
            binding.historyList.adapter =
                TripsByDateAdapter(LinkedHashMap(sortedByDate.toList().reversed().toMap()))
        }
    }

    fun getAllTickets() {
        onProgress("Loading")
        // The end of the range is today at 23:59:59; milliseconds keep their current value.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        val end = DateUtil.getXMLString(cal)
        // The calendar is moved back only after end was formatted, so start is the same clock time
        // one month earlier.
        cal.add(Calendar.MONTH, -1)
        val start = DateUtil.getXMLString(cal)
        CiBoManager.controller?.getMyTickets(start, end, 0, 100) { res, err ->
            res?.let {
                // The view check stops fillList from touching the binding when the response
                // arrives after the fragment's view is gone.
                if (it.isNotEmpty() && view != null) fillList(it)
            }
            err?.let {
                error -> HtdDialog.Error.show(context, error.message)
            }
            // The progress indicator is hidden after both a result and an error.
            hideProgress()
        }
    }

    override fun getTAG(): String = "CiBo History"
    override fun reset(): FragmentBase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.fragment_cibo_history, container, false
        )
    }

    override fun onResume() {
        super.onResume()
        updateHeader(getString(R.string.lbl_cibo_billing))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.historyList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.historyList.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        // Tickets are requested only when a token valid for at least the default hour is
        // available.
        if (CiBoManager.checkTokenAndRefreshIfNeeded()) {
            getAllTickets()
        }
    }

    class TripsByDateAdapter(val items: HashMap<String, ArrayList<MyTicket>>): RecyclerView.Adapter<TripsByDateAdapter.ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The key is looked up by position in the map's iteration order, so rows follow the
            // order fillList built.
            val key = items.keys.toList()[position]

            holder.title.text = key
            holder.tripsList.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
            // Holders are recycled, so every bind resets the row to collapsed; the expanded state
            // is not kept.
            holder.tripsContainer.visibility = View.GONE
            holder.collapseBtn.rotation = 180.toFloat()
            // Reused holders already have their divider, so it is added only once.
            if (holder.tripsList.itemDecorationCount == 0) {
                holder.tripsList.addItemDecoration(DividerItemDecoration(holder.itemView.context, LinearLayoutManager.VERTICAL))
            }

            holder.collapseContainer.setOnClickListener { toggleTrips(holder, this, key, it) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from (parent.context)
            val binding = ItemCiboHistoryListBinding.inflate(inflater, parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = items.count()

        companion object {
            // Toggling uses the rotation to show state: 0 means expanded and 180 means collapsed.
            // A fresh CiboTripsAdapter is built on every expand. If the key has no entry, the
            // nested adapter becomes null.
            private fun toggleTrips(holder: ViewHolder, adapter: TripsByDateAdapter, key: String, view: View) {
                if (holder.tripsContainer.visibility == View.GONE) {
                    holder.collapseBtn.rotation = 0.toFloat()
                    holder.tripsList.adapter = adapter.items[key]?.let { CiboTripsAdapter(it) }
                    holder.tripsContainer.visibility = View.VISIBLE
                } else {
                    holder.collapseBtn.rotation = 180.toFloat()
                    holder.tripsContainer.visibility = View.GONE
                }
            }
        }

        class ViewHolder(binding: ItemCiboHistoryListBinding): RecyclerView.ViewHolder(binding.root) {
            val title = binding.txtTitle
            val tripsList = binding.tripsList
            val tripsContainer = binding.tripsContainer
            val collapseContainer = binding.collapseContainer
            val collapseBtn = binding.collapseIcon
        }
    }
}
