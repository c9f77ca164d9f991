/*
 * Builds text for a check-in call showing the given data's string form.
 */
package net.belteria.cibo

internal class CheckInMessage(val withData: CheckInData) : Function0<Any> {
    override fun invoke() = "checkIn($withData)"
}
