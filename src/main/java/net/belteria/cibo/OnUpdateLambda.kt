package net.belteria.cibo

import unnamed.ArityLambda
import unnamed.ZeroArgFunction

/**
 * The label is constant; the event itself is never captured here.
 */
internal object  OnUpdateLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "onUpdate(event:)"
  }

}
