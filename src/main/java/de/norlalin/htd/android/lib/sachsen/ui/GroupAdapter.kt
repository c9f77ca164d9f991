/*
 * Shows a vertical list of groups, and for each group it displays one of its ticket collections,
 * chosen by an index stored in selectionMap under the group's groupId. Each row builds a nested
 * TicketsAdapter for that collection's tickets. Removing a ticket changes the shared collection
 * and groups lists in place, reports to the host listener and then redraws every row. selectionMap
 * needs an entry for every group before rows are bound or selectedTickets is read, or the `!!`
 * lookups throw. setSelected changes a group's collection index and triggers a full redraw.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.sachsen.model.Group
import de.norlalin.htd.android.lib.sachsen.model.Ticket

class GroupAdapter(val context: Context, private val groups: MutableList<Group>, private val itemClickListener: OnItemClickListener, private val selectionMap: HashMap<Int, Int>) : RecyclerView.Adapter<GroupAdapter.ViewHolder>() {

    /**
     * Walks the groups in order and takes the tickets of each group's selected collection. The
     * first ticket seen for each non-null id is kept, and every ticket with a null id is kept. For
     * example, if groups A and B both hold a ticket with id "x", the result contains "x" only
     * once.
     */
    val selectedTickets: kotlin.collections.ArrayList<Ticket>
        get () {
            val selectedTickets = arrayListOf<Ticket>()
            val ticketIds = arrayListOf<String>()
            groups.forEach {
                val ticketCollectionPosition = selectionMap[it.groupId]!!
                it.ticketCollections[ticketCollectionPosition].tickets.forEach {
                    if (it.id != null && !ticketIds.contains(it.id)) {
                        ticketIds.add(it.id)
                        selectedTickets.add(it)
                    } else if (it.id == null) {
                        selectedTickets.add(it)
                    }
                }
            }
            return selectedTickets
        }

    /**
     * There is no bounds check here, so a position outside ticketCollections only fails at the
     * next bind or when selectedTickets is read.
     */
    fun setSelected(group: Group, position: Int) {
        selectionMap[group.groupId] = position
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = groups[holder.adapterPosition]
        val selectedPosition = selectionMap[group.groupId]!!
        val collection = group.ticketCollections[selectedPosition]
        // Moves the text from " bis " onto a new line, so "Dresden bis Leipzig" becomes "Dresden"
        // and then "bis Leipzig".
        holder.from.text = group.name?.replace(" bis ", "\nbis ")
        val size = collection.tickets.size
        // The singular string is used only when size is exactly 1, so 0 tickets also uses the
        // plural. For example, 3 tickets with a total of 12.5 give "3 <plural>: 12.5 Euro".
        val description = "${size} ${context.getString(if (size != 1) R.string.mb_Tickets else R.string.title_Ticket)}: ${collection.getTotalPrice()} Euro"

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        holder.ticketList.layoutManager = linearLayoutManager


        val tickets : List<Ticket> = collection.tickets as MutableList<Ticket>

        // The nested adapter receives groups.size as it is at bind time, so it can hide the remove
        // button in the same case where the listener below refuses to act.
        holder.ticketList.adapter = TicketsAdapter(tickets, object : OnItemRemovedListener {
            override fun onItemRemoved(index: Int) {
                // Removing the last ticket of a collection drops its whole group, unless it is the only group
                if (collection.tickets.size == 1) {
                    if (groups.size <= 1) {
                        return
                    } else {
                        // The group is removed before its last ticket, using the holder's current
                        // adapter position.
                        groups.removeAt(holder.adapterPosition)
                    }
                }
                // The host receives the row position captured when this row was bound.
                itemClickListener.onItemRemoved(position)
                (collection.tickets as MutableList<Ticket>).removeAt(index)
                // Rebinding every row rebuilds each nested adapter, so the ticket counts and
                // groups.size stay current.
                notifyDataSetChanged()
            }
        }, groups.size)

        holder.description.text = description
        holder.changeBtn.setOnClickListener {
            // Passes the collection index that was selected when the row was bound.
            itemClickListener.onItemCLick(group, selectedPosition)
        }
        holder.infoContainer.setOnClickListener {
            itemClickListener.onInfoClick(collection.tickets)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_ticket_collection, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = groups.size


    /**
     * Throws if the group has no entry in selectionMap.
     */
    fun getSelectedPosition(group: Group): Int = selectionMap[group.groupId]!!


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val from: TextView = itemView.findViewById(R.id.collection_from)
        val ticketList: RecyclerView = itemView.findViewById(R.id.ticket_list)
        val description: TextView = itemView.findViewById(R.id.collection_description)
        val changeBtn: ImageView = itemView.findViewById(R.id.edit_btn)
        val infoContainer: View = itemView.findViewById(R.id.collection_info)
    }


    /**
     * Lists the tickets of one collection. Removal is only reported through the listener, which
     * changes the list and redraws everything.
     */
    class TicketsAdapter(private val tickets: List<Ticket>, private val onItemRemovedListener: OnItemRemovedListener, val groupsSize: Int) : RecyclerView.Adapter<TicketsAdapter.ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val ticket = tickets[position]
            if (ticket.travelerText == null || ticket.travelerText.isEmpty()) {
                holder.passenger.visibility = View.GONE
            } else {
                holder.passenger.visibility = View.VISIBLE
                holder.passenger.text = ticket.travelerText
            }
            holder.ticketName.text = ticket.displayText
            holder.ticketRemove.setOnClickListener {
                // Reports the ticket position from bind time.
                onItemRemovedListener.onItemRemoved(position)
            }
            // The button is hidden only when there is a single group with a single ticket; with 1
            // group and 2 tickets it stays visible.
            holder.ticketRemove.visibility = if (groupsSize == 1 && tickets.size == 1) View.GONE else View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_ticket_in_group, parent, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount() = tickets.size


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ticketName: TextView = itemView.findViewById(R.id.ticket_name)
            val ticketRemove: ImageView = itemView.findViewById(R.id.ticket_remove)
            val passenger: TextView = itemView.findViewById(R.id.passenger)
        }
    }


    interface OnItemClickListener {
        fun onItemCLick(group: Group, position: Int)
        fun onItemRemoved(position: Int)
        fun onInfoClick(tickets: List<Ticket>)
    }


    /**
     * Lets a nested TicketsAdapter report a ticket removal back to the GroupAdapter row that
     * created it.
     */
    interface OnItemRemovedListener {
        fun onItemRemoved(index: Int)
    }
}
