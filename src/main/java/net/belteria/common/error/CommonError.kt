/*
 * Concrete error under a fixed tag that encodes itself to JSON through the shared
 * jsonCommonParser.
 */
package net.belteria.common.error

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import net.belteria.common.util.jsonCommonParser

@Serializable
class CommonError(override val code: Int,
                  override val message: String) : BelteriaError() {

    @Required
    override val tag : String = "net.belteria.common"


    override fun toJson() : String {
        return jsonCommonParser.encodeToString(serializer(), this)
    }
}
