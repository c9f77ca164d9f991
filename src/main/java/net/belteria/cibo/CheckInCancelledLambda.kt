package net.belteria.cibo

import unnamed.ArityLambda
import unnamed.ZeroArgFunction

/**
 * Shared singleton; invoke always returns this one fixed message text.
 */
internal object  CheckInCancelledLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "Check-In cancelled."
  }

}
