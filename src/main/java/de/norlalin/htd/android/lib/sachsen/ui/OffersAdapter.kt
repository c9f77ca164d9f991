/*
 * Binds a fixed list of offer items to item_offer rows, showing each item's name, subtext and
 * price. Taps on a row or on its info view are forwarded to the listener as onItemCLick or
 * onInfoCLick, together with that row's item.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.sachsen.model.Item

class OffersAdapter(private val items: List<Item>, private val itemClickListener: OnItemClickListener): RecyclerView.Adapter<OffersAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var title: TextView = view.findViewById(R.id.offer_title)
        var name: TextView = view.findViewById(R.id.offer_name)
        var price: TextView = view.findViewById(R.id.offer_price)
        var info: View = view.findViewById(R.id.offer_info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.item_offer, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.name
        // Each comma followed by a space becomes a line break, so "A, B" shows as two lines. A
        // null subtext leaves the text empty.
        holder.name.text = item.subtext?.replace(", ", "\n")
        holder.price.text = item.priceTag + " Euro"
        // The listeners are replaced on every bind, so a recycled holder always reports the item
        // now at its position.
        holder.itemView.setOnClickListener { itemClickListener.onItemCLick(item) }
        holder.info.setOnClickListener { itemClickListener.onInfoCLick(item) }
    }

    override fun getItemCount(): Int = items.size

    interface OnItemClickListener {
        fun onItemCLick(item: Item)
        fun onInfoCLick(item: Item)
    }
}
