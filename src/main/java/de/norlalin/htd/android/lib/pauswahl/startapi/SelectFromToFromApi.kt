/*
 * Lets the user pick a start or destination entry from a name list that is loaded asynchronously
 * and narrowed by a text filter. onCreate restores the shared ticket from the arguments, builds
 * the title and reads an optional ExternalConnector from the activity intent. onViewCreated starts
 * GetZonesFromApiTask and shows a progress bar. The listener then fills the list and may
 * auto-select a preset value. Every selection goes through selectItem, which writes into the
 * ticket held by ObjServer and then navigates to the next fragment.
 */
package de.norlalin.htd.android.lib.pauswahl.startapi

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.ObjServer
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.config.ExternalConnector
import de.norlalin.htd.android.lib.databinding.FragListFilterSimpleBinding
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector
import de.norlalin.htd.android.lib.pauswahl.startapi.model.Point
import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.EjcTarifServer
import de.norlalin.htd.android.lib.util.SelectAdapter
import de.norlalin.htd.android.lib.util.TextUtil

class SelectFromToFromApi : FragmentBase() {
    var title = ""
    /**
     * Read in onCreate and onViewCreated, so it must be set before creation. 8 takes the
     * destination branch and any other value the start branch. It is also the ticket slot that
     * setCurrentParam writes.
     */
    var paramType = 0
    /**
     * Stays null until the first data arrives, so typing before then filters nothing.
     */
    var selectAdapter: SelectAdapter? = null
    var externalConnector: ExternalConnector? = null
    val binding by viewBinding(FragListFilterSimpleBinding::bind)

    override fun getTAG(): String = "SelectFromToFromApi"

    /**
     * Stores the value and flags the slot as set on the shared ticket, so later fragments see the
     * choice.
     */
    fun setCurrentParam(str: String?) {
        val ticket = ObjServer.getTicket()
        ticket.strParam[paramType] = str
        ticket.set[paramType] = true
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = this.arguments
        if (arguments != null) {
            val fromBundle = ObjTicketArguments.fromBundle(arguments)
            // The ticket is restored only when the arguments carry a non-empty saved ticket.
            if (!TextUtil.isEmpty(fromBundle.currTicket)) {
                ObjServer.getTicket().fromSave(fromBundle)
            }
        }
        // The label set is chosen by the ticket's first parameter. Its second entry becomes a
        // title suffix: with labels ["A", "Zone"] and paramType 7, the title is "Start - Zone".
        val strLabels: Array<String> = EjcTarifServer.getInstance(activity).fromToLabels[EjcGlobal.getFirstMatch(
            ObjServer.getTicket().m_param[0]
        )]
        title = if (paramType == 8) {
            this.getString(R.string.title_Ziel)
        } else {
            getString(R.string.title_Start)
        }
        if (strLabels.isNotEmpty() && strLabels.size > 1) {
            title = title + " - " + strLabels[1]
        }

        // The connector is read only when the hosting intent carries the extra.
        if (activity != null && requireActivity().intent != null && requireActivity().intent.hasExtra(
                "EXTERNAL_CONNECTOR"
            )
        ) {
            externalConnector =
                requireActivity().intent.getSerializableExtra("EXTERNAL_CONNECTOR") as ExternalConnector
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBar.visibility = View.GONE
        binding.fragListEdittext.hint = title

        binding.fragListEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val filter = selectAdapter?.filter
                if (filter != null) {
                    var text: String? = null
                    // An empty field passes null to the filter instead of an empty string, and
                    // other text is lowercased with m_Locale.
                    if (editable != null && editable.isNotEmpty()) {
                        text = editable.toString().lowercase(m_Locale)
                    }
                    filter.filter(text)
                }
            }
        })

        val listener = object : WordListReceiveListener {
            override fun onDataReceived(pointList: List<Point>) {
                // Data can arrive after the fragment is detached or its view destroyed, and
                // touching binding then would fail.
                if (!isAdded || this@SelectFromToFromApi.view == null) return
                // Progress Bar deaktivieren
                binding.progressBar.visibility = View.GONE

                val fixedData: MutableList<String> = ArrayList()
                for (point in pointList) {
                    fixedData.add(point.name)
                }

                selectAdapter = SelectAdapter(requireContext(), fixedData, -1)

                binding.mainListview.adapter = selectAdapter
                // A user tap passes the shown name with programmatically set to false.
                binding.mainListview.setOnItemClickListener { adapterView, _, i, _ ->
                    selectItem(adapterView.adapter.getItem(i) as String, false)
                }

                // Auto-selection needs an exact match with a loaded name. paramType 7 uses the
                // connector's start value, and anything else uses its end value.
                if (externalConnector != null) {
                    val value =
                        if (paramType == 7) externalConnector!!.start else externalConnector!!.end
                    if ((value != null && value.isNotEmpty()) && fixedData.contains(value)) {
                        selectItem(value, true)
                    }
                }
            }
        }

        // The destination query also receives ticket slot 7, which holds the earlier start choice.
        val taskStart: GetZonesFromApiTask = if (paramType == 8) {
            // Ziel
            GetZonesFromApiTask(
                ObjServer.getTicket().strParam[7],
                EjcTarifServer.getInstance(activity)
                    .getUrlByName(ObjServer.getTicket().destinationUrl),
                listener
            )
        } else {
            // Start
            GetZonesFromApiTask(
                EjcTarifServer.getInstance(activity)
                    .getUrlByName(ObjServer.getTicket().startUrl), listener
            )
        }

        // The progress bar is shown after the task starts and hidden again by the listener.
        taskStart.execute()

        // Progress Bar aktivieren
        binding.progressBar.visibility = View.VISIBLE
    }

    fun selectItem(item: String, programmatically: Boolean) {
        setCurrentParam(item)

        // The programmatically flag is handed on to switch2Next with the next fragment.
        switch2Next(ParamSelector.getNextFragment(null, this), programmatically)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        return layoutInflater.inflate(R.layout.frag_list_filter_simple, viewGroup, false)
    }

    override fun reset(): FragmentBase {
        // Returns a fresh instance whose fields are back at their defaults.
        return SelectFromToFromApi()
    }
}
