/*
 * Builds text saying check-in is refused at the stop given by name and id.
 */
package net.belteria.cibo

internal class CheckInNotAllowedMessage(val name: String, val id: String) : Function0<Any> {
    override fun invoke() = "CheckIn at stop '$name' ($id) is not allowed."
}
