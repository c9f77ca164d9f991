package de.norlalin.htd.android.lib.sachsen.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as JsonField

/**
 * groupType is a raw String rather than GroupType, so values outside the enum still load.
 * ticketCollections is the only field that can be reassigned.
 */
data class Group (
    @field:JsonField("groupId")
    val groupId: Int,

    @field:JsonField("name")
    val name: String?,

    @field:JsonField("groupType")
    val groupType: String,

    @field:JsonField("items")
    val items: List<Item>,

    @field:JsonField("forUserSelection")
    val forUserSelection: Boolean,

    @field:JsonField("inputItems")
    val inputItems: List<InputItem>,

    @field:JsonField("inputConstraints")
    val inputConstraints: InputConstraint?,

    @field:JsonField("ticketCollections")
    var ticketCollections: List<TicketCollection>
) : Serializable
