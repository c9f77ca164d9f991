/*
 * Binds each MyTicket of a fixed list to a two-line row. The title shows the trip time and the
 * subtitle shows the route and price. The list is held as given and read by position, and no
 * method here replaces it.
 */
package de.norlalin.htd.android.lib.cibo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.ItemCiboTripBinding
import de.norlalin.htd.android.lib.util.DateUtil
import java.text.NumberFormat
import java.util.Locale
import net.belteria.cibo.MyTicket

class CiboTripsAdapter(val items: List<MyTicket>) :
    RecyclerView.Adapter<CiboTripsAdapter.ViewHolder>() {

    class ViewHolder(binding: ItemCiboTripBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.txtTitle
        val subTitle: TextView = binding.txtSubtitle
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ItemCiboTripBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = items[position]

        // Both dates are parsed up front, even though the orderStatus 1 branch uses only
        // departure.
        val departure = DateUtil.parseXMLDateFormats(ticket.departure)
        val arrival = DateUtil.parseXMLDateFormats(ticket.arrival)

        val tripInfo = StringBuilder()
        tripInfo.append(holder.itemView.context.getString(R.string.lbl_trip))
        tripInfo.append(": ")
        // Orders with status 1 show only the departure date and time; all others show the
        // departure-to-arrival range from DateUtil.getDateTimeRangeString.
        if(ticket.orderStatus == 1) {
            tripInfo.append(DateUtil.getGermanTextDateTime(departure))
        }
        else {
            tripInfo.append(DateUtil.getDateTimeRangeString(departure, arrival))
        }

        holder.title.text = tripInfo.toString()

        val routeInfo = StringBuilder()
        routeInfo.append("${ticket.origin} ")
        // The destination part is left out only when it is null or empty and the status is 1; the
        // newline puts the price on a second line.
        routeInfo.append(if(ticket.destination.isNullOrEmpty()  && ticket.orderStatus == 1) "" else "- ${ticket.destination}")
        routeInfo.append(" \n")

        // Formats with German currency conventions, e.g. a price of 3.5 becomes "3,50 €".
        val price = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(ticket.price)
        val labelPrice = holder.itemView.context.getString(R.string.lbl_Preis)
        routeInfo.append("$labelPrice $price")

        holder.subTitle.text = routeInfo.toString()
    }

    override fun getItemCount() = items.size
}
