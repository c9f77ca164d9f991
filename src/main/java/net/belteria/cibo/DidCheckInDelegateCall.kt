package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function1 as OneArgFunction

/**
 * Arity 1: passes the same captured pair to every delegate given.
 */
internal class DidCheckInDelegateCall(
  val checkInData: CheckInData,
  val ticket: Ticket
): ArityLambda<Unit>(1),
    OneArgFunction<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onDidCheckIn(checkInData, ticket)
  }

}
