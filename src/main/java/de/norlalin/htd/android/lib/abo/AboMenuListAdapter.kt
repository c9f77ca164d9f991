/*
 * Lists subscription menu titles in a RecyclerView, one MenuRowDtAboBinding row each. It marks at
 * most one selected row with an icon and reports taps to OnAboMenuItemClickListener by title.
 */
package de.norlalin.htd.android.lib.abo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.norlalin.htd.android.lib.databinding.MenuRowDtAboBinding

public class AboMenuListAdapter(
        public val items: List<String>,
        private val selectedPosition: Int,
        private val menuItemClickListener: OnAboMenuItemClickListener):
        RecyclerView.Adapter<AboMenuListAdapter.ViewHolder>() {

    class ViewHolder(binding: MenuRowDtAboBinding) : RecyclerView.ViewHolder(binding.root) {
        public val title: TextView= binding.txtTitle
        public val icon: View = binding.dtIcon

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(MenuRowDtAboBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position]
        // A position outside the list, such as the -1 used by AdditionalTicketsManagementFragment,
        // matches no row, so every icon is hidden.
        holder.icon.visibility = if(position == selectedPosition) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            // The listener gets the row text, not the index, so callers must map titles back to
            // their data, and rows with equal titles look identical to them.
            menuItemClickListener.onItemClicked(items[position])
        }
    }

    override fun getItemCount() = items.size


}
