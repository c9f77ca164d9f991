package net.belteria.cibo

import unnamed.ArityLambda
import unnamed.ZeroArgFunction

/**
 * Shared singleton; invoke always returns this one fixed message text.
 */
internal object  StorageTripNotSetLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "storage.currentTrip is not set!"
  }

}
