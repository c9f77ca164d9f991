/*
 * Lists the offers from the JSON response handed over by MenuFragment and lets the user pick one
 * or view its tickets. onViewCreated parses the response, finds the selection bound to
 * SACHSENMOBIL_ANGEBOT and the group its offerReference names, and feeds that group's items to an
 * OffersAdapter. If there are none, it switches to the no-results view. Picking an item opens
 * TicketCollectionsFragment with all ticket groups, and the info action collects the tickets the
 * item selects by default and shows them in a dialog.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.Gson
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.FragmentOffersOverviewBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.sachsen.model.GroupType
import de.norlalin.htd.android.lib.sachsen.model.Item
import de.norlalin.htd.android.lib.sachsen.model.ParamsMenu
import de.norlalin.htd.android.lib.sachsen.model.Ticket

class OffersOverviewFragment : FragmentBase() {

    private lateinit var offersResponse: String
    private var passengerCount = 0
    private val binding: FragmentOffersOverviewBinding by viewBinding(FragmentOffersOverviewBinding::bind)

    override fun getTAG(): String = "SmOffersOverview"

    override fun reset(): FragmentBase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance always puts a non-null string here, so the !! relies on the fragment
            // being created through it.
            offersResponse = it.getString(ARG_OFFERS_RESPONSE)!!
            passengerCount = it.getInt(ARG_PASSENGER_COUNT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_offers_overview, container, false)
    }

    override fun onResume() {
        super.onResume()
        updateHeader(getString(R.string.lbl_price_info))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapper = Gson()
        val menu: ParamsMenu = mapper.fromJson(offersResponse, ParamsMenu::class.java)
        binding.offersList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val reference = menu.selections.firstOrNull { it.binding == "SACHSENMOBIL_ANGEBOT" }
        // Keeps only the groups whose groupId equals the reference's offerReference and takes the
        // first of them. For example, offerReference "G2" over groups G1 and G2 gives G2, and a
        // missing reference gives null.
        val list = menu.groups.mapNotNull { group ->
            if ((reference != null && group.groupId == reference.offerReference).not()) return@mapNotNull null
            group
        }.firstOrNull()

        // A missing group and a group without items both lead to the no-results view.
        if (list != null && list.items.isNotEmpty()) {
            binding.viewSwitcher.displayedChild = VIEW_LIST_OFFERS
            binding.offersList.adapter = OffersAdapter(list.items, object : OffersAdapter.OnItemClickListener {
                override fun onItemCLick(item: Item) {
                    if (reference == null) return
                    // Only groups whose groupType equals the string form of GroupType.Ticket are
                    // passed on. If there are none, the tap does nothing.
                    val ticketGroups = menu.groups.filter { it.groupType == GroupType.Ticket.toString() }
                    if (ticketGroups.isNullOrEmpty()) return
                    switch2Next(TicketCollectionsFragment.newInstance(ArrayList(ticketGroups), reference, item, passengerCount))
                }

                override fun onInfoCLick(item: Item) {
                    val ticketGroups = menu.groups.filter { it.groupType == GroupType.Ticket.toString() }
                    val selectedTickets = mutableListOf<Ticket>()
                    // The group's position in reference.groups indexes the item's
                    // defaultValidSelection. For example, reference.groups [A, B], group B and
                    // selection [-1, 2] give index 1 and value 2, and so ticketCollections[1].
                    ticketGroups.forEach { group ->
                        item.defaultValidSelection?.let { selection ->
                            val index = reference!!.groups.indexOf(group.groupId)
                            // -1: keine Auswahl, sonst 1-basierter Index der TicketCollection
                            if (index != -1 && group.ticketCollections.isNullOrEmpty().not() && selection[index] != -1) {
                                val tickets = group.ticketCollections[selection[index] - 1].tickets
                                if (tickets.isNullOrEmpty().not()) selectedTickets.addAll(tickets)
                            }
                        }
                    }
                    // No dialog appears when the item selects no tickets.
                    if (selectedTickets.isNotEmpty())  {
                        HtdDialog.Info.showSMTicketsInformation(requireContext(), selectedTickets)
                    }
                }

            })
        } else {
            binding.viewSwitcher.displayedChild = VIEW_NO_RESULTS
        }
    }

    companion object {
        /**
         * These are child indices of viewSwitcher and must match the order of its children in the
         * layout.
         */
        const val VIEW_LIST_OFFERS = 0
        const val VIEW_NO_RESULTS = 1
        @JvmStatic
        fun newInstance(offersResponse: String, passengerCount: Int) =
            OffersOverviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_OFFERS_RESPONSE, offersResponse)
                    putInt(ARG_PASSENGER_COUNT, passengerCount)
                }
            }
    }
}
