/*
 * Gson-mapped and Java-serializable description of one group, bundling its items, input items,
 * optional input constraints and ticket collections.
 */
package de.norlalin.htd.android.lib.sachsen.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Only ticketCollections is var, so it can be replaced after parsing; groupType stays a raw String
 * rather than the GroupType enum.
 */
data class Group (
    @field:SerializedName("groupId")
    val groupId: Int,

    @field:SerializedName("name")
    val name: String?,

    @field:SerializedName("groupType")
    val groupType: String,

    @field:SerializedName("items")
    val items: List<Item>,

    @field:SerializedName("forUserSelection")
    val forUserSelection: Boolean,

    @field:SerializedName("inputItems")
    val inputItems: List<InputItem>,

    @field:SerializedName("inputConstraints")
    val inputConstraints: InputConstraint?,

    @field:SerializedName("ticketCollections")
    var ticketCollections: List<TicketCollection>
) : Serializable
