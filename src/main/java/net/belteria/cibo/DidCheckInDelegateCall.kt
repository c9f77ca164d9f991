/*
 * Holds the check-in data and ticket and passes both to a delegate's onDidCheckIn when invoked.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function1

internal class DidCheckInDelegateCall(
  val checkInData: CheckInData,
  val ticket: Ticket
): Lambda<Unit>(1),
    Function1<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onDidCheckIn(checkInData, ticket)
  }

}
