/*
 * Binds a fixed list of FlexItem rows to one row layout and styles each row by its Type. Dividers
 * get the main colour and no text, unavailable or cancelled rows are dimmed, and only INFO rows
 * keep the title's compound drawables. Taps go to the OnItemClickListener.
 */
package de.norlalin.htd.android.lib.flexticket

import android.view.LayoutInflater
import android.view.View
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.config.StyleServer

class FlexMenuItemAdapter(
    private val listItems: List<FlexItem>,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<FlexMenuItemAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onInfoCLick(item: FlexItem)
        fun onItemCLick(item: FlexItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var title: TextView = view.findViewById(R.id.txt_title)
        /**
         * The background and drawables are captured when the holder is created, so a recycled
         * holder that last showed a divider or a non-INFO row can be restored when it is bound to
         * another item.
         */
        val defaultBackground: Drawable? = view.background
        val infoDrawables: Array<out Drawable?> = title.compoundDrawables
        val infoDrawablesRelative: Array<out Drawable?> = title.compoundDrawablesRelative
    }

    override fun getItemCount() = listItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_row_flex_ticket, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = listItems[position]
        when (item.type) {
            FlexItem.Type.DIVIDER -> {
                holder.itemView.setBackgroundColor(StyleServer.getMainColor(holder.itemView.context))
                holder.title.text = ""
            }
            else -> {
                holder.itemView.background = holder.defaultBackground
                holder.title.text = item.title
            }
        }

        // set alpha of unavailable item
        holder.itemView.alpha =
            if (item.type == FlexItem.Type.TICKET_UNAVAILABLE || item.type == FlexItem.Type.SUBS_CANCELLED) 0.5f else 1F

        // set info icon only for info item
        if (item.type != FlexItem.Type.INFO) {
            holder.title.setCompoundDrawables(null, null, null, null)
        } else if (holder.infoDrawablesRelative[0] != null || holder.infoDrawablesRelative[2] != null) {
            val d = holder.infoDrawablesRelative
            holder.title.setCompoundDrawablesRelative(d[0], d[1], d[2], d[3])
        } else {
            val d = holder.infoDrawables
            holder.title.setCompoundDrawables(d[0], d[1], d[2], d[3])
        }

        holder.itemView.setOnClickListener {
            // The row at position 0 goes to onInfoCLick whatever its type; every other row goes to
            // onItemCLick.
            if (position == 0) {
                itemClickListener.onInfoCLick(item)
            } else {
                itemClickListener.onItemCLick(item)
            }
        }
    }
}
