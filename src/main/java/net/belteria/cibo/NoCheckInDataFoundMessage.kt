/*
 * Supplies fixed text saying no check-in data was found, on each invocation.
 */
package net.belteria.cibo

internal object NoCheckInDataFoundMessage : Function0<Any> {
    override fun invoke() = "No CheckInData found"
}
