/*
 * Shows one form card per entry of passengerRequiresMap and later reads and validates what was
 * entered in those cards. A card's position selects the map key at that position, and that key is
 * the passenger index; key 1 is the main passenger, whose names and birthday are prefilled from
 * mainPassenger. onBindViewHolder records each bound holder in views, and getPassengersData and
 * isValidInput walk only that list, so cards that were never bound are neither read nor checked.
 * The birthday field accepts no typing: clicking or focusing it opens a date picker that writes
 * the chosen date back as German date text.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.sachsen.model.RequiredInfo
import de.norlalin.htd.android.lib.ui.textwatcher.SimpleTextWatcher
import de.norlalin.htd.android.lib.util.ChangePersonalDataObject
import de.norlalin.htd.android.lib.util.DateUtil
import java.util.Calendar
import java.util.SortedMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class PassengerDataAdapter(
    val context: Context,
    private val passengerRequiresMap: SortedMap<Int, RequiredInfo>,
    private val mainPassenger: ChangePersonalDataObject
) : RecyclerView.Adapter<PassengerDataAdapter.ViewHolder>() {

    /**
     * Filled by onBindViewHolder, which appends the holder on its first bind; a holder bound twice is
     * listed once.
     */
    val views: ArrayList<ViewHolder> = ArrayList()

    /**
     * Opens the shared date dialog for one birthday field; the Calendar the user confirms is
     * formatted and written back into that same field by setDateText.
     */
    private fun openDatePicker(edittext: EditText) {
        val calendar = Calendar.getInstance()
        // Picker type 0 is DatePickerType.BIRTHDAY; the current moment is the initial date.
        val minDate = 0
        HtdDialog.Date.createDateTimePickerDialog(
            edittext?.context, minDate, calendar.timeInMillis
        ) { selectedDate: Calendar -> setDateText(edittext, selectedDate) }
    }

    /**
     * Walks views in the order the holders were first bound, not by position. A hidden field
     * contributes an empty string, and a card is kept only if its first name or birthday is
     * non-empty, so a card with only a last name is dropped. The number is passengerIndex minus
     * one: the main passenger (key 1) gets 0, the card for key 3 gets 2.
     */
    fun getPassengersData(): ArrayList<Passenger> {
        val passengerList: ArrayList<Passenger> = arrayListOf()
        var name = ""
        var lastName = ""
        for (holder in views) {
            name = if (holder.nameContainer.isVisible) holder.name.text
                .toString() else ""
            lastName = if (holder.nameContainer.isVisible) holder.lastname.text
                .toString() else ""
            var birthday = ""
            if (holder.birthdayView.visibility == View.VISIBLE)
                birthday = holder.birthday.text.toString()
            if (name.isNotEmpty() || birthday.isNotEmpty())
                    passengerList.add(Passenger(holder.passengerIndex - 1, name, lastName, birthday))
        }
        return passengerList
    }

    fun isValidInput(): Boolean {
        var valid = true
        // every holder is validated so that all errors are shown
        views.forEach {
            val inputValid = it.isInputValid()
            // Keeps the first false once it appears; for example, holder results true, false, true
            // give false.
            valid = if (valid) inputValid else valid
        }
        return valid
    }

    /**
     * Holds one card's fields, the passenger key it was last bound to, and whether its
     * error-clearing watchers are already attached.
     */
    class ViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.passenger_title)
        var name: TextInputEditText = view.findViewById(R.id.passenger_name)
        var nameView: TextInputLayout = view.findViewById(R.id.name_view)
        var nameContainer: View = view.findViewById(R.id.name_container)
        var lastname: TextInputEditText = view.findViewById(R.id.passenger_lastname)
        var lastnameView: TextInputLayout = view.findViewById(R.id.lastname_view)
        var birthday: TextInputEditText = view.findViewById(R.id.passenger_birthday)
        var birthdayView: TextInputLayout = view.findViewById(R.id.birthday_view)

        var passengerIndex = 0
        var watchersAdded = false

        /**
         * True when the text has any character other than letters a to z, digits, space, hyphen,
         * dot, the lowercase umlauts and ß; for example, "Anna-Lena" passes and "O'Neil" fails on
         * the apostrophe.
         */
        fun containsForbiddenChars(str: String?): Boolean {
            val pattern = Pattern.compile("[^a-z0-9 \\-äöüß.]", Pattern.CASE_INSENSITIVE)
            val matcher: Matcher = pattern.matcher(str)
            return matcher.find()
        }

        /**
         * Name and last name are checked only when nameContainer is shown; birthday only when its
         * field is shown.
         */
        fun isInputValid(): Boolean {
            val textFieldEmpty = view.context.getString(R.string.err_feld_leer)
            val textContainsForbiddenChars = view.context.getString(R.string.err_field_contains_not_allowed)
            // Errors are only set here; the text watchers attached in onBindViewHolder clear each
            // layout's error on the next edit.
            var valid = true
            if (nameContainer.isVisible && name.text.isNullOrEmpty()) {
                nameView.error = textFieldEmpty
                valid = false
            }
            if (nameContainer.isVisible && containsForbiddenChars(name.text.toString())) {
                nameView.error = textContainsForbiddenChars
                valid = false
            }
            if (nameContainer.isVisible && lastname.text.isNullOrEmpty()) {
                lastnameView.error = textFieldEmpty
                valid = false
            }
            if (nameContainer.isVisible && containsForbiddenChars(lastname.text.toString())) {
                lastnameView.error = textContainsForbiddenChars
                valid = false
            }
            // The birthday only gets an emptiness check, because its text comes from the date
            // picker.
            if (birthdayView.visibility == View.VISIBLE) {
                if (birthday.text.isNullOrEmpty()) {
                    birthdayView.error = textFieldEmpty
                    valid = false
                }
            }
            return valid
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassengerDataAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.view_passenger_data, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PassengerDataAdapter.ViewHolder, position: Int) {
        // The card at position p takes the p-th key in the map's sort order; with keys 1, 3, 4,
        // position 1 shows passenger 3.
        val passengerIndex = passengerRequiresMap.keys.toList()[position]
        val isMainPassenger = passengerIndex == 1
        holder.title.text = if (isMainPassenger) context.getString(R.string.lbl_mail_traveler)
            else context.getString(R.string.lbl_passenger) + " " + passengerIndex
        
        // Holders are recycled across positions, so the watchers are attached only once per
        // holder; adding them on every bind would stack duplicate listeners on the same field.
        if (!holder.watchersAdded) {
        holder.name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                holder.nameView.error = null
            }
        })

        holder.lastname.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                holder.lastnameView.error = null
            }
        })

        holder.birthday.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                holder.birthdayView.error = null
            }
        })
        holder.watchersAdded = true
        }

        // Each setOn...Listener call replaces the previous listener, so unlike the text watchers
        // these can safely be set again on every bind.
        holder.birthday.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            onBirthdayFocusChanged(view, hasFocus)
        }
        holder.birthday.setOnClickListener { view: View -> onBirthdayClicked(holder, view) }

        if (isMainPassenger) {
            val model = passengerRequiresMap[1]
            if (!mainPassenger.vorname.isNullOrEmpty()) {
                holder.name.setText(mainPassenger.vorname)
                // TYPE_NULL together with isFocusable false locks the prefilled name, so the main
                // passenger's stored name cannot be edited in this card.
                holder.name.inputType = InputType.TYPE_NULL
                holder.name.isFocusable = false
            }

            if (!mainPassenger.name.isNullOrEmpty()) {
                holder.lastname.setText(mainPassenger.name)
                holder.lastname.inputType = InputType.TYPE_NULL
                holder.lastname.isFocusable = false
            }

            // The main passenger's birthday is always written into the field, but model.birthDate
            // below decides whether that field is shown and checked.
            val birthDateCal = Calendar.getInstance()
            birthDateCal.time = mainPassenger.birthdate
            holder.birthday.setText(DateUtil.getGermanTextDate(birthDateCal))
            holder.birthday.isFocusable = false

            // model is the entry for key 1, which exists because isMainPassenger was derived from
            // that very key.
            holder.birthdayView.visibility = if (model!!.birthDate) View.VISIBLE
                else View.GONE
        } else {
            val model = passengerRequiresMap[passengerIndex]

            if (model != null) {
                    holder.birthdayView.visibility = if (model.birthDate) View.VISIBLE
                        else View.GONE
                    holder.nameContainer.visibility = if (model.name) View.VISIBLE
                        else View.GONE
                // When neither field is required the card has no inputs, so its title is hidden as
                // well; such a holder still lands in views, validates as true, and is skipped by
                // getPassengersData.
                if (!model.name && !model.birthDate) {
                    holder.title.visibility = View.GONE
                } else {
                    holder.title.visibility = View.VISIBLE
                }
            }
        }
        // Applied to every card, so the birthday field shows no soft keyboard and dates only come
        // from the picker.
        holder.birthday.inputType = InputType.TYPE_NULL
        // getPassengersData reads this index to number the Passenger it builds from this card.
        holder.passengerIndex = passengerIndex
        if (!views.contains(holder)) views.add(holder)
    }

    private fun setDateText(edittext: EditText, selectedDate: Calendar) {
        edittext.setText(DateUtil.getGermanTextDate(selectedDate))
    }

    /**
     * Opening on focus gain makes the first tap, which focuses the field, show the picker; later
     * taps on an already focused field arrive through the click listener instead.
     */
    private fun onBirthdayFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus)
            openDatePicker(view as EditText)
    }

    private fun onBirthdayClicked(viewHolder: ViewHolder, view: View?) {
        openDatePicker(viewHolder.birthday)
    }

    /**
     * One card per map entry, matching the positions that onBindViewHolder turns into map keys.
     */
    override fun getItemCount() = passengerRequiresMap.size
}
