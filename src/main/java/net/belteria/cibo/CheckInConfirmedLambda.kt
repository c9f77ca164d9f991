package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * The label is constant; neither trip id nor token is captured.
 */
internal object  CheckInConfirmedLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "sendCheckInConfirmed(tripId:,accessToken:)"
  }

}
