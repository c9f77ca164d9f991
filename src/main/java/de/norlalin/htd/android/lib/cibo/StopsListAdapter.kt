/*
 * Shows a list of stops in a RecyclerView, each row with the stop's name and a check mark that is
 * visible only where the name equals the selected stop's name. Tapping a row stores that stop as
 * selected, rebinds every row so the mark moves, and then passes the stop to the listener.
 */
package de.norlalin.htd.android.lib.cibo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.norlalin.htd.android.lib.databinding.ItemListStopBinding

import net.belteria.cibo.Stop

class StopsListAdapter(var items: List<Stop>, private val clickListener: OnStopClickListener) : RecyclerView.Adapter<StopsListAdapter.ViewHolder>() {
    interface OnStopClickListener {
        fun onStopClicked(stop: Stop)
    }

    var selectedStop: Stop? = null
    fun setStops(items: List<Stop>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stop = items[position]
        holder.stopName.text = stop.name
        // The selection is matched by name, so two different stops that share a name both show the
        // mark.
        holder.checkMark.visibility = if (selectedStop?.name == stop.name) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { handleStopClick(stop) }
    }

    private fun handleStopClick(stop: Stop) {
        selectedStop = stop
        // Rebinding every row is what hides the mark on the previously selected row and shows it
        // on the tapped one.
        notifyDataSetChanged()
        clickListener.onStopClicked(stop)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemListStopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(binding: ItemListStopBinding) : RecyclerView.ViewHolder(binding.root) {
        val stopName: TextView = binding.txtTitle
        val checkMark: ImageView = binding.checkIcon
    }
}
