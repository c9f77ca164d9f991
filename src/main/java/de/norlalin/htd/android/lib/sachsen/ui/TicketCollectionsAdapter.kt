/*
 * Lists ticket collections as selectable rows, each showing the ticket count, the summed price and
 * every ticket's text. The row at selectedPosition is drawn with the colored border. A row tap
 * reports the collection's tickets and position to the listener, then moves the highlight and
 * rebinds all rows. The info icon opens a dialog for that collection's tickets.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.sachsen.model.Ticket
import de.norlalin.htd.android.lib.sachsen.model.TicketCollection

import java.math.BigDecimal

import androidx.core.content.res.ResourcesCompat

internal class TicketCollectionsAdapter(
    private val collections: List<TicketCollection>,
    private val itemClickListener: OnItemClickListener,
    var selectedPosition: Int
) :
    RecyclerView.Adapter<TicketCollectionsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ticket_variant, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collection = collections[position]
        // The price is the toString of the BigDecimal sum, so its scale comes from the tickets'
        // prices.
        holder.description.text = collection.tickets.size.toString() + " Tickets: " + totalPrice(collection.tickets) + " Euro"
        holder.ticketText.text = buildTicketsText(collection.tickets)
        holder.itemView.setOnClickListener { view -> onCollectionClick(collection, position, view) }
        holder.infoView.setOnClickListener { view -> onInfoClick(collection, view) }

        val itemView = holder.itemView
        itemView.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                itemView.context.resources,
                if (position == selectedPosition) R.drawable.bg_with_border_colored else R.drawable
                    .bg_with_border_gray,
                null
            )
        )
    }

    private fun onInfoClick(collection: TicketCollection, view: View) {
        HtdDialog.Info.showSMTicketsInformation(view.context, collection.tickets)
    }

    /**
     * The listener is called before the highlight moves. notifyDataSetChanged rebinds every row,
     * so both the old and the new border update.
     */
    private fun onCollectionClick(collection: TicketCollection, position: Int, view: View) {
        itemClickListener.onItemCLick(collection.tickets, position)
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount() = collections.size

    /**
     * Every ticket line ends in a newline, the last one included; an empty list gives an empty
     * string.
     */
    private fun buildTicketsText(tickets: List<Ticket>): String {
        val text = StringBuilder()
        for (ticket in tickets) {
            text.append(ticket.displayText)
            text.append("\n")
        }
        return text.toString()
    }

    /**
     * Starts at zero, so an empty list prices at 0.
     */
    private fun totalPrice(tickets: List<Ticket>): BigDecimal {
        var sum = BigDecimal(0)
        if (tickets.isNotEmpty()) {
            for (ticket in tickets) {
                sum += ticket.decimalPrice()
            }
        }
        return sum
    }

    internal interface OnItemClickListener {
        fun onItemCLick(tickets: List<Ticket>, position: Int)
    }

    /**
     * Looks up the row's views once per holder instead of on every bind.
     */
    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var description: TextView = view.findViewById(R.id.variant_description)
        var ticketText: TextView = view.findViewById(R.id.variant_tickets_text)
        var infoView: View = view.findViewById(R.id.collection_info)
    }
}
