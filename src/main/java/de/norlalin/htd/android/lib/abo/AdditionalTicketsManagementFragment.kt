/*
 * Shows the additional tickets from the feature configuration as a tappable list. Tapping a ticket
 * opens its link in AboWebViewFragment together with the current access token. initList fills
 * ticketsByName and the adapter's title list in one pass, and the click listener uses that map to
 * turn a title back into its ticket.
 */
package de.norlalin.htd.android.lib.abo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.api.oauth.Token
import de.norlalin.htd.android.lib.util.AdditionalTicket
import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.ProcessDataHandler

public class AdditionalTicketsManagementFragment : FragmentBase() {
    public lateinit var recyclerView: RecyclerView
    /**
     * Lets a tapped row title be resolved back to its ticket; with duplicate names, the later
     * ticket overwrites the earlier one.
     */
    public var ticketsByName: HashMap<String,AdditionalTicket> = HashMap<String,AdditionalTicket>()

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.frag_dt_abo_management, container, false)
        recyclerView = view.findViewById<RecyclerView>(R.id.main_listview)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration( DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // This must run after recyclerView is assigned above, because initList sets the adapter on
        // it.
        initList()
        return view;
    }

    public override fun onResume() {
        super.onResume()
        updateHeader(getString(R.string.title_additional_tickets))
    }

    public override fun getTAG(): String {
        return "AdditionalTicketsManagementFragment"
    }

    public override fun reset(): FragmentBase? {
        return null
    }

    fun initList(){
        var tickets: MutableList<String> = ArrayList<String>()


        // Titles keep the configuration's order, so adapter positions match the order of the
        // tickets.
        for(ticket: AdditionalTicket in ProcessDataHandler.getFeatureConfig().additionalTicketsConfig.tickets){
            ticketsByName.put(ticket.name, ticket)
            tickets.add(ticket.name)
        }

        val adapter: AboMenuListAdapter= AboMenuListAdapter(tickets,
            -1,
            object : OnAboMenuItemClickListener{
                override fun onItemClicked(menuItem: String) {
                    val ejcToken: Token? = EjcGlobal.getToken();
                    // Without a stored token the tap does nothing: no page opens and no message is
                    // shown.
                    if(ejcToken != null) {
                        val access_token = ejcToken.accessToken

                        // The ticket's link, the token's access token and the title are passed to
                        // AboWebViewFragment, which switch2Next then shows.
                        switch2Next(AboWebViewFragment.newInstance(ticketsByName.get(menuItem)?.link, access_token, menuItem))
                    }
                }

            })

        recyclerView!!.adapter = adapter
    }
}
