/*
 * Renders one Group as a titled row whose body depends on group.groupType: a bare label, a spinner
 * of items, or a free-text field. The choice is made once in init, and later calls to filter,
 * select, reset and setEnabled act on whichever widgets that branch set up. User choices leave
 * through userSelectionListener.onGroupItemSelected: spinner picks arrive via the item-selected
 * listener, and typed text via submitInput. The ignoreSelection flag is shared by every
 * setSelection call and that listener, so it must be set before each programmatic selection.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.ViewGroupBinding
import de.norlalin.htd.android.lib.sachsen.model.Group
import de.norlalin.htd.android.lib.sachsen.model.Item

class GroupView(
	context: Context,
	val group: Group,
	val userSelectionListener: GroupItemSelectionListener
) : LinearLayout(context) {

	lateinit var spinnerAdapter: SpinnerAdapter
	private var items: ArrayList<Item> = arrayListOf()

	// false while the spinner selection is changed programmatically
	var ignoreSelection = true

	private val binding by viewBinding(ViewGroupBinding::bind)

	init {
		inflate(context, R.layout.view_group, this)
		binding.groupSelection.visibility = GONE

		binding.groupTitle.text = group.name

		when (group.groupType) {
			"Label" -> {
				binding.groupDivider.visibility = GONE
			}
			"Selection" -> {
				items = arrayListOf()
				group.items.forEach {
					// This rewrites the name on the group's own Item objects, not on copies, so
					// the blank name is also seen elsewhere.
					if (it.name == "INVISIBLE") {
						it.name = ""
					}
					items.add(it)
				}
				setupSpinner()
			}
			"String" -> {
				if (::spinnerAdapter.isInitialized && spinnerAdapter.count == 0) {
					visibility = GONE
				}
				with(binding.groupInput) {
					visibility = VISIBLE
					inputType = InputType.TYPE_CLASS_TEXT
					// The text is submitted when focus leaves with non-empty text, so reset's
					// clearFocus after emptying the field sends nothing.
					setOnFocusChangeListener { view, hasFocus ->
						if (!hasFocus) {
							if (this.text.isNotEmpty()) {
								submitInput()
							}
						}
					}
					setOnEditorActionListener { view, actionId, _ ->
						if (actionId == EditorInfo.IME_ACTION_NEXT ||
							actionId == EditorInfo.IME_ACTION_DONE
						) {
							submitInput()
						}
						// Returning false leaves the action unconsumed, so the keyboard's default
						// NEXT/DONE handling still runs after the submit.
						false
					}
				}
			}
			"Number" -> {
				group.inputItems.forEach {
					if (it.minInteger != null && it.maxInteger != null) {
						// The bounds become the label, for example 2 and 5 give "2-5", while 3 and
						// 3 give "3"; entries missing either bound are skipped.
						items.add(
							Item(
								it.index, if (it.minInteger != it.maxInteger) {
									"${it.minInteger}-${it.maxInteger}"
								} else {
									"${it.minInteger}"
								}, ""
							)
						)
					}
				}
				setupSpinner()
			}
		}
	}

	fun updateSpinnerAdapter(items: List<Item>) {
		val noneItem = Item(0, "", "")
		// The none entry is inserted into the caller's list itself, so after setup the items field
		// also holds it at position 0. The contains check relies on Item's equality.
		if (!items.contains(noneItem)) {
			(items as ArrayList<Item>).add(0, noneItem)
		}
		spinnerAdapter = SpinnerAdapter(context, R.layout.spinner_item, items).apply {
			setDropDownViewResource(R.layout.simple_spinner_item)
		}
		val oldSelectedItem = binding.groupSelection.selectedItem
		// The previous choice is kept when it is still offered; otherwise the selection falls back
		// to the none entry at 0.
		val selectedPosition = if (oldSelectedItem != null && items.contains(oldSelectedItem)) {
			items.indexOf(oldSelectedItem)
		} else {
			0
		}
		with(binding.groupSelection) {
			adapter = spinnerAdapter
			ignoreSelection = false
			setSelection(selectedPosition)
		}
	}

	private fun setupSpinner() {
		updateSpinnerAdapter(items)
		binding.groupSelection.visibility = VISIBLE
		binding.groupSelection.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onNothingSelected(parent: AdapterView<*>?) = Unit

			override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
				if (ignoreSelection) {
					try {
						// Position 0 is the none entry and is never reported.
						if (position != 0) {
							userSelectionListener.onGroupItemSelected(
								group,
								parent?.adapter?.getItem(position) as Item
							)
						}
					} catch (e: IndexOutOfBoundsException) {
						// ignore
					}
				} else {
					ignoreSelection = true
				}
			}
		}
	}

	fun filter(indexes: List<Pair<Int, Int>>) {
		if (group.groupType == "Selection" ||
			group.groupType == "Number"
		) {
			binding.groupSelection.selectedItem?.let {
				val item = it as Item
				// With a single distinct range, the full list is restored. If the list holds only
				// none plus one real item (size 2) and none is chosen, that single item is
				// selected automatically.
				if (indexes.toSet().size == 1) {
					val elements = items
					updateSpinnerAdapter(elements)
					if (item.index == 0 && elements.size == 2) {
						ignoreSelection = true
						binding.groupSelection.setSelection(1)
					} else if (item.index != 0) {
						val index = elements.indexOf(item)
						ignoreSelection = true
						binding.groupSelection.setSelection(if (index > 0) index else 0)
					}
				} else {
					visibility = VISIBLE
					// Items are kept when their index lies inside any inclusive range, so the pair
					// (3,5) keeps indices 3, 4 and 5.
					updateSpinnerAdapter(items.filter { item ->
						indexes.any {
							item.index >= it.first &&
									item.index <= it.second
						}
					})
				}
			}
		} else if (group.groupType == "Label") {
			// A label stays visible only if some range starts at 0.
			visibility = if (indexes.toSet().any { it.first == 0 }) {
				VISIBLE
			} else {
				GONE
			}
		}
	}

	private fun submitInput() {
		// Typed text travels in the third Item field, with index 1 and an empty name.
		userSelectionListener.onGroupItemSelected(group, Item(1, "", binding.groupInput.text.toString()))
	}

	fun reset() {
		visibility = VISIBLE
		if (group.groupType == "Selection" ||
			group.groupType == "Number"
		) {
			binding.groupSelection.isEnabled = true
			updateSpinnerAdapter(items)
			binding.groupSelection.setSelection(0)
		} else if (group.groupType == "String") {
			binding.groupInput.text = null
			binding.groupInput.clearFocus()
		}
	}

	fun select(index: Int) {
		when {
			group.groupType == "Selection" || group.groupType == "Label" -> {
				if (index >= 0) {
					var selectionIndex = -1
					// Finds the spinner position whose Item index matches. If there is none, it
					// stays -1 and that is passed to setSelection.
					for (x in 0 until items.size) {
						if (items[x].index == index) {
							selectionIndex = x
							break
						}
					}
					ignoreSelection = true
					binding.groupSelection.setSelection(selectionIndex)
					visibility = VISIBLE
				} else {
					visibility = GONE
				}
			}
			index < 0 -> {
				visibility = GONE
			}
		}
	}

	fun selectWithoutReset(index: Int) {
		when {
			group.groupType == "Selection" || group.groupType == "Label" -> {
				if (index >= 0) {
					var selectionIndex = -1
					for (x in 0 until items.size) {
						if (items[x].index == index) {
							selectionIndex = x
							break
						}
					}
					ignoreSelection = true
					binding.groupSelection.setSelection(selectionIndex)
					visibility = VISIBLE
				} else {
					visibility = GONE
				}
			}
			index < 0 -> {
				visibility = GONE
			}
		}
	}

	fun selectedItem(): Item {
		return binding.groupSelection.selectedItem as Item
	}

	/**
	 * Only the spinner's enabled state changes; the layout and the text input are left as they
	 * are.
	 */
	override fun setEnabled(enabled: Boolean) {
		binding.groupSelection.isEnabled = enabled
	}

	class SpinnerAdapter(context: Context, resourceId: Int, val items: List<Item>) :
		ArrayAdapter<Item>(context, resourceId, items) {

		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
			var localConvertView = convertView
			if (localConvertView == null) {
				// A fresh row is inflated only when no recycled view is given. A position outside
				// the list leaves the row's text unchanged.
				localConvertView = inflate(context, R.layout.spinner_item, null)
			}
			try {
				localConvertView!!.findViewById<TextView>(android.R.id.text1).apply {
					text = items[position].name
				}
			} catch (ignored: IndexOutOfBoundsException) {
			}
			return localConvertView
		}

		override fun getDropDownView(
			position: Int,
			convertView: View?,
			parent: ViewGroup
		): View {
			// The none entry is shown as a zero-height, hidden view, so it cannot be picked from
			// the dropdown.
			val view = if (position == 0) {
					TextView(context).apply {
						maxHeight = 0
						visibility = GONE
					}
			} else {
				// Passing null instead of convertView keeps the hidden placeholder from being
				// reused as a visible row.
				super.getDropDownView(position, null, parent)
					.apply {
						findViewById<TextView>(android.R.id.text1).text = items[position].name
					}

			}
			parent.isVerticalScrollBarEnabled = false
			return view
		}
	}
}
