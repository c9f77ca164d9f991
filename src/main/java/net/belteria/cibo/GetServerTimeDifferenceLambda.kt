package net.belteria.cibo

import unnamed.ArityLambda
import unnamed.ZeroArgFunction

/**
 * Stateless singleton with no parameters; each invoke yields the same label text.
 */
internal object  GetServerTimeDifferenceLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "getServerTimeDifference(callback:)"
  }

}
