/*
 * Shows a dialog that collects passenger details for a set of tickets through a vertical list
 * driven by PassengerDataAdapter, built from the sorted per-passenger requirement map and the user
 * data from ProcessDataHandler. When the next button is pressed and the adapter reports valid
 * input, the dialog hides the keyboard and serializes the adapter's passenger list with Gson under
 * a "passengers" key. It then hands that object to the completion listener and dismisses itself.
 * The close button dismisses the dialog without notifying the listener.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.DialogPassengersDetailsBinding
import de.norlalin.htd.android.lib.sachsen.model.RequiredInfo
import de.norlalin.htd.android.lib.sachsen.model.Ticket
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import java.util.SortedMap
import com.google.gson.JsonObject
import com.google.gson.GsonBuilder

class PassengersDetailsDialog(context: Context,
                              val tickets: List<Ticket>,
                              private val passengerRequiresMap: SortedMap<Int, RequiredInfo>,
                              private val passengerDetailsCompleteListener: PassengerDetailsCompleteListener) : Dialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert) {

    private lateinit var binding: DialogPassengersDetailsBinding

    /**
     * Joins the distinct display texts of all tickets with " / ", with no trailing separator.
     * Because a HashSet removes duplicates and sets the order, tickets A, B, A give two names,
     * such as "A / B", in no guaranteed order. An empty ticket list gives "".
     */
    val title: String
        get() {
            val ticketNames = HashSet<String>()
            for (ticket in tickets)
                ticketNames.add(ticket.displayText)

            var t = ""
            for (index in 0 until ticketNames.size) {
                t += ticketNames.toTypedArray()[index]
                if (ticketNames.size > 1)
                    t += if (index != ticketNames.size - 1) " / " else ""
            }
            return t
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPassengersDetailsBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        binding.dialogTicketNames.text = title

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.passengerDataList.layoutManager = layoutManager

        val userDataObj = ProcessDataHandler.getUsrDataObj()
        // Merges the requirements across tickets by OR: a flag becomes true if any ticket needs
        // that field. For example, if one ticket needs a name and another a birth date, both flags
        // end up true.
        val requiredInfoMainTraveler = RequiredInfo(false, false)
        val requiredInfoAdditionalTravelers = RequiredInfo(false, false)
        for (ticket in tickets) {
            ticket.requiredInformationMainTraveler?.run {
                if (this.name)
                    requiredInfoMainTraveler.name = true
                if (this.birthDate)
                    requiredInfoMainTraveler.birthDate = true
            }
            ticket.requiredInformationAdditionalTravelers?.run {
                if (this.name)
                    requiredInfoAdditionalTravelers.name = true
                if (this.birthDate)
                    requiredInfoAdditionalTravelers.birthDate = true
            }
        }
        // The adapter receives the requirement map keyed by passenger number, so rows follow the
        // map's ascending key order.
        val adapter = PassengerDataAdapter(context, passengerRequiresMap, userDataObj)

        binding.passengerDataList.adapter = adapter

        binding.nextBtn.setBrandedBackgroundTint(context.resources.getColor(R.color.hintGreen))
        binding.nextBtn.setOnClickListener {

            // If the input is invalid, nothing else happens here: the dialog stays open and the
            // listener is not called.
            if (adapter.isValidInput()) {
                hideKeyboard()

                val passengersList = adapter.getPassengersData()
                val xmlJsonProcessor = GsonBuilder().create()
                val passengersJson = xmlJsonProcessor.toJsonTree(passengersList)
                val userData = JsonObject()
                userData.add("passengers", passengersJson)

                // The listener is called before dismiss, so it receives the data while the dialog
                // is still showing.
                passengerDetailsCompleteListener.onDetailsFilled(userData)
                dismiss()
            }
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    fun hideKeyboard() {
        val inputManager = context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from the focused view and is null when nothing has focus.
        inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}
