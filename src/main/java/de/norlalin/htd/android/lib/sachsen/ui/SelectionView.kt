/*
 * Renders one selection as a collapsible card that holds a GroupView for each user-selectable
 * group, and keeps the chosen items in those groups consistent with the selection's list of valid
 * combinations. GroupView reports each choice through onGroupItemSelected, which records the item
 * and runs handleGroupSelection. That step narrows the valid combinations to those matching every
 * current choice, drops older choices that no longer fit, and restricts later groups to the
 * remaining ranges. It then moves each group to its lowest allowed item. userSelections turns the
 * recorded choices into JSON for sending.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.ViewSectionBinding
import de.norlalin.htd.android.lib.sachsen.model.Group
import de.norlalin.htd.android.lib.sachsen.model.Item
import de.norlalin.htd.android.lib.sachsen.model.Selection
import de.norlalin.htd.android.lib.util.Logger

import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonArray
import kotlin.Pair

/**
 * Also serves as the GroupItemSelectionListener handed to every GroupView it creates, so item
 * choices in those groups come back to this class.
 */
internal class SelectionView
/**
 * @param context  context of this view.
 * @param selection  selection definition to render.
 * @param groups  groups offered for the user's selection.
 * @param numPassengers passenger number, shown in the title and sent as traveler.
 */
