package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * Stateless singleton with no parameters; each invoke yields the same label text.
 */
internal object  GetServerTimeDifferenceLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "getServerTimeDifference(callback:)"
  }

}
