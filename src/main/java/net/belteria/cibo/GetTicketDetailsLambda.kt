package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * The label is built on each invoke, with ticketId printed in decimal.
 */
internal class GetTicketDetailsLambda(val ticketId: Long): ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "getTicketDetails(${ticketId})"
  }

}