constructor(
    context: Context,
    private val selection: Selection,
    groups: List<Group>,
    private val numPassengers: Int = 1
) : CardView(context), GroupItemSelectionListener {
    // Chosen item per group id, filled by user choices, defaults and the minimum pass, and read by
    // userSelections.
    val selectedItems = HashMap<Int, Item>()
    // GroupView per group id; it holds only the groups created in init for user selection.
    val groupViews = HashMap<Int, GroupView>()
    // Distinct group ids from selection.groups in first-seen order, because toSet keeps order.
    // resetSelectionsFrom, applyDefaultSelection and applyMinimumSelection use positions in this
    // set, while the filtering code uses positions in selection.groups.
    var groupIds = selection.groups.toSet()

    // binds eagerly in edit mode, lazily otherwise
    private val binding by run<ViewBindingProperty<ViewGroup, ViewSectionBinding>> {
        val callback = emptyVbCallback<ViewSectionBinding>()
        if (isInEditMode) {
            EagerViewBindingProperty(ViewSectionBinding.bind(this))
        } else {
            // The lazy form binds on first access, which in init comes after the layout has been
            // inflated into this view.
            LazyViewBindingProperty(callback) { viewGroup: ViewGroup -> ViewSectionBinding.bind(viewGroup) }
        }
    }

    private val TAG: String
        get() = "section"

    // Builds one JSON object per recorded choice with traveler set to numPassengers, the group id,
    // the item's index, and its value parsed as JSON (JSON null when absent). Order follows
    // HashMap iteration, not group order, and no choices give an empty array.
    val userSelections: JsonArray
        get() {
            val entries = selectedItems.entries
            val selections = JsonArray()
            for (entry in entries) {
                val jsonEntry = JsonObject()
                jsonEntry.addProperty("traveler", numPassengers)
                jsonEntry.addProperty("groupId", entry.key)
                jsonEntry.addProperty("itemId", entry.value.index)
                val value = entry.value.value
                jsonEntry.add("value", if (value != null) JsonParser.parseString(value.toString()) else null)
                selections.add(jsonEntry)
            }
            return selections
        }

    init {
        // Inflated first because every binding lookup below needs these children.
        FrameLayout.inflate(context, R.layout.view_section, this)

        // Views are added in groupIds order; ids with no matching group, or whose forUserSelection
        // is not true, get no view.
        val groupMap = groups.associateBy { it.groupId }
        groupIds.forEach {
            val group = groupMap[it]
            if (group != null && group.forUserSelection == true && groupIds.contains(group.groupId)) {
                val view = GroupView(context, group, this)
                groupViews[group.groupId] = view
                binding.container.addView(view)
            }
        }

        Logger.v(TAG, "sel " + selection.validSelections.toString())
        binding.collapseBtn.setOnClickListener(View.OnClickListener { view -> toggleContainer(view) })
        binding.collapseContainer.setOnClickListener(View.OnClickListener { view -> onContainerClick(view) })

        binding.titleView.text = when (selection.binding) {
            SECTION_BINDING_SM_ERWEITERUNG -> context.getString(R.string.lbl_takings)
            SECTION_BINDING_SM_REISENDER -> context.getString(R.string.lbl_passenger_number, numPassengers)
            SECTION_BINDING_SM_ANFRAGE -> context.getString(R.string.lbl_service_class)
            else -> ""
        }

        // Defaults go in first. Then the card hides itself if no group view is visible, including
        // when no group got a view. The click flips the container's visibility once through
        // toggleContainer.
        applyDefaultSelection()
        updateVisibility()
        binding.collapseBtn.performClick()
    }

    private fun toggleContainer(view: View) {
        // Expands when the container is GONE, otherwise collapses, and swaps the arrow icon to
        // match.
        val expand = binding.container.visibility == View.GONE
        binding.container.visibility = if (expand) View.VISIBLE else View.GONE
        binding.collapseBtn.setImageResource(
            if (expand) R.drawable.ic_find_previous_holo_light else R.drawable.ic_find_next_holo_light
        )
    }

    private fun onContainerClick(view: View) {
        // Sends taps on the header through the button so both paths share toggleContainer.
        binding.collapseBtn.performClick()
    }

    // Can only hide the card; nothing here makes it visible again.
    private fun updateVisibility() {
        var visible = false
        for (item in groupViews) {
            if (item.value.visibility == View.VISIBLE) {
                visible = true
                break
            }
        }

        if (!visible) {
            this.visibility = View.GONE
        }
    }

    // Reacts to item being chosen in group i. Each valid selection is a list of inclusive item
    // ranges, two ints per group, starting at the group's position in selection.groups.
    private fun handleGroupSelection(i: Int, item: Item) {
        val groupIndex = selection.groups.indexOf(i)
        if (selection.binding == SECTION_BINDING_SM_REISENDER) {
            // For this binding, all choices in groups after i (in groupIds order) are cleared
            // before filtering.
            resetSelectionsFrom(groupIds.indexOf(i))
        }
        Logger.v("TAG", "SELCTION NOW IS $selectedItems")
        // Starts with the combinations whose range for this group contains the new item.
        var selections = filterByItem(groupIndex, item.index, selection.validSelections)
        val groupKeysToRemove = HashSet<Int>()

        // Narrows the list by each other recorded choice. A choice that would leave nothing is
        // collected instead of applied, so the new item always wins over older choices that
        // conflict with it.
        for (entry in selectedItems.entries) {
            if (entry.key != i) {
                val entryIndex = selection.groups.indexOf(entry.key)
                val tempSelections = filterByItem(entryIndex, entry.value.index, selections)
                if (!tempSelections.isEmpty()) {
                    selections = tempSelections
                } else {
                    groupKeysToRemove.add(entry.key)
                }
            }
        }

        // Removed after the loop because removing from selectedItems while iterating its entries
        // would throw ConcurrentModificationException.
        if (!groupKeysToRemove.isEmpty()) {
            for (key in groupKeysToRemove) {
                selectedItems.remove(key)
            }
        }
        Logger.v(TAG, "size: " + selections.size)
        // When no combination fits, only the dropped choices change and the new item is not
        // re-selected here.
        if (!selections.isEmpty()) {
            val groupIdToSelections = buildGroupRanges(selections)
            for (entry in groupIdToSelections.entries) {
                val currentGroupIndex = selection.groups.indexOf(i)
                val entryGroupIndex = selection.groups.indexOf(entry.key)
                // Only groups positioned after i in selection.groups get their item ranges
                // restricted; earlier groups keep their lists.
                if (entryGroupIndex != -1 && currentGroupIndex != -1 && currentGroupIndex < entryGroupIndex) {
                    groupViews[entry.key]?.filter(entry.value)
                }
            }
            applyMinimumSelection(selections)
            Logger.v("TAG", "SELECTED ITEMS 1 $selectedItems")
            // The minimum pass may have moved this group, so the user's item is selected again and
            // the view's resulting item is recorded.
            groupViews[i]?.selectWithoutReset(item.index)
            selectedItems[i] = groupViews[i]!!.selectedItem()
            Logger.v("TAG", "SELECTED ITEMS $selectedItems")
        }
    }

    // Keeps the combinations whose range at groupIndex and groupIndex + 1 contains itemIndex.
    // Example: range [2,4] keeps items 2, 3 and 4, while range [3,3] keeps only 3. groupIndex + 1
    // must lie inside each list.
    private fun filterByItem(
        groupIndex: Int,
        itemIndex: Int,
        selections: List<List<Int>>
    ): List<List<Int>> {
        val retList = ArrayList<List<Int>>()
        for (s in selections) {
            var remove = false
            if (s[groupIndex] == s[groupIndex + 1]) {
                if (s[groupIndex] != itemIndex) {
                    remove = true
                }
            } else {
                if (itemIndex > s[groupIndex + 1] || s[groupIndex] > itemIndex) {
                    remove = true
                }
            }
            if (!remove) {
                retList.add(s)
            }
        }
        return retList
    }

    // Returns one value per group pair by scanning the combinations pair by pair, or -1 where no
    // combination set a value; selections must not be empty. Example: [[0,2,1,1],[3,5,0,0]] with
    // no recorded choices gives [0,1]. Pair 0 takes 0 from the first list. For pair 1, the second
    // list is rejected because the minimum 0 lies outside its range [3,5].
    private fun computeMinimumSelection(selections: List<List<Int>>): List<Int> {
        val min = HashMap<Int, Int>()
        var counter = 0
        while (counter < selections[0].size) {
            selections.forEach { updateMinimumValue(min, counter, it) }
            counter += 2
        }
        val values = ArrayList<Int>()
        var i = 0
        while (i < selections[0].size) {
            if (min[i] == null) {
                values.add(-1)
            } else {
                values.add(min[i]!!)
            }
            i += 2
        }
        return values
    }

    // Skips when the stored minimum for counter is already at or below this combination's lower
    // bound. Otherwise, if the combination agrees with all stored minima, it stores the recorded
    // choice's index for that group, or the lower bound when there is no choice.
    private fun updateMinimumValue(
        min: MutableMap<Int, Int>,
        counter: Int,
        selection: List<Int>
    ) {
        if (min.containsKey(counter) && min[counter]!! <= selection[counter]) {
            return
        } else {
            if (isValidSelection(selection, min)) {
                if (selectedItems[this.selection.groups[counter]] != null) {
                    min[counter] = selectedItems[this.selection.groups
                        [counter]]!!.index
                } else {
                    if (selectedItems[this.selection.groups[counter]] == null) {
                        min[counter] = selection[counter]
                    }
                }
            }
        }
    }

    // True when every stored minimum lies inside this combination's range for the same pair; pairs
    // without a minimum pass.
    private fun isValidSelection(
        selection: List<Int>,
        min: Map<Int, Int>
    ): Boolean {
        var i = 0
        while (i < selection.size) {
            if (min[i] != null && (min[i]!! < selection[i] || min[i]!! > selection[i + 1])) {
                return false
            }
            i += 2
        }
        return true
    }

    // A choice in the first group clears all later groups before the new item is stored and
    // filtered.
    override fun onGroupItemSelected(group: Group, selectedItem: Item) {
        if (groupIds.indexOf(group.groupId) == 0) {
            resetSelectionsFrom(0)
        }
        selectedItems[group.groupId] = selectedItem
        Logger.v(
            "TAG",
            "onGroupItemSelected: " + group.groupId + ":" + selectedItem.index + " " + selectedItem.value.toString()
        )
        handleGroupSelection(group.groupId, selectedItem)
    }

    // Maps the group id at each even position to the distinct (low, high) ranges found there
    // across combinations, in no fixed order. Example: [[0,2,1,1],[0,2,3,3]] gives the first group
    // [(0,2)] and the second [(1,1),(3,3)]. The input list must not be empty.
    private fun buildGroupRanges(selection: List<List<Int>>): HashMap<Int, List<Pair<Int, Int>>> {
        val groupSelections = HashMap<Int, List<Pair<Int, Int>>>()
        for (i in 0 until selection[0].size step 2) {
            val groupRange = HashSet<Pair<Int, Int>>()
            for (s in selection) {
                groupRange.add(Pair(s[i], s[i + 1]))
            }
            groupSelections[this.selection.groups[i]] = groupRange.toList()
        }
        return groupSelections
    }

    // Selects defSelection[i] in the i-th group of groupIds. Only values above 0 in groups of type
    // Selection are recorded, and exceptions while reading the view's item are ignored.
    private fun applyDefaultSelection() {
        if (!selection.defSelection.isNullOrEmpty()) {
            Logger.v("TAG", "def: " + selection.defSelection.toString())
            for (i in selection.defSelection.indices) {
                val groupIdKey = groupIds.elementAt(i)
                groupViews[groupIdKey]?.select(selection.defSelection[i])
                if (selection.defSelection[i] > 0 && groupViews[groupIdKey]?.group?.groupType == "Selection") {
                    try {
                        selectedItems[groupIdKey] = groupViews[groupIdKey]!!.selectedItem()
                        Logger.v(
                            "TAG",
                            "selected: " + groupIdKey + ": " + groupViews[groupIdKey]!!.selectedItem()
                        )
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    // Same walk as applyDefaultSelection, but uses selectWithoutReset and the computed minima.
    // Entries of -1 are passed to the view but never recorded.
    private fun applyMinimumSelection(selections: List<List<Int>>) {
        val minSelection = computeMinimumSelection(selections)
        if (minSelection.isNotEmpty()) {
            Logger.v("TAG", "MINIMUM: $minSelection")
            for (i in minSelection.indices) {
                val groupIdKey = groupIds.elementAt(i)
                groupViews[groupIdKey]?.selectWithoutReset(minSelection[i])
                if (minSelection[i] > 0 && groupViews[groupIdKey]?.group?.groupType == "Selection") {
                    try {
                        selectedItems[groupIdKey] = groupViews[groupIdKey]!!.selectedItem()
                        Logger.v(
                            "TAG", " minimum selected: " + groupIdKey + ": " + groupViews[groupIdKey]!!.selectedItem()
                        )
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    // Clears recorded choices and resets the views of every group positioned after groupIndex in
    // groupIds; an IndexOutOfBoundsException from a reset is ignored.
    private fun resetSelectionsFrom(groupIndex: Int) {
        Logger.v(
            SelectionView::class.java.simpleName, "resetSelectedItemsFromPosition: "
        )

        for (entry in groupViews.entries) {
            if (groupIds.indexOf(entry.key) > groupIndex) {
                selectedItems.remove(entry.key)
                try {
                    entry.value.reset()
                } catch (ignored: IndexOutOfBoundsException) {
                }
            }
        }
    }

    // Values of selection.binding that pick the title; REISENDER also makes a choice clear all
    // later groups.
    companion object {
        private const val SECTION_BINDING_SM_ANFRAGE = "SACHSENMOBIL_ANFRAGE"
        private const val SECTION_BINDING_SM_REISENDER = "SACHSENMOBIL_REISENDER"
        private const val SECTION_BINDING_SM_ERWEITERUNG = "SACHSENMOBIL_ERWEITERUNG"
    }
}
