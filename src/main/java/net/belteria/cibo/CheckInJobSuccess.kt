/*
 * Tells a delegate a check-in succeeded, passing it the stored check-in data and ticket together.
 */
package net.belteria.cibo

internal class CheckInJobSuccess(
        val actualCheckInData: CheckInData,
        val ticket: Ticket
) : Function1<Controller.Delegate, Unit> {
    override fun invoke(delegate: Controller.Delegate) {
        delegate.onDidCheckIn(actualCheckInData, ticket)
    }
}
