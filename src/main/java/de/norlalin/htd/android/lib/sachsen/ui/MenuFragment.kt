/*
 * Shows a menu of selection views built from the connection's ppeParameters JSON and posts the
 * user's choices to the server to fetch offers. onCreate reads the connection and passenger count
 * from the arguments and parses the parameters into paramsMenu. onViewCreated then adds one
 * SelectionView per selection, or one per passenger for iterated selections, and records them in
 * selectionViews. Tapping the next button runs requestOffers, which rebuilds the parameters with
 * the user's selections and starts a download process with this fragment as listener.
 * onDataAvailable then shows an error dialog or moves on to the offers overview with the raw
 * response.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.ausk.Verbindung
import de.norlalin.htd.android.lib.databinding.FragmentSachsenMenuBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.sachsen.model.ParamsMenu
import de.norlalin.htd.android.lib.sachsen.model.Selection
import de.norlalin.htd.android.lib.util.Logger
import de.norlalin.htd.android.lib.util.ProcessDataHandler

class MenuFragment : FragmentBase(), DownloadThreadListener {

    private val binding: FragmentSachsenMenuBinding by viewBinding(FragmentSachsenMenuBinding::bind)

    /**
     * Defaults to 1 but is overwritten from the arguments. It sets how many views an iterated
     * selection gets and the iteration count posted for it.
     */
    var passengerCount = 1
    /**
     * Filled by addSelectionViews and read by requestOffers. As a HashMap, its iteration order,
     * and so the order of the posted selections, need not match the order in which the views are
     * shown.
     */
    private val selectionViews = HashMap<Selection, ArrayList<SelectionView>>()
    private lateinit var paramsMenu: ParamsMenu
    lateinit var verbindung: Verbindung

    override fun getTAG(): String = "PPEMenuFragment"

    override fun reset(): FragmentBase = MenuFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Verbindung und Fahrgastanzahl aus den Argumenten laden
        arguments?.let {
            verbindung = it.getSerializable(ARG_VERBINDUNG) as Verbindung
            // Inside this class ARG_PASSENGER_COUNT resolves to the companion constant, which
            // shadows the top-level constant of the same name in this package.
            passengerCount = it.getInt(ARG_PASSENGER_COUNT)
        }
        verbindung.ppeParameters.let {
            // paramsMenu stays unset here, so onViewCreated adds no views and no click listener.
            if (it.isNullOrBlank()) return
            paramsMenu = Gson().fromJson(verbindung.ppeParameters, ParamsMenu::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sachsen_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is styled before the early return, so it is tinted even when no parameters
        // were parsed.
        binding.nextBtn.setBrandedBackgroundTint(resources.getColor(R.color.hintGreen))
        if (!::paramsMenu.isInitialized) return
        binding.nextBtn.setOnClickListener { requestOffers() }
        addSelectionViews()
    }

    private fun requestOffers() {
        val node = JsonObject()
        val gson = GsonBuilder().create()
        // The definitions are copied over unchanged; only the selections entry is rebuilt from the
        // views.
        node.add("outputBindings", gson.toJsonTree(paramsMenu.outputBindings))
        node.add("rawSelections", gson.toJsonTree(paramsMenu.rawSelections))
        node.add("rawGroups", gson.toJsonTree(paramsMenu.rawGroups))
        val postedSelections = JsonArray()
        for ((key, value) in selectionViews) {
            // This changes the shared Selection object so that the serialized count equals the
            // passenger count; for example, 3 passengers post numberIterations 3.
            if (key.toIterate) key.numberIterations = passengerCount
            // Definitionen entfernen, stattdessen die Nutzerauswahl mitsenden
            val selectionNode = gson.toJsonTree(key).asJsonObject
            selectionNode.remove("groups")
            selectionNode.remove("validSelections")
            selectionNode.remove("defaultSelection")
            val userSelections = JsonArray()
            // Adds one entry per view, in the order the views were created, so passenger 1 comes
            // first.
            value.forEach {
                userSelections.add(it.userSelections)
            }
            selectionNode.add("selections", userSelections)
            postedSelections.add(selectionNode)
        }
        node.add("selections", postedSelections)
        // The JSON is embedded as text between pseudo-XML tags, followed by the connection's
        // ppeJsonConnection string, as in
        // <ppeParameters>{...}</ppeParameters><ppeJsonConnection>...</ppeJsonConnection>.
        val body = "<ppeParameters>$node</ppeParameters><ppeJsonConnection>${verbindung.ppeJsonConnection}</ppeJsonConnection>"
        Logger.i("result", body)
        // The answer arrives through onDataAvailable, which reads it from ProcessDataHandler
        // rather than from this call.
        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder().listener(this@MenuFragment).processName("web.FetchSachsenOffersProcess")
                .body(body).build()
        )
    }

    private fun addSelectionViews() {
        for (selection in paramsMenu.selections) {
            val views = arrayListOf<SelectionView>()
            // Each passenger gets its own view, numbered from 1. A passenger count of 0 adds no
            // view for this selection.
            if (selection.toIterate) {
                (1..passengerCount).forEach {
                    val view = SelectionView(requireContext(), selection, paramsMenu.groups, it)
                    views += view
                    binding.sectionContainer.addView(view)
                }
            } else {
                // A non-iterated selection gets exactly one view, numbered 1.
                val view = SelectionView(requireContext(), selection, paramsMenu.groups, 1)
                views += view
                binding.sectionContainer.addView(view)
            }
            selectionViews += selection to views
        }
    }

    override fun onDataAvailable(processName: String) {
        // An error whose message is blank does not stop processing; the response is then parsed as
        // offers.
        ProcessDataHandler.getError()?.let { err ->
            err.message.let {
                if (it.isBlank()) return@let
                HtdDialog.Error.show(
                    ErrorData.Builder().
                    msg(err.message).
                    context(context).
                    build())
                return
            }
        }
        val result = ProcessDataHandler.getSmOffers()
        val menu = Gson().fromJson(result, ParamsMenu::class.java)
        // Only a response with no groups and a non-empty errorMessage counts as a failure. A
        // response with no groups and no message still opens the overview, which then shows its
        // no-results view.
        if (menu.groups.isNullOrEmpty() && menu.errorMessage.isNullOrEmpty().not()) {
            HtdDialog.Error.show(
                ErrorData.Builder().
                context(activity).processName(processName).
                msg(getString(R.string.err_keine_Ergebnisse)).
                build()
            )
            return
        }
        // Hands over the raw JSON string, which the overview parses again.
        switch2Next(OffersOverviewFragment.newInstance(result, passengerCount))
    }

    override fun onResume() {
        super.onResume()
        updateHeader(getString(R.string.menu_VBA))
    }

    companion object {
        const val ARG_VERBINDUNG = "verbindung"
        const val ARG_PASSENGER_COUNT = "passengerCount"
        /**
         * Stores the connection as a Serializable and the count under this class's keys, which
         * onCreate reads back.
         */
        fun newInstance(verbindung: Verbindung, passengerCount: Int) = MenuFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_VERBINDUNG, verbindung)
                putInt(ARG_PASSENGER_COUNT, passengerCount)
            }
        }
    }
}
