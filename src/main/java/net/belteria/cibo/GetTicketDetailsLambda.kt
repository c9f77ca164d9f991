/*
 * Puts the captured ticket id into a getTicketDetails label on each call, so 42 gives
 * getTicketDetails(42).
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal class GetTicketDetailsLambda(val ticketId: Long): Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "getTicketDetails(${ticketId})"
  }

}
